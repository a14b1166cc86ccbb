package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Track selection settings of a player session: the overrides and the two flags setFlag sets.
 */
public final class SessionImpl {
    public final List overrides;
    public final boolean flag;
    public final boolean secondFlag;

    public SessionImpl(List overrides, boolean flag, boolean secondFlag) {
        this.overrides = new ArrayList(overrides);
        this.flag = flag;
        this.secondFlag = secondFlag;
    }
}
