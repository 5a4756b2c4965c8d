package app.core.model;

public class OrderItem {
    public int key;
    public String name;
    public int quantity;
    public String unit;
    public String note;
}
