package app.core.model;

public class Tag implements Comparable {
    public String name;
    public String color;

    @Override
    public int compareTo(Object o) {
        Tag t = (Tag) o;
        // Every pair compares equal, so a stable sort keeps the current order.
        return 0;
    }
}
