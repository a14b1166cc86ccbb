package unnamed;

public final class ContentBox {
}
