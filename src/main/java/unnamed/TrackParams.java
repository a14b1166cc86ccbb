package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Track selection parameters: the track types turned off, the types with an explicit track
 * chosen, the preferred languages and role flags and the selection flags.
 */
public final class TrackParams {
    public final Set<Integer> disabledTypes;
    public final Set<Integer> overriddenTypes;
    public final List<String> preferredLanguages;
    public final int preferredRoleFlags;
    public final int selectionFlags;

    public TrackParams(Set<Integer> disabledTypes, Set<Integer> overriddenTypes, List<String> preferredLanguages, int preferredRoleFlags, int selectionFlags) {
        this.disabledTypes = Collections.unmodifiableSet(new LinkedHashSet<>(disabledTypes));
        this.overriddenTypes = Collections.unmodifiableSet(new LinkedHashSet<>(overriddenTypes));
        this.preferredLanguages = Collections.unmodifiableList(new ArrayList<>(preferredLanguages));
        this.preferredRoleFlags = preferredRoleFlags;
        this.selectionFlags = selectionFlags;
    }
}
