package unnamed;

public final class Builder {
}
