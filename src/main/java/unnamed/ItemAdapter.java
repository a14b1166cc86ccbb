package unnamed;

/**
 * An adapter of the rows shown in a recycler view.
 */
public abstract class ItemAdapter {
}
