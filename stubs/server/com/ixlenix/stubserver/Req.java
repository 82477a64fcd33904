/*
 * Part of the stand-in for the app's own server (see StubServer): one request as a handler sees
 * it, and the envelope fields it may set.
 */
package com.ixlenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One request: params, file parts, the current user; totalCount/hotPhotosUrl of the answer. */
public class Req {

    public final StubServer server;
    public final State state;
    public final Map<String, String> params;
    public final List<StubServer.Upload> files;
    JsonObject user;
    int totalCount = -1;
    String hotPhotosUrl;

    Req(StubServer server, Map<String, String> params, List<StubServer.Upload> files) {
        this.server = server;
        this.state = server.state;
        this.params = params;
        this.files = files;
    }

    /** The param, or "" when absent. */
    public String str(String name) {
        return str(name, "");
    }

    public String str(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** The param as an int, or def when absent, blank or not a number. */
    public int integer(String name, int def) {
        try {
            return (int) Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The param; a Fail with the message when it is absent or blank. */
    public String need(String name, String message) {
        String v = str(name).trim();
        if (v.isEmpty()) {
            throw new StubServer.Fail(message);
        }
        return v;
    }

    /** The logged-in user (actions registered with user(...)); null on open actions without a token. */
    public JsonObject user() {
        if (user == null) {
            user = state.userForToken(str("token"));
        }
        return user;
    }

    public String userId() {
        JsonObject u = user();
        return u == null ? "" : State.str(u, "user_id");
    }

    /** The file parts sent under this field name. */
    public List<StubServer.Upload> files(String field) {
        List<StubServer.Upload> out = new ArrayList<>();
        for (StubServer.Upload f : files) {
            if (field.equals(f.field)) {
                out.add(f);
            }
        }
        return out;
    }

    /** The page pageNo asks for; totalCount becomes the whole list's size. */
    public JsonArray page(JsonArray all) {
        totalCount = all.size();
        return State.page(all, integer("pageNo", 1));
    }

    public Req total(int n) {
        totalCount = n;
        return this;
    }

    /** Only matchApi/hotNews sends one. */
    public Req hotPhotosUrl(String url) {
        hotPhotosUrl = url;
        return this;
    }
}
