/*
 * Plain holder of a label with integer min and max bounds.
 */
package app.core.model;

public class InteractionInfo {
    public String label;
    public int min;
    public int max;
}
