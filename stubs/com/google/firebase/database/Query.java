/*
 * Stand-in for Firebase's Query (see FirebaseDatabase): a path, optionally limited to its last
 * children, that listeners register on.
 */
package com.google.firebase.database;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Query {

    final FirebaseDatabase database;
    final String path;
    final int limit;

    Query(FirebaseDatabase database, String path, int limit) {
        this.database = database;
        this.path = path;
        this.limit = limit;
    }

    /**
     * A limit of zero or less leaves the query unlimited, because snapshot only trims when limit >
     * 0. Firebase's limitToLast throws an exception for such a limit.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
    }

    DataSnapshot snapshot() {
        Object value = database.read(path);
        if (limit > 0 && value instanceof Map) {
            Map<?, ?> children = (Map<?, ?>) value;
            int skip = children.size() - limit;
            for (Object key : children.keySet().toArray()) {
                if (skip-- > 0) {
                    children.remove(key);
                }
            }
        }
        String[] keys = path.split("/");
        return new DataSnapshot(database, keys[keys.length - 1], value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.register(new Registration(this, listener, null), false);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new Registration(this, listener, null), true);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(new Registration(this, null, listener), true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(path, listener);
    }

    /** One listener on this query; a child listener remembers which children it was told of. */
    static class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final Set<String> knownKeys = new HashSet<>();
        volatile boolean active = true;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        Object listener() {
            return valueListener != null ? valueListener : childListener;
        }

        void deliver() {
            DataSnapshot snapshot = query.snapshot();
            if (valueListener != null) {
                valueListener.onDataChange(snapshot);
                return;
            }
            String previousKey = null;
            for (DataSnapshot child : snapshot.getChildren()) {
                // Only onChildAdded is ever called. Changed or deleted children raise no
                // onChildChanged or onChildRemoved. Because knownKeys is never pruned, a key that
                // is deleted and written again is not reported a second time, unlike in Firebase.
                if (knownKeys.add(child.getKey())) {
                    childListener.onChildAdded(child, previousKey);
                }
                previousKey = child.getKey();
            }
        }
    }
}
