/*
 * Wraps one text string; toString returns the text unchanged.
 */
package app.core.model;

public class Label {
    public String text;

    @Override
    public String toString() {
        return text;
    }
}
