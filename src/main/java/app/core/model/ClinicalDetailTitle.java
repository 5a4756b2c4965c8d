package app.core.model;

import java.io.Serializable;

public class ClinicalDetailTitle implements Serializable {
    public String name;
    public int key;
    public int count;

    @Override
    public String toString() {
        // Text built from this object shows only the title name.
        return name;
    }
}
