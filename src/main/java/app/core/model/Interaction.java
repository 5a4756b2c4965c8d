/*
 * Named entry with an InteractionInfo range whose compareTo orders by ascending priority: priority
 * 2 against 5 gives -3, so 2 sorts first.
 */
package app.core.model;

public class Interaction implements Comparable {
    public String name;
    public InteractionInfo range;
    public int priority;

    @Override
    public int compareTo(Object o) {
        Interaction v = (Interaction) o;
        return this.priority - v.priority;
    }
}
