/*
 * Plain holder of a label and unit with minimum and maximum quantities.
 */
package app.core.model;

public class Bookmark {
    public int minQty;
    public int maxQty;
    public String label;
    public String unit;
}
