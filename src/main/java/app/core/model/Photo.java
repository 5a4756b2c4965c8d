package app.core.model;

public class Photo {
    public int key;
    public String name;
}
