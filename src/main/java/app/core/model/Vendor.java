package app.core.model;

public class Vendor {
    public String name;
}
