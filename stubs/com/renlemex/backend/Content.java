/*
 * Stand-in for the app's backend (the server at the base URL, which can't be had here): the feed,
 * support services and offers, podcasts with their listening events, feedback and next steps, the
 * emotion journal, assessments with their scores, and surveys. Catalogue entries come from
 * catalogue.json; what users do is kept in memory and decides what is returned (completed
 * podcasts, journal months, score history, the next assessment date...).
 */
package com.renlemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Content {

    static final int FEED_PAGE_SIZE = 4;
    static final int TYPE_EMOTION = 1;
    static final int TYPE_NOTE = 2;
    static final int TYPE_NEXT_STEPS = 3;
    static final int WELLBEING_SCORE = 1;
    private static final int WELLBEING_TODAY_ID = 900001;
    private static final int WELLBEING_WEEK_ID = 900002;

    /** One journal row: an emotion log, a note or a podcast's answered next steps. */
    static final class JournalItem {
        int id;
        int userId;
        int typeId;
        int emotionId;
        String note;
        int podcastId;
        int nextStepId;
        JsonObject response;
        long createdAt;
        long updatedAt;
    }

    static final class Score {
        int id;
        int userId;
        int assessmentId;
        int score;
        JsonObject level;
        long createdAt;
    }

    private final Wellbeing wellbeing;
    private final Catalogue cat;
    private final long startedAt = System.currentTimeMillis();

    final Map<Integer, JournalItem> journal = new LinkedHashMap<>();
    final List<JsonObject> podcastEvents = new ArrayList<>();
    final Map<Integer, Set<Integer>> completedPodcasts = new HashMap<>();
    final List<JsonObject> podcastFeedback = new ArrayList<>();
    final List<JsonObject> surveyResponses = new ArrayList<>();
    final List<Score> scores = new ArrayList<>();
    final Map<Integer, Map<Integer, Integer>> assessmentViews = new HashMap<>();
    private int nextJournalId = 1;
    private int nextScoreId = 1;

    Content(Wellbeing wellbeing, Catalogue cat) {
        this.wellbeing = wellbeing;
        this.cat = cat;
    }

    // region feed

    private long postCreatedAt(JsonObject p) {
        return startedAt - (long) (Json.dbl(p, "ageHours", 0) * 3_600_000L);
    }

    private boolean visible(JsonObject p, Accounts.User u) {
        if (postCreatedAt(p) > System.currentTimeMillis()) {
            return false;
        }
        JsonArray roles = Json.array(p, "roleIDs");
        return roles.size() == 0 || Json.containsInt(roles, u.roleId);
    }

    private JsonObject postJson(JsonObject p) {
        long created = postCreatedAt(p);
        JsonObject o = Catalogue.without(p, "ageHours", "roleIDs");
        o.addProperty("createdAt", Json.stamp(created));
        o.addProperty("timestamp", created / 1000.0);
        return o;
    }

    private static double timestamp(JsonObject post) {
        return Json.dbl(post, "timestamp", 0);
    }

    JsonObject feed(Accounts.User u, Request r) {
        int page = Math.max(1, r.intParam("currentPage", 1));
        double after = r.doubleParam("after", -1);
        double before = r.doubleParam("before", -1);
        Set<Integer> lastAdverts = new HashSet<>();
        for (String s : r.params("lastAdverts[]")) {
            try {
                lastAdverts.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException ignored) {
                // an id that is not a number skips nothing
            }
        }
        List<JsonObject> regular = new ArrayList<>();
        List<JsonObject> adverts = new ArrayList<>();
        for (JsonObject p : cat.list("posts")) {
            if (!visible(p, u)) {
                continue;
            }
            JsonObject post = postJson(p);
            if (Json.num(p, "sponsored", 0) == 1) {
                adverts.add(post);
            } else if ((before < 0 || timestamp(post) < before) && (after < 0 || timestamp(post) > after)) {
                regular.add(post);
            }
        }
        regular.sort(Comparator.comparingDouble(Content::timestamp).reversed());
        List<JsonObject> items = new ArrayList<>(regular.subList(0, Math.min(FEED_PAGE_SIZE, regular.size())));
        boolean haveMore = regular.size() > FEED_PAGE_SIZE;

        // One advert per page, one that was not in the previous page, between the posts.
        List<JsonObject> fresh = new ArrayList<>();
        for (JsonObject a : adverts) {
            if (!lastAdverts.contains(Json.num(a, "id", 0))) {
                fresh.add(a);
            }
        }
        if (!items.isEmpty() && !fresh.isEmpty()) {
            JsonObject advert = fresh.get((page - 1) % fresh.size());
            int at = Math.min(2, items.size());
            advert.addProperty("timestamp", timestamp(items.get(at - 1)));
            items.add(at, advert);
        }

        if (page == 1 && before < 0 && hasRecentLogs(u)) {
            long now = System.currentTimeMillis();
            int open = wellbeing.openScheduledOn(u, u.today());
            items.add(0, Json.obj("id", WELLBEING_WEEK_ID, "itemType", "wellbeingWeek", "title", "Your week",
                    "description", "How your habits went over the last seven days.", "sponsored", 0,
                    "timestamp", now / 1000.0, "createdAt", Json.stamp(now)));
            items.add(0, Json.obj("id", WELLBEING_TODAY_ID, "itemType", "wellbeingToday", "title", "Today",
                    "description", open == 0 ? "Everything scheduled for today is done. Well done!"
                            : open + (open == 1 ? " habit" : " habits") + " still to do today.",
                    "sponsored", 0, "timestamp", now / 1000.0, "createdAt", Json.stamp(now)));
        }
        return Json.obj("items", Json.arr(items), "haveMore", haveMore);
    }

    private boolean hasRecentLogs(Accounts.User u) {
        LocalDate today = u.today();
        for (int i = 0; i < 7; i++) {
            if (wellbeing.hasScheduledOn(u, today.minusDays(i))) {
                return true;
            }
        }
        return false;
    }

    JsonObject newItemsAvailable(Accounts.User u, double after) {
        for (JsonObject p : cat.list("posts")) {
            if (visible(p, u) && Json.num(p, "sponsored", 0) == 0 && postCreatedAt(p) / 1000.0 > after) {
                return Json.obj("available", true);
            }
        }
        return Json.obj("available", false);
    }

    JsonObject post(Accounts.User u, int id) {
        JsonObject p = cat.byId("posts", id);
        if (p == null || !visible(p, u)) {
            throw ApiException.notFound("This post is not available.");
        }
        return Json.obj("post", postJson(p));
    }

    // endregion

    // region services and offers

    private static Integer parentOf(JsonObject s) {
        return s.has("parentID") && !s.get("parentID").isJsonNull() ? s.get("parentID").getAsInt() : null;
    }

    JsonObject services(Integer sectionTypeId, Integer parentId) {
        List<JsonObject> list = new ArrayList<>();
        Set<Integer> carousels = new HashSet<>();
        for (JsonObject s : cat.list("services")) {
            if ((sectionTypeId == null || Json.num(s, "sectionTypeID", 0) == sectionTypeId)
                    && java.util.Objects.equals(parentOf(s), parentId)) {
                list.add(s);
                JsonObject data = Json.object(s, "data");
                if (data != null && data.has("carouselSize")) {
                    carousels.add(Json.num(s, "id", 0));
                }
            }
        }
        // The cells of a carousel are stored with the list, so the app can find them by parent.
        for (JsonObject s : cat.list("services")) {
            Integer parent = parentOf(s);
            if (parent != null && carousels.contains(parent)) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparingInt((JsonObject s) -> Json.num(s, "sectionOrder", 0)).thenComparingInt(s -> Json.num(s, "order", 0)));
        JsonObject data = Json.obj("services", Json.arr(copies(list)));
        if (parentId != null) {
            JsonObject parent = cat.byId("services", parentId);
            if (parent == null) {
                throw ApiException.notFound("Service not found.");
            }
            data.add("parent", parent.deepCopy());
        }
        return data;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }

    JsonObject service(int id) {
        JsonObject s = cat.byId("services", id);
        if (s == null) {
            throw ApiException.notFound("This service is not available.");
        }
        return Json.obj("service", s.deepCopy());
    }

    JsonObject offers() {
        long now = System.currentTimeMillis();
        LocalDate start = Instant.ofEpochMilli(startedAt).atZone(ZoneOffset.UTC).toLocalDate();
        JsonArray a = new JsonArray();
        for (JsonObject o : cat.list("offers")) {
            LocalDate first = start.plusDays(Json.num(o, "startOffsetDays", 0));
            LocalDate last = first.plusDays(Math.max(1, Json.num(o, "durationDays", 30)) - 1);
            long from = first.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
            long to = last.atTime(23, 59, 59).toInstant(ZoneOffset.UTC).toEpochMilli();
            if (now < from || now > to) {
                continue;
            }
            JsonObject c = Catalogue.without(o, "startOffsetDays", "durationDays");
            c.addProperty("startDate", Json.stamp(from));
            c.addProperty("endDate", Json.stamp(to));
            c.addProperty("active", 1);
            a.add(c);
        }
        return Json.obj("offers", a);
    }

    // endregion

    // region podcasts

    JsonObject requirePodcast(int id) {
        JsonObject p = cat.byId("podcasts", id);
        if (p == null) {
            throw ApiException.notFound("Podcast not found.");
        }
        return p;
    }

    private boolean completed(Accounts.User u, int podcastId) {
        return completedPodcasts.getOrDefault(u.id, new HashSet<>()).contains(podcastId);
    }

    JsonObject podcastJson(JsonObject p, Accounts.User u) {
        JsonObject o = p.deepCopy();
        o.addProperty("completed", completed(u, Json.num(p, "id", 0)) ? 1 : 0);
        return o;
    }

    JsonObject podcast(Accounts.User u, int id) {
        return Json.obj("podcast", podcastJson(requirePodcast(id), u));
    }

    JsonObject verifyCompleted(Accounts.User u, int id) {
        requirePodcast(id);
        return Json.obj("podcastID", id, "completed", completed(u, id) ? 1 : 0);
    }

    void logEvent(Accounts.User u, Request r) {
        int id = r.requiredInt("podcastID");
        requirePodcast(id);
        int listenTime = r.intParam("listenTime", 0);
        if (listenTime < 0) {
            throw ApiException.badRequest("listenTime can't be negative.");
        }
        boolean done = r.boolParam("completed");
        podcastEvents.add(Json.obj("userID", u.id, "podcastID", id, "listenTime", listenTime, "completed", done,
                "at", Json.stamp(System.currentTimeMillis())));
        if (done) {
            completedPodcasts.computeIfAbsent(u.id, k -> new HashSet<>()).add(id);
        }
    }

    void feedback(Accounts.User u, Request r) {
        int id = r.requiredInt("podcastID");
        requirePodcast(id);
        double rating = r.doubleParam("rating", -1);
        int recommend = r.intParam("recommend", -1);
        if (rating < 0 || rating > 5 || recommend < 0 || recommend > 10) {
            throw ApiException.badRequest("Please rate the podcast from 0 to 5 and 0 to 10.");
        }
        podcastFeedback.add(Json.obj("userID", u.id, "podcastID", id, "rating", rating, "recommend", recommend,
                "pace", r.boolParam("pace"), "voice", r.boolParam("voice"), "content", r.boolParam("content"),
                "comment", r.param("comment"), "at", Json.stamp(System.currentTimeMillis())));
    }

    JsonObject recommendedPodcasts(Accounts.User u, int emotionId) {
        JsonObject emotion = cat.byId("emotions", emotionId);
        if (emotion == null) {
            throw ApiException.notFound("Emotion not found.");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : Json.array(emotion, "podcastIDs")) {
            JsonObject p = cat.byId("podcasts", id.getAsInt());
            if (p != null) {
                list.add(podcastJson(p, u));
            }
        }
        // Podcasts not yet listened to first.
        list.sort(Comparator.comparingInt(p -> Json.num(p, "completed", 0)));
        return Json.obj("podcasts", Json.arr(list));
    }

    JsonObject submitNextSteps(Accounts.User u, Request r) {
        int nextStepId = r.requiredInt("nextStepID");
        JsonObject podcast = null;
        for (JsonObject p : cat.list("podcasts")) {
            if (Json.num(p, "nextStepsID", 0) == nextStepId) {
                podcast = p;
            }
        }
        if (podcast == null) {
            throw ApiException.notFound("These next steps don't exist.");
        }
        JsonElement data = r.jsonValue("data");
        if (data == null || !data.isJsonObject() || data.getAsJsonObject().size() == 0) {
            throw ApiException.badRequest("Please answer the questions first.");
        }
        JournalItem item = null;
        for (JournalItem j : journal.values()) {
            if (j.userId == u.id && j.typeId == TYPE_NEXT_STEPS && j.nextStepId == nextStepId) {
                item = j;
            }
        }
        long now = System.currentTimeMillis();
        if (item == null) {
            item = newItem(u, TYPE_NEXT_STEPS);
            item.nextStepId = nextStepId;
            item.podcastId = Json.num(podcast, "id", 0);
        }
        item.response = data.getAsJsonObject().deepCopy();
        item.updatedAt = now;
        return Json.obj("nextStepID", nextStepId);
    }

    // endregion

    // region emotions and journal

    JsonObject emotions() {
        return Json.obj("emotions", cat.listWithout("emotions", "podcastIDs"));
    }

    private JournalItem newItem(Accounts.User u, int typeId) {
        JournalItem j = new JournalItem();
        j.id = nextJournalId++;
        j.userId = u.id;
        j.typeId = typeId;
        j.createdAt = System.currentTimeMillis();
        j.updatedAt = j.createdAt;
        journal.put(j.id, j);
        return j;
    }

    private JsonObject requireEmotion(int id) {
        JsonObject e = cat.byId("emotions", id);
        if (e == null) {
            throw ApiException.notFound("Emotion not found.");
        }
        return e;
    }

    private static String note(Request r, String key) {
        String note = r.param(key);
        if (note != null && note.length() > 500) {
            throw ApiException.badRequest("Please keep your note under 500 characters.");
        }
        return note == null || note.trim().isEmpty() ? null : note.trim();
    }

    /** The log as the app's JournalEntryData reads it. */
    JsonObject itemData(JournalItem j) {
        if (j.typeId == TYPE_NEXT_STEPS) {
            JsonObject p = cat.byId("podcasts", j.podcastId);
            return Json.obj("id", j.id, "userID", j.userId, "podcastNextStepsID", j.nextStepId,
                    "podcastTitle", Json.str(p, "title"), "podcastCategoryTitle", Json.str(p, "categoryTitle"),
                    "imageURL", Json.str(p, "smallImageURL"), "nextSteps", Json.object(p, "nextSteps"),
                    "response", j.response, "createdAt", Json.stamp(j.createdAt), "updatedAt", Json.stamp(j.updatedAt));
        }
        JsonObject e = j.emotionId > 0 ? cat.byId("emotions", j.emotionId) : null;
        return Json.obj("id", j.id, "userID", j.userId, "emotionID", j.emotionId > 0 ? j.emotionId : null,
                "name", Json.str(e, "name"), "imageURL", Json.str(e, "imageURL"), "note", j.note,
                "createdAt", Json.stamp(j.createdAt), "updatedAt", Json.stamp(j.updatedAt));
    }

    private JsonObject entryJson(JournalItem j) {
        JsonObject data = itemData(j);
        String caption;
        String header;
        String text;
        if (j.typeId == TYPE_NEXT_STEPS) {
            caption = Json.str(data, "podcastTitle");
            header = Json.str(data, "podcastCategoryTitle");
            text = "Your next steps";
        } else if (j.typeId == TYPE_EMOTION) {
            caption = Json.str(data, "name");
            header = "You felt " + String.valueOf(Json.str(data, "name")).toLowerCase(Locale.ROOT);
            text = j.note;
        } else { // TYPE_NOTE
            caption = "Note";
            header = "Note";
            text = j.note;
        }
        String prefix = j.typeId == TYPE_NEXT_STEPS ? "nextSteps-" : j.typeId == TYPE_EMOTION ? "emotion-" : "note-";
        return Json.obj("itemID", j.id, "typeID", j.typeId, "imageURL", Json.str(data, "imageURL"), "caption", caption,
                "header", header, "text", text, "id", prefix + j.id, "createdAt", Json.stamp(j.createdAt),
                "createdAtInMillis", j.createdAt, "data", data);
    }

    JsonObject createEmotionLog(Accounts.User u, Request r) {
        int emotionId = r.requiredInt("emotionID");
        requireEmotion(emotionId);
        JournalItem j = newItem(u, TYPE_EMOTION);
        j.emotionId = emotionId;
        j.note = note(r, "note");
        return Json.obj("userEmotion", itemData(j));
    }

    private List<JournalItem> month(Accounts.User u, int year, int month, Integer typeId) {
        if (month < 1 || month > 12) {
            throw ApiException.badRequest("Month must be 1 to 12.");
        }
        ZoneOffset zone = ZoneOffset.of(u.tz);
        List<JournalItem> out = new ArrayList<>();
        for (JournalItem j : journal.values()) {
            LocalDate d = Instant.ofEpochMilli(j.createdAt).atOffset(zone).toLocalDate();
            if (j.userId == u.id && d.getYear() == year && d.getMonthValue() == month && (typeId == null || j.typeId == typeId)) {
                out.add(j);
            }
        }
        out.sort(Comparator.comparingLong((JournalItem j) -> j.createdAt).reversed());
        return out;
    }

    JsonObject emotionHistory(Accounts.User u, int year, int month) {
        JsonArray a = new JsonArray();
        for (JournalItem j : month(u, year, month, TYPE_EMOTION)) {
            a.add(itemData(j));
        }
        return Json.obj("history", a);
    }

    JsonObject entries(Accounts.User u, int year, int month) {
        JsonArray a = new JsonArray();
        for (JournalItem j : month(u, year, month, null)) {
            a.add(entryJson(j));
        }
        return Json.obj("month", String.valueOf(month), "year", String.valueOf(year), "history", a);
    }

    private JournalItem own(Accounts.User u, int id) {
        JournalItem j = journal.get(id);
        if (j == null || j.userId != u.id) {
            throw ApiException.notFound("This journal entry does not exist.");
        }
        return j;
    }

    void updateEmotionLog(Accounts.User u, Request r) {
        JournalItem j = own(u, r.requiredInt("id"));
        if (j.typeId != TYPE_EMOTION) {
            throw ApiException.badRequest("This entry is not an emotion log.");
        }
        if (r.has("emotionID")) {
            int emotionId = r.intParam("emotionID", 0);
            requireEmotion(emotionId);
            j.emotionId = emotionId;
        }
        j.note = note(r, "note");
        j.updatedAt = System.currentTimeMillis();
    }

    void deleteEmotionLog(Accounts.User u, int id) {
        JournalItem j = own(u, id);
        if (j.typeId != TYPE_EMOTION) {
            throw ApiException.badRequest("This entry is not an emotion log.");
        }
        journal.remove(id);
    }

    void updateNote(Accounts.User u, Request r) {
        JournalItem j = own(u, r.requiredInt("id"));
        if (j.typeId == TYPE_NEXT_STEPS) {
            throw ApiException.badRequest("Next steps are changed by answering them again.");
        }
        j.note = note(r, "note");
        j.updatedAt = System.currentTimeMillis();
    }

    void deleteNote(Accounts.User u, int id) {
        own(u, id);
        journal.remove(id);
    }

    // endregion

    // region assessments and scores

    JsonObject requireAssessment(int id) {
        JsonObject a = cat.byId("assessments", id);
        if (a == null) {
            throw ApiException.notFound("Assessment not found.");
        }
        return a;
    }

    private static JsonObject assessmentJson(JsonObject a) {
        return Catalogue.without(a, "scoreLevels", "retakeDays");
    }

    JsonObject assessment(int id) {
        return Json.obj("assessment", assessmentJson(requireAssessment(id)));
    }

    JsonObject assessmentForType(int typeId) {
        for (JsonObject a : cat.list("assessments")) {
            if (Json.num(a, "typeID", 0) == typeId) {
                return Json.obj("assessment", assessmentJson(a));
            }
        }
        throw ApiException.notFound("No assessment of this type.");
    }

    private JsonObject wellbeingAssessment() {
        for (JsonObject a : cat.list("assessments")) {
            if (Json.num(a, "typeID", 0) == WELLBEING_SCORE) {
                return a;
            }
        }
        throw ApiException.notFound("No wellbeing assessment.");
    }

    JsonObject scoringQuestions() {
        JsonArray q = new JsonArray();
        for (JsonElement e : Json.array(wellbeingAssessment(), "questions")) {
            JsonObject o = e.getAsJsonObject();
            q.add(Json.obj("id", Json.num(o, "id", 0), "order", Json.num(o, "order", 0), "title", Json.str(o, "title"),
                    "answers", Json.array(o, "answers")));
        }
        return Json.obj("questions", q);
    }

    void submitAssessment(Accounts.User u, Request r) {
        int id = r.requiredInt("assessmentID");
        JsonObject a = requireAssessment(id);
        Map<Integer, Integer> given = new HashMap<>();
        JsonElement response = r.jsonValue("response");
        if (response != null && response.isJsonArray()) {
            for (JsonElement e : response.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                given.put(Json.num(o, "id", -1), Json.num(o, "answer", -1));
            }
        }
        int total = 0;
        for (JsonElement e : Json.array(a, "questions")) {
            JsonObject q = e.getAsJsonObject();
            Integer answerId = given.get(Json.num(q, "id", 0));
            JsonObject chosen = null;
            for (JsonElement ans : Json.array(q, "answers")) {
                if (answerId != null && Json.num(ans.getAsJsonObject(), "id", -2) == answerId) {
                    chosen = ans.getAsJsonObject();
                }
            }
            if (chosen == null) {
                throw ApiException.badRequest("Please answer every question.");
            }
            total += Json.num(chosen, "score", 0);
        }
        JsonObject level = null;
        for (JsonElement e : Json.array(a, "scoreLevels")) {
            JsonObject l = e.getAsJsonObject();
            if (total >= Json.num(l, "min", 0) && total <= Json.num(l, "max", 0)) {
                level = l;
            }
        }
        Score s = new Score();
        s.id = nextScoreId++;
        s.userId = u.id;
        s.assessmentId = id;
        s.score = total;
        s.level = level;
        s.createdAt = System.currentTimeMillis();
        scores.add(s);
        if (Json.num(a, "typeID", 0) == WELLBEING_SCORE) {
            u.completedWellbeingScore = true;
        }
    }

    void recordView(Accounts.User u, int assessmentId) {
        requireAssessment(assessmentId);
        assessmentViews.computeIfAbsent(assessmentId, k -> new HashMap<>()).merge(u.id, 1, Integer::sum);
    }

    private List<Score> wellbeingScores(Accounts.User u) {
        int assessmentId = Json.num(wellbeingAssessment(), "id", 0);
        List<Score> out = new ArrayList<>();
        for (Score s : scores) {
            if (s.userId == u.id && s.assessmentId == assessmentId) {
                out.add(s);
            }
        }
        out.sort(Comparator.comparingLong((Score s) -> s.createdAt).thenComparingInt(s -> s.id).reversed());
        return out;
    }

    JsonObject userScores(Accounts.User u) {
        JsonArray a = new JsonArray();
        for (Score s : wellbeingScores(u)) {
            a.add(Json.obj("id", s.id, "score", s.score, "name", Json.str(s.level, "name"), "colour", Json.str(s.level, "colour"),
                    "createdAt", Json.stamp(s.createdAt), "onboardingInfo", Json.str(s.level, "onboardingInfo"), "showSOSPage", Json.num(s.level, "showSOSPage", 0)));
        }
        return Json.obj("userScores", a, "scoreLevels", Json.array(wellbeingAssessment(), "scoreLevels").deepCopy());
    }

    JsonObject nextAssessmentDate(Accounts.User u) {
        List<Score> mine = wellbeingScores(u);
        if (mine.isEmpty()) {
            return Json.obj("canTakeNextAssessment", true, "nextAssessmentText", "You can check your wellbeing score now.");
        }
        int days = Json.num(wellbeingAssessment(), "retakeDays", 14);
        long next = mine.get(0).createdAt + days * 86_400_000L;
        if (System.currentTimeMillis() >= next) {
            return Json.obj("canTakeNextAssessment", true, "nextAssessmentText", "It's time to check your wellbeing score again.");
        }
        String date = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.UK).format(Instant.ofEpochMilli(next).atOffset(ZoneOffset.of(u.tz)));
        return Json.obj("canTakeNextAssessment", false, "nextAssessmentText", "You can check your wellbeing score again on " + date + ".");
    }

    JsonObject sosPage() {
        return Json.obj("pageContent", cat.section("sosPage").deepCopy());
    }

    // endregion

    // region surveys and menus

    JsonObject survey(int id) {
        JsonObject s = cat.byId("surveys", id);
        if (s == null) {
            throw ApiException.notFound("Survey not found.");
        }
        return Json.obj("surveyID", id, "title", Json.str(s, "title"), "survey", Json.object(s, "survey"));
    }

    JsonObject submitSurvey(Accounts.User u, Request r) {
        int id = r.requiredInt("surveyID");
        survey(id);
        JsonElement data = r.jsonValue("data");
        if (data == null || !data.isJsonObject() || data.getAsJsonObject().size() == 0) {
            throw ApiException.badRequest("Please answer the survey first.");
        }
        surveyResponses.add(Json.obj("userID", u.id, "surveyID", id, "data", data, "at", Json.stamp(System.currentTimeMillis())));
        return Json.obj("surveyID", id);
    }

    JsonObject menuItems() {
        JsonArray a = new JsonArray();
        String stamp = Json.stamp(startedAt);
        for (JsonObject m : cat.list("menuItems")) {
            JsonObject c = m.deepCopy();
            c.addProperty("createdAt", stamp);
            c.addProperty("updatedAt", stamp);
            a.add(c);
        }
        return Json.obj("items", a);
    }

    // endregion
}
