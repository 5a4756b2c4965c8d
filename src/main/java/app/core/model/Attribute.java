/*
 * Plain holder pairing a text label with an integer count.
 */
package app.core.model;

public class Attribute {
    public String label;
    public int count;
}
