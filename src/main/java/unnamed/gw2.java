package unnamed;

public enum gw2 {
    Autofill
}
