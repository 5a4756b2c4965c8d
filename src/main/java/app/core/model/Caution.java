/*
 * Plain holder of two strings, a name and a color.
 */
package app.core.model;

public class Caution implements Comparable {
    public String name;
    public String color;

    @Override
    public int compareTo(Object o) {
        Caution t = (Caution) o;
        return 0;
    }
}
