package unnamed;

public final class jw2 {
}
