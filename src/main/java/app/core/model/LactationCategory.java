/*
 * Holds a single text string.
 */
package app.core.model;

public class LactationCategory {
    public String text;
}
