/*
 * Both methods return a fresh StringBuilder on every call, so callers can keep appending without
 * sharing any state.
 */
package app.util;

/**
 * StringBuilder shortcuts used by MedicineAdapter.
 */
public class QueryFormatter {

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder withSuffix(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }
}
