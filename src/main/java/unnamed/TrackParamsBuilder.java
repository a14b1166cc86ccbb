package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Builds changed TrackParams starting from existing ones. */
public final class TrackParamsBuilder {
    public final Set<Integer> disabledTypes;
    public final Set<Integer> overriddenTypes;
    public final List<String> preferredLanguages;
    public int preferredRoleFlags;
    public int selectionFlags;

    public TrackParamsBuilder(TrackParams params) {
        this.disabledTypes = new HashSet<>(params.disabledTypes);
        this.overriddenTypes = new HashSet<>(params.overriddenTypes);
        this.preferredLanguages = new ArrayList<>(params.preferredLanguages);
        this.preferredRoleFlags = params.preferredRoleFlags;
        this.selectionFlags = params.selectionFlags;
    }

    public TrackParamsBuilder clearOverridesOfType(int trackType) {
        overriddenTypes.remove(trackType);
        return this;
    }

    public TrackParamsBuilder setTypeDisabled(int trackType, boolean disabled) {
        if (disabled) {
            disabledTypes.add(trackType);
        } else {
            disabledTypes.remove(trackType);
        }
        return this;
    }

    public TrackParamsBuilder clearLanguages() {
        preferredLanguages.clear();
        return this;
    }

    public TrackParamsBuilder clearRoles() {
        preferredRoleFlags = 0;
        return this;
    }

    public TrackParamsBuilder clearFlags() {
        selectionFlags = 0;
        return this;
    }

    public TrackParams build() {
        return new TrackParams(disabledTypes, overriddenTypes, preferredLanguages, preferredRoleFlags, selectionFlags);
    }
}
