/*
 * Plain holder of key, name, quantity, unit and note.
 */
package app.core.model;

public class UserDocument {
    public int key;
    public String name;
    public int quantity;
    public String unit;
    public String note;
}
