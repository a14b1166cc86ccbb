package unnamed;

/**
 * What classifies the selected text of a field.
 */
public interface TextClassifierHolder {
}
