/*
 * Contract for objects that provide a media timeline together with a value.
 */
package unnamed;

public interface ValueProvider2 {
    MediaTimeline getTimeline();

    Object getValue();
}
