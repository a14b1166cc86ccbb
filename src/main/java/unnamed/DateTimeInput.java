package unnamed;

public final class DateTimeInput {
}
