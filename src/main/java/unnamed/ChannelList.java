package unnamed;

import java.util.ArrayList;

/** The Wi-Fi Direct channel candidates, in the order they are tried. */
public final class ChannelList extends ArrayList<Object> {
}
