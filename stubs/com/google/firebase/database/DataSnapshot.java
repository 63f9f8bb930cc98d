/*
 * Stand-in for Firebase's DataSnapshot (see FirebaseDatabase): the data at one path when it was
 * read. Nodes read back as Maps, whole numbers as Long, and getValue(Class) maps a node onto a
 * class's properties by name.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final FirebaseDatabase database;
    private final String key;
    private final Object value;

    DataSnapshot(FirebaseDatabase database, String key, Object value) {
        this.database = database;
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : database.gson.fromJson(database.gson.toJsonTree(value), valueType);
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String last = key;
        for (String name : FirebaseDatabase.segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
            last = name;
        }
        return new DataSnapshot(database, last, node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(database, (String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
