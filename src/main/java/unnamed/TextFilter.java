/*
 * Contract for filters that test a range of a character sequence against a codepoint entry, and
 * that can return a value.
 */
package unnamed;

public interface TextFilter {
    Object getValue();

    boolean filter(
            CharSequence s, int start, int end, CodepointEntry dest);
}
