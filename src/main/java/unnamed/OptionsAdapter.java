package unnamed;

/**
 * The rows of one playback option list.
 */
public final class OptionsAdapter extends ItemAdapter {
}
