package unnamed;

public final class ns {
}
