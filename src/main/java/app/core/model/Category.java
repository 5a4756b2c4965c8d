package app.core.model;

public class Category {
    public String name;
    public String description;
}
