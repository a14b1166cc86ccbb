package unnamed;

public final class DialogHost {
}
