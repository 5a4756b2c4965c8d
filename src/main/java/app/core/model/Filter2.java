/*
 * Plain holder of a label, its string value and an integer position.
 */
package app.core.model;

public class Filter2 {
    public String label;
    public String value;
    public int position;
}
