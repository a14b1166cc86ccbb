package unnamed;

/**
 * The mime type whose decoders flag 1024 of FilterOptions leaves out (Dolby Vision).
 */
public final class MimeChecks {
    public static boolean matches(String mimeType) {
        return "video/dolby-vision".equals(mimeType);
    }
}
