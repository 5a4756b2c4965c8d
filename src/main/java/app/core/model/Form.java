/*
 * Key and name pair whose toString returns just the name, for display.
 */
package app.core.model;

public class Form {
    public int key;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
