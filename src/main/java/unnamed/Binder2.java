package unnamed;

/** Builds the helpers a component is bound to: its database open helper and its track items. */
public interface Binder2 {
    OpenHelper createOpenHelper(OpenHelperConfig config);

    FrozenList buildItems(int rendererIndex, TrackGroupInfo group, int[] support);
}
