package com.google.firebase.firestore;

/** Stand-in for Firestore's FieldPath (see FirebaseFirestore): a top-level field name. */
public class FieldPath {

    final String name;

    private FieldPath(String name) {
        this.name = name;
    }

    public static FieldPath of(String fieldName) {
        return new FieldPath(fieldName);
    }
}
