/*
 * Wraps one text string; toString returns that text for display.
 */
package app.core.model;

public class Keyword {
    public String text;

    @Override
    public String toString() {
        return text;
    }
}
