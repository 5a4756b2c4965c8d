/*
 * Plain pair of a string key and a string value.
 */
package app.core.model;

public class KeyValue {
    public String key;
    public String value;
}
