package unnamed;

/**
 * Holds the mapping applied to every point of a copied shape.
 */
public final class MapperHolder {
    public final Object mapper;

    public MapperHolder(Object mapper) {
        this.mapper = mapper;
    }
}
