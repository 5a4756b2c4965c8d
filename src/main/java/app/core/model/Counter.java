/*
 * Holds a single mutable integer count, starting at zero.
 */
package app.core.model;

public class Counter {
    public int count;
}
