/*
 * Plain holder pairing an integer key with a name.
 */
package app.core.model;

public class Generic {
    public int key;
    public String name;
}
