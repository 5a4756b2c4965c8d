/*
 * An unfiltered query that also hands out documents by id.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Objects;

/** Stand-in for Firestore's CollectionReference (see FirebaseFirestore). */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collection) {
        super(firestore, collection, new ArrayList<>(), null);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collection, Objects.requireNonNull(documentPath, "Provided document path must not be null."));
    }
}
