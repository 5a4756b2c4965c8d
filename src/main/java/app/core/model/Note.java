package app.core.model;

public class Note {
    public String text;
}
