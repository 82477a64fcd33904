/*
 * Part of the stand-in for the app's own server (see StubServer): its data, in memory, loaded from
 * the JSON data file; the login tokens it issued.
 */
package com.ixlenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The server's data: the data file's top-level keys (lists and objects) as Gson trees, changed in
 * place by the actions; tokens issued by login. Handlers run one at a time (locked on this object);
 * a test that reads or changes it from its own thread can lock it too.
 */
public class State {

    public static final int PAGE_SIZE = 10;

    private final File file;
    public JsonObject root;
    /** token -> user_id (as a string). */
    public final Map<String, String> tokens = new HashMap<>();

    State(File file) {
        this.file = file;
        reload();
    }

    /** Back to the data file's contents; tokens forgotten. */
    public synchronized void reload() {
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("stub server data file " + file.getAbsolutePath(), e);
        }
        tokens.clear();
    }

    /** The top-level list under key (made empty when missing). */
    public synchronized JsonArray list(String key) {
        if (!root.has(key) || !root.get(key).isJsonArray()) {
            root.add(key, new JsonArray());
        }
        return root.getAsJsonArray(key);
    }

    /** The top-level object under key (made empty when missing). */
    public synchronized JsonObject obj(String key) {
        if (!root.has(key) || !root.get(key).isJsonObject()) {
            root.add(key, new JsonObject());
        }
        return root.getAsJsonObject(key);
    }

    // ---- tokens

    /** Issues a new token for the user (its user_id) and answers it. */
    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "user_id"));
        return token;
    }

    /** The user the token was issued for, or null. */
    public synchronized JsonObject userForToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    /** The user with this user_id, or null. */
    public synchronized JsonObject user(Object userId) {
        return find(list("users"), "user_id", userId);
    }

    // ---- list helpers

    /** The string form of a field ("" when missing or null; 12.0 written as 12). */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return String.valueOf((long) d);
            }
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Whether two ids are the same ("12", 12 and "12.0" are). */
    public static boolean sameId(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.equals(b)) {
            return true;
        }
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The first element whose field equals id, or null. */
    public static JsonObject find(JsonArray list, String field, Object id) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && sameId(str(e.getAsJsonObject(), field), String.valueOf(id))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The elements that pass (the same objects, in order). */
    public static JsonArray filter(JsonArray list, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (e.isJsonObject() && p.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    /** One page (1-based pageNo, PAGE_SIZE each; below 1 counts as 1). */
    public static JsonArray page(JsonArray list, int pageNo) {
        JsonArray out = new JsonArray();
        int from = (Math.max(pageNo, 1) - 1) * PAGE_SIZE;
        for (int i = from; i < list.size() && i < from + PAGE_SIZE; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** One more than the largest numeric value of field in the list (1 for an empty list). */
    public static int nextId(JsonArray list, String field) {
        int max = 0;
        for (JsonElement e : list) {
            try {
                max = Math.max(max, (int) Double.parseDouble(str(e.getAsJsonObject(), field)));
            } catch (RuntimeException ignored) {
                // a non-numeric id does not count
            }
        }
        return max + 1;
    }
}
