package unnamed;

/**
 * A node found while traversing nodes of one key.
 */
public class m23 extends ModifierNode {
}
