package unnamed;

import java.util.ArrayList;

public final class ListenerHost {
    public final ArrayList listeners = new ArrayList();
}
