/*
 * Each filter call returns a new query with one more predicate. get tests every stored document
 * under the store's lock and returns a Task that is already finished, where Firestore's completes
 * later.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Stand-in for Firestore's Query (see FirebaseFirestore): filters over the stored documents,
 * ordered by id, or by the field of an inequality filter first, as Firestore orders them.
 */
public class Query {

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Predicate<Map<String, Object>>> filters;
    private final String orderField;

    Query(FirebaseFirestore firestore, String collection, List<Predicate<Map<String, Object>>> filters, String orderField) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
        this.orderField = orderField;
    }

    public Query whereEqualTo(FieldPath field, Object value) {
        return where(orderField, doc -> doc.containsKey(field.name) && Integer.valueOf(0).equals(compare(doc.get(field.name), value)));
    }

    public Query whereLessThan(FieldPath field, Object value) {
        return where(field.name, doc -> {
            Integer order = compare(doc.get(field.name), value);
            return order != null && order < 0;
        });
    }

    private Query where(String order, Predicate<Map<String, Object>> filter) {
        List<Predicate<Map<String, Object>>> all = new ArrayList<>(filters);
        all.add(filter);
        return new Query(firestore, collection, all, order);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        synchronized (firestore) {
            for (Map.Entry<String, Map<String, Object>> doc : firestore.documents(collection).entrySet()) {
                if (filters.stream().allMatch(filter -> filter.test(doc.getValue()))) {
                    found.add(new QueryDocumentSnapshot(doc.getKey(), new HashMap<>(doc.getValue())));
                }
            }
        }
        if (orderField != null) {
            found.sort((a, b) -> compare(a.data.get(orderField), b.data.get(orderField)));
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    /** Firestore compares numbers by value and other values only with their own type; null when they don't compare. */
    @SuppressWarnings("unchecked")
    static Integer compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return Objects.equals(a, b) ? 0 : null;
    }
}
