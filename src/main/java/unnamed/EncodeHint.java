package unnamed;

/** The QR encode hints renderQrCode looks up. */
public enum EncodeHint {
    ERROR_CORRECTION, CHARACTER_SET, MARGIN, QR_VERSION, QR_MASK_PATTERN, QR_COMPACT, GS1_FORMAT
}
