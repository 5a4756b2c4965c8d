package app.core.model;

public class SearchQuery {
    /**
     * Starts as an empty string, so query is non-null before any assignment.
     */
    public String query = "";
}
