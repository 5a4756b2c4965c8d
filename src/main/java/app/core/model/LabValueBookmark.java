/*
 * Holds only a name string.
 */
package app.core.model;

public class LabValueBookmark {
    public String name;
}
