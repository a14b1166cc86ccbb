package unnamed;

public final class w31 {
}
