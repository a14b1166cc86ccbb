package unnamed;

public final class ScrollAnimation {
}
