/*
 * Plain holder of size, name, code, unit and count.
 */
package app.core.model;

public class SearchHistoryItem {
    public int size;
    public String name;
    public String code;
    public String unit;
    public int count;
}
