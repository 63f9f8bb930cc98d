/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves. It holds the
 * realtime tree in this process: writes go into it at once, and listeners are called on the main
 * thread, in the order they were registered, with the data as it is when they run. Keys that are
 * whole numbers sort as numbers, before the others, as Firebase orders them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // Keys of up to 18 digits, with an optional minus sign, sort as numbers here. Firebase
            // sorts a key as a number only when it parses as a 32-bit integer, so digit keys
            // beyond that range are ordered differently than in Firebase.
            boolean aNumber = a.matches("-?\\d{1,18}");
            boolean bNumber = b.matches("-?\\d{1,18}");
            if (aNumber && bNumber) {
                return Long.compare(Long.parseLong(a), Long.parseLong(b));
            }
            if (aNumber != bNumber) {
                return aNumber ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private static FirebaseDatabase instance;

    final Gson gson = new Gson();
    private final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The value at path: a copy of its subtree, or a leaf (String, Long, Double, Boolean), or null. */
    synchronized Object read(String path) {
        Object node = root;
        for (String key : segments(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        Object tree = toTree(value);
        synchronized (this) {
            List<String> keys = segments(path);
            if (keys.isEmpty()) {
                root.clear();
                if (tree instanceof Map) {
                    root.putAll((Map<String, Object>) tree);
                }
            } else {
                List<TreeMap<String, Object>> parents = new ArrayList<>();
                TreeMap<String, Object> node = root;
                for (String key : keys.subList(0, keys.size() - 1)) {
                    parents.add(node);
                    Object child = node.get(key);
                    if (!(child instanceof TreeMap)) {
                        child = new TreeMap<String, Object>(KEY_ORDER);
                        node.put(key, child);
                    }
                    node = (TreeMap<String, Object>) child;
                }
                parents.add(node);
                if (tree == null) {
                    node.remove(keys.get(keys.size() - 1));
                } else {
                    node.put(keys.get(keys.size() - 1), tree);
                }
                // Firebase keeps no empty nodes.
                for (int i = parents.size() - 1; i > 0 && parents.get(i).isEmpty(); i--) {
                    parents.get(i - 1).remove(keys.get(i - 1));
                }
            }
            for (Query.Registration registration : registrations) {
                // Every write at an overlapping path queues a delivery, even one that leaves the
                // data as it was. So a value listener here is also called for writes that change
                // nothing, where Firebase raises events only when the data changes.
                if (overlaps(registration.query.path, path)) {
                    post(registration);
                }
            }
        }
    }

    synchronized void register(Query.Registration registration, boolean keep) {
        if (keep) {
            registrations.add(registration);
        }
        post(registration);
    }

    synchronized void unregister(String path, Object listener) {
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            if (registration.query.path.equals(path) && registration.listener() == listener) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    private void post(final Query.Registration registration) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (registration.active) {
                    registration.deliver();
                }
            }
        });
    }

    static List<String> segments(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** A write at one path changes what a listener at the other sees when either holds the other. */
    private static boolean overlaps(String a, String b) {
        List<String> x = segments(a);
        List<String> y = segments(b);
        int n = Math.min(x.size(), y.size());
        return x.subList(0, n).equals(y.subList(0, n));
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** Turns a POJO, Map, List or plain value into the tree's form; lists become "0", "1", ... */
    private Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        return fromJson(gson.toJsonTree(value));
    }

    private static Object fromJson(JsonElement element) {
        if (element.isJsonObject()) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                Object child = fromJson(entry.getValue());
                if (child != null) {
                    node.put(entry.getKey(), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        // Arrays are stored as maps keyed "0", "1", ... and always read back as Maps. Firebase's
        // getValue() returns such a node as a List when its keys are mostly consecutive integers.
        if (element.isJsonArray()) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                Object child = fromJson(element.getAsJsonArray().get(i));
                if (child != null) {
                    node.put(String.valueOf(i), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            return number.stripTrailingZeros().scale() <= 0 ? (Object) number.longValue() : (Object) number.doubleValue();
        }
        return primitive.getAsString();
    }
}
