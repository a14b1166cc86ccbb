package unnamed;

/**
 * The playback settings rows, with the sub text shown under each row.
 */
public final class SettingsAdapter extends ItemAdapter {
    public final String[] subtexts;

    public SettingsAdapter(int rowCount) {
        this.subtexts = new String[rowCount];
    }
}
