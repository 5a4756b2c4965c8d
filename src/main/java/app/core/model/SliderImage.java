/*
 * Holds one query string, which starts as an empty string rather than null.
 */
package app.core.model;

public class SliderImage {
    public String query = "";
}
