/*
 * Holds one shared instance each of Holders and three holder types, created when the class
 * initializes.
 */
package unnamed;

public final class Holders {
    public static final Holders rootHolder = new Holders();
    public static final PrimaryHolder primaryHolder = new PrimaryHolder();
    public static final SecondaryHolder secondaryHolder = new SecondaryHolder();
    public static final TertiaryHolder tertiaryHolder = new TertiaryHolder();
}
