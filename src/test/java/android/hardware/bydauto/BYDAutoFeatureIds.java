// Stands in for the BYD head unit's feature id constants (android.hardware.bydauto), for the HUD call tests.
package android.hardware.bydauto;

public final class BYDAutoFeatureIds {
    public static final int INSTRUMENT_CARPLAY_CALL_SET = 11;
    public static final int INSTRUMENT_BT_CALL_STATE_SET = 12;
    public static final int INSTRUMENT_CALL_STATE_SET = 13;
    public static final int INSTRUMENT_CALL_INFO_SET = 14;
}
