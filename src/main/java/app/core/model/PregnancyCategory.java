/*
 * Holds a category name and its description.
 */
package app.core.model;

public class PregnancyCategory {
    public String name;
    public String description;
}
