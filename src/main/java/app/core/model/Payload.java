/*
 * Serializable key and name pair carrying a JSONObject, with toString returning only the name.
 */
package app.core.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Payload implements Serializable {
    public String key;
    public String name;
    public JSONObject json;

    @Override
    public String toString() {
        return name;
    }
}
