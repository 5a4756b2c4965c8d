/*
 * Plain pair of an integer key and a name.
 */
package app.core.model;

public class PrescribingNote {
    public int key;
    public String name;
}
