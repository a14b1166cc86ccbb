package unnamed;

/**
 * The names of the emoji support match values.
 */
public final class EmojiMatchNames {
    public static String nameOf(int value) {
        switch (value) {
            case 0:
                return "EmojiSupportMatch.Default";
            case 1:
                return "EmojiSupportMatch.None";
            case 2:
                return "EmojiSupportMatch.All";
            default:
                return "Invalid(value=" + value + ')';
        }
    }
}
