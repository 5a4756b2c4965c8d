package app.core.model;

import java.io.Serializable;

public class Brand implements Serializable {

    public int key;
    public String name;
}
