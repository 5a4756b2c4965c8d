/*
 * Serializable holder pairing an integer key with a name.
 */
package app.core.model;

import java.io.Serializable;

public class City implements Serializable {

    public int key;
    public String name;
}
