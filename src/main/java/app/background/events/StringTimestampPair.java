/*
 * Holds a mutable label string paired with a long timestamp, both set by the constructor.
 */
package app.background.events;

public class StringTimestampPair {
    public String label;
    public long timestamp;

    public StringTimestampPair(String label, long timestamp) {
        this.label = label;
        this.timestamp = timestamp;
    }
}
