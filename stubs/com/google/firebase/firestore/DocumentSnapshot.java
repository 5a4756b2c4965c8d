/*
 * Wraps one document's field map and reads single fields or whole objects from it.
 */
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore). toObject fills the public
 * fields named like the document's fields. Writes are never pending here, so the server timestamp
 * behaviour changes nothing.
 */
public class DocumentSnapshot {

    public enum ServerTimestampBehavior { NONE, ESTIMATE, PREVIOUS }

    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Object get(FieldPath field, ServerTimestampBehavior behavior) {
        return data.get(field.name);
    }

    public <T> T toObject(Class<T> valueType, ServerTimestampBehavior behavior) {
        try {
            T object = valueType.getConstructor().newInstance();
            // Only public fields get values; Firestore's mapper also uses setters, which this loop
            // ignores.
            for (Field field : valueType.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !data.containsKey(field.getName())) {
                    continue;
                }
                Object value = data.get(field.getName());
                if (value instanceof Number) {
                    Number number = (Number) value;
                    switch (field.getType().getSimpleName()) {
                        case "int": case "Integer": value = number.intValue(); break;
                        case "long": case "Long": value = number.longValue(); break;
                        case "float": case "Float": value = number.floatValue(); break;
                        case "double": case "Double": value = number.doubleValue(); break;
                    }
                }
                field.set(object, value);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object to " + valueType.getName(), e);
        }
    }
}
