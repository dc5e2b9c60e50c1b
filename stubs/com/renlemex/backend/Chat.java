/*
 * Stand-in for the app's backend (the server at the base URL, which can't be had here): the chat
 * ("Charley"). chat/getChatFlowForTrigger picks a flow of catalogue.json for the trigger (and the
 * habit); chat/getNextMessage walks that flow one item at a time from lastUUID: after an item its
 * "next" (or the item below it), after an answer the answer's "next", after a text input the first
 * "match" whose keywords the typed text (userMessages) contains, else its "next". Item types: 1
 * message, 2 answers, 3 system text, 4 text input, 5 image, 6 service link, 7 rating, 8 animated
 * SVG. Texts may name {firstName}, {habitName}, {organisation} and {input:<uuid>} (a typed reply).
 */
package com.renlemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Chat {

    static final int MESSAGE = 1;
    static final int ANSWERS = 2;
    static final int SYSTEM_TEXT = 3;
    static final int TEXT_INPUT = 4;
    static final int IMAGE = 5;
    static final int SERVICE_LINK = 6;
    static final int RATING = 7;
    static final int ANIMATED_SVG = 8;

    private static final Pattern INPUT = Pattern.compile("\\{input:([^}]+)}");

    private final Catalogue cat;
    private final Wellbeing wellbeing;

    Chat(Catalogue cat, Wellbeing wellbeing) {
        this.cat = cat;
        this.wellbeing = wellbeing;
    }

    private JsonObject flow(int id) {
        JsonObject f = cat.byId("chatFlows", id);
        if (f == null) {
            throw ApiException.notFound("This conversation is not available.");
        }
        return f;
    }

    /** The flow for a trigger: one made for the habit (or its category) first, then a general one whose condition holds. */
    JsonObject flowForTrigger(Accounts.User u, int triggerId, int habitId) {
        JsonObject habit = habitId > 0 ? wellbeing.habit(habitId, u) : null;
        int categoryId = habit == null ? 0 : Json.num(habit, "categoryID", 0);
        JsonObject general = null;
        for (JsonObject f : cat.list("chatFlows")) {
            if (!Json.containsInt(Json.array(f, "triggers"), triggerId) || !conditionHolds(f, u)) {
                continue;
            }
            JsonArray habits = Json.array(f, "habitIDs");
            JsonArray categories = Json.array(f, "categoryIDs");
            if (habits.size() == 0 && categories.size() == 0) {
                if (general == null) {
                    general = f;
                }
            } else if (Json.containsInt(habits, habitId) || categoryId > 0 && Json.containsInt(categories, categoryId)) {
                return Json.obj("chatFlowID", Json.num(f, "id", 0));
            }
        }
        if (general == null) {
            throw ApiException.notFound("Charley has nothing to say about this yet.");
        }
        return Json.obj("chatFlowID", Json.num(general, "id", 0));
    }

    private boolean conditionHolds(JsonObject flow, Accounts.User u) {
        String when = Json.str(flow, "when");
        if (when == null) {
            return true;
        }
        switch (when) {
            case "signedIn":
                return u != null;
            case "openHabitsToday":
                return u != null && wellbeing.openScheduledOn(u, u.today()) > 0;
            case "noHabitsToday":
                return u != null && !wellbeing.hasScheduledOn(u, u.today());
            default:
                return false;
        }
    }

    JsonObject pinned() {
        JsonArray a = new JsonArray();
        for (JsonObject p : cat.list("pinnedChatFlows")) {
            flow(Json.num(p, "id", 0));
            a.add(Json.obj("id", Json.num(p, "id", 0), "order", Json.num(p, "order", 0), "title", Json.str(p, "title")));
        }
        return Json.obj("chatFlows", a);
    }

    JsonObject quickAccess() {
        JsonArray a = new JsonArray();
        for (JsonObject p : cat.list("quickAccessChatFlows")) {
            flow(Json.num(p, "id", 0));
            a.add(Json.obj("id", Json.num(p, "id", 0), "title", Json.str(p, "title"), "subtitle", Json.str(p, "subtitle"),
                    "imageURL", Json.str(p, "imageURL"), "order", Json.num(p, "order", 0)));
        }
        return Json.obj("chatFlows", a);
    }

    JsonObject nextMessage(Accounts.User u, Request r) {
        JsonObject flow = flow(r.requiredInt("chatFlowID"));
        JsonArray items = Json.array(flow, "items");
        if (items.size() == 0) {
            throw ApiException.notFound("This conversation is empty.");
        }
        JsonObject userMessages = null;
        JsonElement um = r.jsonValue("userMessages");
        if (um != null && um.isJsonObject()) {
            userMessages = um.getAsJsonObject();
        }
        int habitId = 0;
        JsonElement av = r.jsonValue("appValues");
        if (av != null && av.isJsonObject()) {
            habitId = Json.num(av.getAsJsonObject(), "habitID", 0);
        }
        String lastUuid = r.param("lastUUID");
        JsonObject item = lastUuid == null ? items.get(0).getAsJsonObject() : after(flow, items, lastUuid, userMessages);
        return Json.obj("item", render(item, u, habitId, userMessages), "haveMoreItems", hasMore(items, item));
    }

    private JsonObject after(JsonObject flow, JsonArray items, String uuid, JsonObject userMessages) {
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            for (JsonElement a : Json.array(item, "answers")) {
                JsonObject answer = a.getAsJsonObject();
                if (uuid.equals(Json.str(answer, "uuid"))) {
                    String next = Json.str(answer, "next");
                    return next != null ? byUuid(items, next) : following(items, i);
                }
            }
            if (!uuid.equals(Json.str(item, "uuid"))) {
                continue;
            }
            int type = Json.num(item, "typeID", MESSAGE);
            if (type == ANSWERS) {
                // No answer chosen yet (the chat was resumed): the choices again.
                return item;
            }
            if (type == TEXT_INPUT) {
                String typed = userMessages == null ? null : Json.str(userMessages, uuid);
                if (typed == null || typed.trim().isEmpty()) {
                    return item;
                }
                String lower = typed.toLowerCase(Locale.ROOT);
                for (JsonElement m : Json.array(item, "match")) {
                    JsonObject rule = m.getAsJsonObject();
                    for (JsonElement k : Json.array(rule, "keywords")) {
                        if (lower.contains(k.getAsString().toLowerCase(Locale.ROOT))) {
                            return byUuid(items, Json.str(rule, "next"));
                        }
                    }
                }
            }
            if (Json.bool(item, "end")) {
                throw ApiException.badRequest("This conversation has ended.");
            }
            String next = Json.str(item, "next");
            return next != null ? byUuid(items, next) : following(items, i);
        }
        throw ApiException.badRequest("Charley lost track of this conversation (" + Json.str(flow, "title") + "). Please start again.");
    }

    private static JsonObject byUuid(JsonArray items, String uuid) {
        for (JsonElement e : items) {
            if (uuid != null && uuid.equals(Json.str(e.getAsJsonObject(), "uuid"))) {
                return e.getAsJsonObject();
            }
        }
        throw ApiException.badRequest("This conversation has a broken step: " + uuid);
    }

    private static JsonObject following(JsonArray items, int index) {
        if (index + 1 >= items.size()) {
            throw ApiException.badRequest("This conversation has ended.");
        }
        return items.get(index + 1).getAsJsonObject();
    }

    /** Answers and text inputs wait for the user; other items continue unless they end the flow. */
    private static boolean hasMore(JsonArray items, JsonObject item) {
        int type = Json.num(item, "typeID", MESSAGE);
        if (type == ANSWERS || type == TEXT_INPUT) {
            return true;
        }
        if (Json.bool(item, "end")) {
            return false;
        }
        if (Json.str(item, "next") != null) {
            return true;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == item) {
                return i + 1 < items.size();
            }
        }
        return false;
    }

    private JsonObject render(JsonObject item, Accounts.User u, int habitId, JsonObject userMessages) {
        int type = Json.num(item, "typeID", MESSAGE);
        JsonObject data = Json.obj(
                "uuid", Json.str(item, "uuid"),
                "displayTime", Json.num(item, "displayTime", 1),
                "typingTime", Json.num(item, "typingTime", 1));
        String text = Json.str(item, "text");
        if (text != null) {
            data.addProperty("text", fill(text, u, habitId, userMessages));
        }
        if (type == ANSWERS) {
            JsonArray answers = new JsonArray();
            for (JsonElement a : Json.array(item, "answers")) {
                JsonObject answer = a.getAsJsonObject();
                answers.add(Json.obj("uuid", Json.str(answer, "uuid"), "text", fill(Json.str(answer, "text"), u, habitId, userMessages)));
            }
            data.add("answers", answers);
        } else if (type == IMAGE) {
            data.addProperty("url", Json.str(item, "url"));
            data.addProperty("width", Json.num(item, "width", 0));
            data.addProperty("height", Json.num(item, "height", 0));
        } else if (type == SERVICE_LINK) {
            int serviceId = Json.num(item, "serviceID", 0);
            JsonObject service = cat.byId("services", serviceId);
            if (service == null) {
                throw ApiException.notFound("The service Charley wanted to show is not available.");
            }
            data.addProperty("serviceID", serviceId);
            data.addProperty("title", Json.str(service, "title"));
            data.addProperty("subtitle", Json.str(service, "subtitle"));
            data.addProperty("imageURL", Json.str(service, "imageURL"));
            data.addProperty("typeName", Json.str(service, "typeTitle"));
        } else if (type == ANIMATED_SVG) {
            JsonObject svg = null;
            String name = Json.str(item, "animation");
            for (JsonObject a : cat.list("animations")) {
                if (name != null && name.equals(Json.str(a, "name"))) {
                    svg = a;
                }
            }
            if (svg == null) {
                throw ApiException.notFound("Animation not found: " + name);
            }
            data.addProperty("code", Json.str(svg, "code"));
            data.addProperty("size", Json.str(item, "size") != null ? Json.str(item, "size") : "medium");
        }
        return Json.obj("typeID", type, "data", data);
    }

    private String fill(String text, Accounts.User u, int habitId, JsonObject userMessages) {
        if (text == null) {
            return null;
        }
        String out = text.replace("{firstName}", u != null && u.firstName != null ? u.firstName : "there")
                .replace("{organisation}", String.valueOf(cat.organisationName()));
        if (out.contains("{habitName}")) {
            JsonObject habit = habitId > 0 ? wellbeing.habit(habitId, u) : null;
            out = out.replace("{habitName}", habit == null ? "your new habit" : Json.str(habit, "name"));
        }
        Matcher m = INPUT.matcher(out);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String typed = userMessages == null ? null : Json.str(userMessages, m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(typed == null ? "" : typed.trim()));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
