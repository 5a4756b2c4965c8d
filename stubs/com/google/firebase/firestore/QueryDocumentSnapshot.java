package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in for Firestore's QueryDocumentSnapshot (see FirebaseFirestore): a document a query found. */
public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
