/*
 * Serializable key and name pair whose toString shows only the name.
 */
package app.core.model;

import java.io.Serializable;

public class Occupation implements Serializable {
    public String name;
    public int key;

    @Override
    public String toString() {
        return name;
    }
}
