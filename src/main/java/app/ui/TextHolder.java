package app.ui;

/**
 * Mutable holder for a single string; the field is null until assigned.
 */
public class TextHolder {
    public String value;
}
