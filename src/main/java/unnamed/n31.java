package unnamed;

public enum n31 {
    Width, Height
}
