package unnamed;

/** Load data of a media request; dataType is the kind of data loaded. */
public final class ConnectionOptions {
    public final int dataType;

    public ConnectionOptions(int dataType) {
        this.dataType = dataType;
    }
}
