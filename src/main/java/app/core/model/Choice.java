/*
 * Plain holder of a text string and its integer position.
 */
package app.core.model;

public class Choice {
    public String text;
    public int position;
}
