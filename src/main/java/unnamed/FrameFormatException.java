package unnamed;

public class FrameFormatException extends Exception {
}
