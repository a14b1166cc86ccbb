package unnamed;

public interface af1 extends j31 {
}
