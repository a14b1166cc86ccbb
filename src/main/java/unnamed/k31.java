package unnamed;

public enum k31 {
    Min, Max
}
