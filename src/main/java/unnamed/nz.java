package unnamed;

public final class nz {
}
