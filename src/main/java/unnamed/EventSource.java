package unnamed;

import java.util.ArrayList;

public final class EventSource {
    public final ArrayList handlers = new ArrayList();
}
