/*
 * Plain holder of a key, name, count, brand and note.
 */
package app.core.model;

public class InboxMessage {
    public int key;
    public String name;
    public int count;
    public String brand;
    public String note;
}
