/*
 * Stand-in for the app's backend (the server at the base URL, which can't be had here): the
 * catalogue read from catalogue.json beside this class (onboarding lists, categories, habits,
 * podcasts, posts, services, offers, challenges, awards, assessments, surveys, emotions, chat
 * flows...). String values starting with "media:" name a file under media/ and are turned into a
 * URL on this server. Image rows of dynamic pages give "media/<file>" instead: the app puts those
 * after the API base itself (Networking.getWellbeingUrl), and the server serves them there too.
 */
package com.renlemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Catalogue {

    static final String RESOURCE = "/com/renlemex/backend/catalogue.json";

    private final JsonObject root;

    Catalogue(String mediaBaseUrl) {
        try (InputStream in = Catalogue.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException("Catalogue not on the class path: " + RESOURCE);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Catalogue unreadable", e);
        }
        resolveMedia(root, mediaBaseUrl);
    }

    private static void resolveMedia(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("media:")) {
                    entry.setValue(new JsonPrimitive(base + v.getAsString().substring("media:".length())));
                } else {
                    resolveMedia(v, base);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("media:")) {
                    a.set(i, new JsonPrimitive(base + v.getAsString().substring("media:".length())));
                } else {
                    resolveMedia(v, base);
                }
            }
        }
    }

    JsonObject section(String key) {
        JsonObject o = Json.object(root, key);
        return o == null ? new JsonObject() : o;
    }

    /** The entries of a list, as they are (callers copy before they change one). */
    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Json.array(root, key)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject byId(String key, int id) {
        return byId(key, "id", id);
    }

    JsonObject byId(String key, String idField, int id) {
        for (JsonObject o : list(key)) {
            if (Json.num(o, idField, Integer.MIN_VALUE) == id) {
                return o;
            }
        }
        return null;
    }

    /** The list with some fields removed from each (copies), e.g. server-only ones. */
    JsonArray listWithout(String key, String... fields) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list(key)) {
            a.add(without(o, fields));
        }
        return a;
    }

    static JsonObject without(JsonObject o, String... fields) {
        JsonObject c = o.deepCopy();
        for (String f : fields) {
            c.remove(f);
        }
        return c;
    }

    String organisationName() {
        return Json.str(section("organisation"), "name");
    }

    String supportEmail() {
        return Json.str(section("organisation"), "supportEmail");
    }
}
