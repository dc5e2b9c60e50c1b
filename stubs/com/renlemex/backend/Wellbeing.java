/*
 * Stand-in for the app's backend (the server at the base URL, which can't be had here): habits,
 * schedules and their logs, completions with units, custom habits, statistics, streaks, awards,
 * challenges and the habit Q&A, all kept in memory. Schedules are turned into one log per
 * scheduled day and time of day for the coming week; what the endpoints return is computed from
 * those logs.
 */
package com.renlemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

final class Wellbeing {

    /** Logs are kept this many days ahead of the schedule's start (today and the next six). */
    static final int HORIZON_DAYS = 7;
    /** scheduledDayTime of a completion that was not scheduled. */
    static final int UNSCHEDULED_DAY_TIME = 5;
    private static final String[] DAY_TIME_KEYS = {null, "morning", "afternoon", "evening", "anytime"};

    static final class Log {
        int id;
        int planId;
        int habitId;
        int userId;
        LocalDate date;
        int dayTime;
        boolean scheduled;
        int units;
        long createdAt;
        long updatedAt;
        Long completedAt;
        int isTinyHabit;
        int habitGoal;
        int midTarget;
        String thAnchor;
        String thBehaviour;
        String thCelebration;
        String scheduleAfter;

        boolean done() {
            return completedAt != null;
        }
    }

    static final class Schedule {
        int id;
        int habitId;
        int userId;
        final List<int[]> days = new ArrayList<>();
        final Map<String, String> after = new HashMap<>();
        final Map<String, String> reminder = new HashMap<>();
        int isTinyHabit;
        String thAnchor;
        String thBehaviour;
        String thCelebration;
        int midTarget;
        int habitGoal;

        boolean has(int weekDay, int dayTime) {
            for (int[] d : days) {
                if (d[0] == weekDay && d[1] == dayTime) {
                    return true;
                }
            }
            return false;
        }
    }

    static final class Question {
        int id;
        int habitId;
        int userId;
        String text;
        long createdAt;
        long updatedAt;
        boolean deleted;
    }

    static final class Answer {
        int id;
        int questionId;
        int userId;
        String text;
        long createdAt;
        long updatedAt;
        final Set<Integer> likedBy = new HashSet<>();
    }

    static final class UserAward {
        int id;
        int userId;
        JsonObject definition;
        int habitId;
        int challengeId;
        int categoryId;
        int daysInRow;
        int participantsCount;
        LocalDate date;
        long createdAt;
    }

    private final Accounts accounts;
    private final Catalogue cat;
    private final BackendServer server;

    final Map<Integer, JsonObject> customHabits = new LinkedHashMap<>();
    final Map<Integer, Log> logs = new LinkedHashMap<>();
    final Map<Integer, Schedule> schedules = new LinkedHashMap<>();
    final Map<Integer, Question> questions = new LinkedHashMap<>();
    final Map<Integer, Answer> answers = new LinkedHashMap<>();
    final List<UserAward> awards = new ArrayList<>();
    /** Reports: "question:12" / "answer:3" to the users who reported it, with their messages. */
    final Map<String, Map<Integer, String>> reports = new HashMap<>();
    /** Challenge id to its members and when each joined. */
    final Map<Integer, Map<Integer, Long>> members = new HashMap<>();
    final Map<Integer, Long> challengeCompletedAt = new HashMap<>();
    private final Map<Integer, long[]> challengeWindows = new HashMap<>();
    private final Set<Integer> advisors = new HashSet<>();

    private int nextLogId = 1;
    private int nextScheduleId = 1;
    private int nextHabitId = 10001;
    private int nextQuestionId = 1;
    private int nextAnswerId = 1;
    private int nextAwardId = 1;

    Wellbeing(BackendServer server, Accounts accounts, Catalogue cat) {
        this.server = server;
        this.accounts = accounts;
        this.cat = cat;
        LocalDate start = LocalDate.now(ZoneOffset.UTC);
        for (JsonObject c : cat.list("challenges")) {
            LocalDate first = start.plusDays(Json.num(c, "startOffsetDays", 0));
            LocalDate last = first.plusDays(Math.max(1, Json.num(c, "durationDays", 28)) - 1);
            challengeWindows.put(Json.num(c, "id", 0), new long[]{
                    first.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli(),
                    last.atTime(23, 59, 59).toInstant(ZoneOffset.UTC).toEpochMilli()});
        }
        seedCommunity(start);
    }

    // region habits

    /** A habit of the catalogue, or a custom habit of this user; null when neither. */
    JsonObject habit(int id, Accounts.User u) {
        JsonObject h = cat.byId("habits", id);
        if (h == null) {
            JsonObject custom = customHabits.get(id);
            if (custom != null && u != null && Json.num(custom, "userID", 0) == u.id) {
                h = custom;
            }
        }
        return h;
    }

    JsonObject requireHabit(int id, Accounts.User u) {
        JsonObject h = habit(id, u);
        if (h == null) {
            throw ApiException.notFound("Habit not found.");
        }
        return h;
    }

    /**
     * The habit as the app's Habit entity reads it, without the catalogue's own fields. "visible"
     * is left out, as the app keeps its own flag for habits sent without it; it is set only where a
     * habit is offered for its category (habit/getHabits, a new custom habit).
     */
    static JsonObject habitJson(JsonObject h) {
        return Catalogue.without(h, "breakMinutes", "visible");
    }

    private static JsonObject offered(JsonObject h) {
        JsonObject c = habitJson(h);
        c.addProperty("visible", true);
        return c;
    }

    private JsonObject anyHabit(int id) {
        JsonObject h = cat.byId("habits", id);
        return h != null ? h : customHabits.get(id);
    }

    private int categoryOf(int habitId) {
        JsonObject h = anyHabit(habitId);
        return h == null ? 0 : Json.num(h, "categoryID", 0);
    }

    private String habitName(int habitId) {
        JsonObject h = anyHabit(habitId);
        return h == null ? null : Json.str(h, "name");
    }

    JsonObject habits(Accounts.User u, int categoryId) {
        if (cat.byId("wellbeingCategories", categoryId) == null) {
            throw ApiException.notFound("Category not found.");
        }
        JsonArray a = new JsonArray();
        for (JsonObject h : cat.list("habits")) {
            if (Json.num(h, "categoryID", 0) == categoryId) {
                a.add(offered(h));
            }
        }
        for (JsonObject h : customHabits.values()) {
            if (Json.num(h, "categoryID", 0) == categoryId && Json.num(h, "userID", 0) == u.id) {
                a.add(offered(h));
            }
        }
        return Json.obj("habits", a);
    }

    JsonObject createUserHabit(Accounts.User u, Request r) {
        int categoryId = r.requiredInt("categoryID");
        if (cat.byId("wellbeingCategories", categoryId) == null) {
            throw ApiException.notFound("Category not found.");
        }
        String name = r.required("name");
        if (name.length() > 60) {
            throw ApiException.badRequest("Please keep the name under 60 characters.");
        }
        Request.Part file = r.parts.get("file");
        if (file == null || file.data.length == 0) {
            throw ApiException.badRequest("Please add a photo for your activity.");
        }
        String url = server.storeUpload(file.data, file.contentType, file.filename);
        int id = nextHabitId++;
        JsonObject h = Json.obj("id", id, "name", name, "description", "Your own activity.", "imageURL", url,
                "categoryID", categoryId, "userID", u.id, "actionTitle", "Log it");
        customHabits.put(id, h);
        return Json.obj("habit", offered(h));
    }

    JsonObject pomodoroSuggestions(Accounts.User u, int breakCount, int breakLength) {
        LocalDate today = u.today();
        List<JsonObject> fit = new ArrayList<>();
        for (JsonObject h : cat.list("habits")) {
            int minutes = Json.num(h, "breakMinutes", 0);
            if (minutes > 0 && minutes <= breakLength) {
                fit.add(h);
            }
        }
        // Habits not yet done today first, then the longer ones that still fit the break.
        fit.sort(Comparator.comparing((JsonObject h) -> doneOn(u.id, Json.num(h, "id", 0), today))
                .thenComparing(h -> -Json.num(h, "breakMinutes", 0)));
        JsonArray a = new JsonArray();
        for (int i = 0; i < fit.size() && i < Math.max(1, breakCount); i++) {
            a.add(habitJson(fit.get(i)));
        }
        return Json.obj("habits", a);
    }

    JsonObject recommendations(Request r) {
        int days = 0;
        JsonElement e = r.jsonValue("exercise");
        if (e != null && e.isJsonArray()) {
            days = e.getAsJsonArray().size();
        }
        JsonArray a = new JsonArray();
        for (JsonObject rule : cat.list("recommendations")) {
            if (days >= Json.num(rule, "minExerciseDays", 0) && days <= Json.num(rule, "maxExerciseDays", 7)) {
                for (JsonElement id : Json.array(rule, "habitIDs")) {
                    JsonObject h = cat.byId("habits", id.getAsInt());
                    if (h != null) {
                        a.add(habitJson(h));
                    }
                }
                break;
            }
        }
        return Json.obj("habits", a);
    }

    // endregion

    // region logs and schedules

    JsonObject logJson(Log l) {
        String tiny = null;
        if (l.isTinyHabit == 1 && l.thAnchor != null && l.thBehaviour != null) {
            tiny = "After I " + l.thAnchor + ", I will " + l.thBehaviour + ".";
        }
        return Json.obj(
                "id", l.id,
                "planID", l.planId,
                "habitID", l.habitId,
                "userID", l.userId,
                "date", Json.day(l.date),
                "scheduledDayTime", l.dayTime,
                "isTinyHabit", l.isTinyHabit,
                "habitGoal", l.habitGoal,
                "midTarget", l.midTarget,
                "thAnchor", l.thAnchor,
                "thBehaviour", l.thBehaviour,
                "thCelebration", l.thCelebration,
                "tinyHabitDesc", tiny,
                "scheduleAfter", l.scheduleAfter,
                "units", l.units,
                "scheduled", l.scheduled ? 1 : 0,
                "createdAt", Json.stamp(l.createdAt),
                "updatedAt", Json.stamp(l.updatedAt),
                "completedAt", Json.stamp(l.completedAt));
    }

    private JsonArray logsJson(List<Log> list) {
        JsonArray a = new JsonArray();
        for (Log l : list) {
            a.add(logJson(l));
        }
        return a;
    }

    JsonObject scheduleJson(Schedule s) {
        JsonArray days = new JsonArray();
        for (int[] d : s.days) {
            days.add(Json.obj("weekDayID", d[0], "dayTimeID", d[1]));
        }
        JsonObject o = Json.obj("id", s.id, "habitID", s.habitId, "userID", s.userId, "days", days,
                "isTinyHabit", s.isTinyHabit, "thAnchor", s.thAnchor, "thBehaviour", s.thBehaviour,
                "thCelebration", s.thCelebration, "midTarget", s.midTarget, "habitGoal", s.habitGoal);
        for (int t = 1; t < DAY_TIME_KEYS.length; t++) {
            String key = DAY_TIME_KEYS[t];
            if (s.after.get(key) != null) {
                o.addProperty(key + "After", s.after.get(key));
            }
            if (s.reminder.get(key) != null) {
                o.addProperty(key + "Reminder", s.reminder.get(key));
            }
        }
        return o;
    }

    private List<Log> logsOf(int userId, LocalDate date) {
        List<Log> out = new ArrayList<>();
        for (Log l : logs.values()) {
            if (l.userId == userId && (date == null || date.equals(l.date))) {
                out.add(l);
            }
        }
        return out;
    }

    private boolean doneOn(int userId, int habitId, LocalDate date) {
        for (Log l : logs.values()) {
            if (l.userId == userId && l.habitId == habitId && l.done() && date.equals(l.date)) {
                return true;
            }
        }
        return false;
    }

    Schedule scheduleOf(int userId, int habitId) {
        for (Schedule s : schedules.values()) {
            if (s.userId == userId && s.habitId == habitId) {
                return s;
            }
        }
        return null;
    }

    private Log newLog(int userId, int habitId, LocalDate date) {
        Log l = new Log();
        l.id = nextLogId++;
        l.userId = userId;
        l.habitId = habitId;
        l.date = date;
        l.createdAt = System.currentTimeMillis();
        l.updatedAt = l.createdAt;
        logs.put(l.id, l);
        return l;
    }

    /** Copies the schedule's recipe and goals onto a log; true when anything changed. */
    private static boolean applySchedule(Log l, Schedule s) {
        String before = Objects.hash(l.planId, l.isTinyHabit, l.habitGoal, l.midTarget, l.thAnchor, l.thBehaviour, l.thCelebration, l.scheduleAfter) + "";
        l.planId = s.id;
        l.isTinyHabit = s.isTinyHabit;
        l.habitGoal = s.habitGoal;
        l.midTarget = s.midTarget;
        l.thAnchor = s.thAnchor;
        l.thBehaviour = s.thBehaviour;
        l.thCelebration = s.thCelebration;
        l.scheduleAfter = l.dayTime > 0 && l.dayTime < DAY_TIME_KEYS.length ? s.after.get(DAY_TIME_KEYS[l.dayTime]) : null;
        String after = Objects.hash(l.planId, l.isTinyHabit, l.habitGoal, l.midTarget, l.thAnchor, l.thBehaviour, l.thCelebration, l.scheduleAfter) + "";
        return !before.equals(after);
    }

    static final class Changes {
        final List<Log> inserted = new ArrayList<>();
        final List<Log> modified = new ArrayList<>();
        final List<Integer> deleted = new ArrayList<>();
    }

    /** Brings the scheduled logs of from..from+6 in line with the schedule. Completed logs stay. */
    private Changes regenerate(Schedule s, LocalDate from) {
        Changes ch = new Changes();
        for (int i = 0; i < HORIZON_DAYS; i++) {
            LocalDate date = from.plusDays(i);
            int weekDay = date.getDayOfWeek().getValue();
            Set<Integer> wanted = new HashSet<>();
            for (int[] d : s.days) {
                if (d[0] == weekDay) {
                    wanted.add(d[1]);
                }
            }
            for (Log l : new ArrayList<>(logs.values())) {
                if (l.userId != s.userId || l.habitId != s.habitId || !l.scheduled || !date.equals(l.date)) {
                    continue;
                }
                if (!wanted.remove(l.dayTime)) {
                    if (!l.done()) {
                        logs.remove(l.id);
                        ch.deleted.add(l.id);
                    }
                } else if (applySchedule(l, s)) {
                    l.updatedAt = System.currentTimeMillis();
                    ch.modified.add(l);
                }
            }
            for (int dayTime : new TreeSet<>(wanted)) {
                Log l = newLog(s.userId, s.habitId, date);
                l.scheduled = true;
                l.dayTime = dayTime;
                applySchedule(l, s);
                ch.inserted.add(l);
            }
        }
        return ch;
    }

    private static JsonObject changesJson(Changes ch, Wellbeing w) {
        return Json.obj("deleted", Json.ints(ch.deleted), "inserted", w.logsJson(ch.inserted), "modified", w.logsJson(ch.modified));
    }

    private static LocalDate parseDate(String s, String what) {
        try {
            return LocalDate.parse(s.trim());
        } catch (DateTimeParseException | NullPointerException e) {
            throw ApiException.badRequest(what + " must be yyyy-MM-dd.");
        }
    }

    private static int positive(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        try {
            return Math.max(0, (int) Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            throw ApiException.badRequest("Goals must be numbers.");
        }
    }

    JsonObject updateSchedule(Accounts.User u, Request r) {
        int habitId = r.requiredInt("habitID");
        requireHabit(habitId, u);
        LocalDate from = r.has("date") ? parseDate(r.param("date"), "date") : u.today();
        JsonElement days = r.jsonValue("schedule");
        if (days == null || !days.isJsonArray() || days.getAsJsonArray().size() == 0) {
            throw ApiException.badRequest("Please pick at least one day and time.");
        }
        Schedule s = scheduleOf(u.id, habitId);
        if (s == null) {
            s = new Schedule();
            s.id = nextScheduleId++;
            s.habitId = habitId;
            s.userId = u.id;
            schedules.put(s.id, s);
        }
        s.days.clear();
        for (JsonElement e : days.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            int weekDay = Json.num(d, "weekDayID", 0);
            int dayTime = Json.num(d, "dayTimeID", 0);
            if (weekDay < 1 || weekDay > 7 || dayTime < 1 || dayTime > 4) {
                throw ApiException.badRequest("Unknown day or time of day.");
            }
            if (!s.has(weekDay, dayTime)) {
                s.days.add(new int[]{weekDay, dayTime});
            }
        }
        s.days.sort(Comparator.comparingInt((int[] d) -> d[0]).thenComparingInt(d -> d[1]));
        s.thAnchor = r.param("thAnchor");
        s.thBehaviour = r.param("thBehaviour");
        s.thCelebration = r.param("thCelebration");
        s.isTinyHabit = s.thAnchor != null && s.thBehaviour != null ? 1 : 0;
        s.habitGoal = positive(r.param("habitGoal"));
        s.midTarget = positive(r.param("midTarget"));
        s.after.clear();
        s.reminder.clear();
        for (int t = 1; t < DAY_TIME_KEYS.length; t++) {
            String key = DAY_TIME_KEYS[t];
            if (r.param(key + "After") != null) {
                s.after.put(key, r.param(key + "After"));
            }
            if (r.param(key + "Reminder") != null) {
                s.reminder.put(key, r.param(key + "Reminder"));
            }
        }
        Changes ch = regenerate(s, from);
        return Json.obj("habitSchedule", scheduleJson(s), "logs", changesJson(ch, this), "habitScheduleID", s.id);
    }

    JsonObject deleteSchedule(Accounts.User u, int scheduleId) {
        Schedule s = schedules.get(scheduleId);
        if (s == null || s.userId != u.id) {
            throw ApiException.notFound("Schedule not found.");
        }
        schedules.remove(scheduleId);
        Changes ch = new Changes();
        LocalDate today = u.today();
        for (Log l : new ArrayList<>(logs.values())) {
            if (l.userId == u.id && l.habitId == s.habitId && l.scheduled && !l.done() && !l.date.isBefore(today)) {
                logs.remove(l.id);
                ch.deleted.add(l.id);
            }
        }
        return Json.obj("logs", changesJson(ch, this), "habitScheduleID", scheduleId);
    }

    JsonObject schedule(Accounts.User u, int habitId) {
        requireHabit(habitId, u);
        Schedule s = scheduleOf(u.id, habitId);
        return s == null ? new JsonObject() : Json.obj("habitSchedule", scheduleJson(s));
    }

    JsonObject allSchedules(Accounts.User u) {
        JsonArray a = new JsonArray();
        for (Schedule s : schedules.values()) {
            if (s.userId == u.id) {
                a.add(scheduleJson(s));
            }
        }
        return Json.obj("habitSchedules", a);
    }

    /** habit/appendScheduleLogs: every schedule's logs extended to the coming week. */
    JsonObject appendScheduleLogs(Accounts.User u) {
        Changes all = new Changes();
        Set<Integer> habitIds = new HashSet<>();
        for (Schedule s : new ArrayList<>(schedules.values())) {
            if (s.userId != u.id) {
                continue;
            }
            Changes ch = regenerate(s, u.today());
            all.inserted.addAll(ch.inserted);
            all.modified.addAll(ch.modified);
            all.deleted.addAll(ch.deleted);
            habitIds.add(s.habitId);
        }
        JsonArray deleted = new JsonArray();
        for (Integer id : all.deleted) {
            deleted.add(Json.obj("id", id));
        }
        JsonArray habits = new JsonArray();
        for (Integer id : habitIds) {
            JsonObject h = habit(id, u);
            if (h != null) {
                habits.add(habitJson(h));
            }
        }
        return Json.obj("logs", Json.obj("inserted", logsJson(all.inserted), "modified", logsJson(all.modified), "deleted", deleted),
                "habits", habits);
    }

    JsonObject initialSchedule(Accounts.User u, Request r) {
        LocalDate from = r.has("startDate") ? parseDate(r.param("startDate"), "startDate") : u.today();
        JsonElement habits = r.jsonValue("habits");
        if (habits == null || !habits.isJsonArray()) {
            throw ApiException.badRequest("Please pick some habits.");
        }
        Changes all = new Changes();
        JsonArray scheduled = new JsonArray();
        for (JsonElement e : habits.getAsJsonArray()) {
            JsonObject h = e.getAsJsonObject();
            int habitId = Json.num(h, "habitID", 0);
            requireHabit(habitId, u);
            Schedule s = scheduleOf(u.id, habitId);
            if (s == null) {
                s = new Schedule();
                s.id = nextScheduleId++;
                s.habitId = habitId;
                s.userId = u.id;
                schedules.put(s.id, s);
            }
            s.days.clear();
            for (JsonElement t : Json.array(h, "dayTimes")) {
                int dayTime = t.getAsInt();
                if (dayTime < 1 || dayTime > 4) {
                    throw ApiException.badRequest("Unknown time of day.");
                }
                for (int weekDay = 1; weekDay <= 7; weekDay++) {
                    s.days.add(new int[]{weekDay, dayTime});
                }
            }
            Changes ch = regenerate(s, from);
            all.inserted.addAll(ch.inserted);
            all.modified.addAll(ch.modified);
            all.deleted.addAll(ch.deleted);
            scheduled.add(scheduleJson(s));
        }
        List<Log> coming = new ArrayList<>();
        for (Log l : logs.values()) {
            if (l.userId == u.id && !l.date.isBefore(from) && l.date.isBefore(from.plusDays(HORIZON_DAYS))) {
                coming.add(l);
            }
        }
        boolean consent = Json.num(accounts.config(), "requireConsent", 0) == 1 && u.dataConsent == null;
        return Json.obj("logChanges", changesJson(all, this), "scheduledHabits", scheduled,
                "user", Json.obj("onboardingCompleted", u.onboardingCompleted), "logs", logsJson(coming),
                "showDataConsentScreen", consent);
    }

    JsonObject habitLogs(Accounts.User u, LocalDate date) {
        List<Log> list = logsOf(u.id, date);
        list.sort(Comparator.comparingInt((Log l) -> l.dayTime).thenComparingInt(l -> l.id));
        Set<Integer> ids = new HashSet<>();
        JsonArray habits = new JsonArray();
        for (Log l : list) {
            if (ids.add(l.habitId)) {
                JsonObject h = habit(l.habitId, u);
                if (h != null) {
                    habits.add(habitJson(h));
                }
            }
        }
        return Json.obj("habitLogs", logsJson(list), "habits", habits);
    }

    private Log ownLog(Accounts.User u, int logId) {
        Log l = logs.get(logId);
        if (l == null || l.userId != u.id) {
            throw ApiException.notFound("This habit log does not exist.");
        }
        return l;
    }

    private static int units(double units) {
        return units > 0 ? (int) Math.round(units) : 0;
    }

    private static void checkUnits(JsonObject habit, int units) {
        int max = Json.num(habit, "maxUnitValue", 0);
        if (max > 0 && units > max) {
            throw ApiException.badRequest("That's more than " + max + " " + Json.str(habit, "unitNamePlural") + " in one go.");
        }
    }

    JsonObject updateLogCompletion(Accounts.User u, Request r) {
        Log l = ownLog(u, r.requiredInt("habitLogID"));
        if (l.date.isAfter(u.today().plusDays(1))) {
            throw ApiException.badRequest("You can't complete a habit ahead of its day.");
        }
        boolean completed = r.boolParam("completed");
        long now = System.currentTimeMillis();
        JsonArray earned = new JsonArray();
        if (completed) {
            int units = units(r.doubleParam("units", 0));
            if (units > 0) {
                checkUnits(anyHabit(l.habitId), units);
                l.units = units;
            }
            if (l.completedAt == null) {
                l.completedAt = now;
            }
            l.updatedAt = now;
            earned = earnAwards(u, l);
        } else {
            l.completedAt = null;
            l.units = 0;
            l.updatedAt = now;
        }
        return Json.obj("habitLog", logJson(l), "userAwards", earned);
    }

    JsonObject createUnscheduledLog(Accounts.User u, Request r) {
        int habitId = r.requiredInt("habitID");
        JsonObject habit = requireHabit(habitId, u);
        LocalDate date = parseDate(r.required("date"), "date");
        if (date.isAfter(u.today().plusDays(1))) {
            throw ApiException.badRequest("You can't complete a habit ahead of its day.");
        }
        int units = units(r.doubleParam("units", 0));
        checkUnits(habit, units);
        Log l = newLog(u.id, habitId, date);
        l.dayTime = UNSCHEDULED_DAY_TIME;
        l.units = units;
        l.completedAt = l.createdAt;
        return Json.obj("habitLog", logJson(l), "userAwards", earnAwards(u, l));
    }

    JsonObject deleteUnscheduledLog(Accounts.User u, int logId) {
        Log l = ownLog(u, logId);
        if (l.scheduled) {
            throw ApiException.badRequest("A scheduled habit can be unticked, not deleted.");
        }
        logs.remove(logId);
        return Json.obj("habitLogID", logId);
    }

    // endregion

    // region statistics and streaks

    private boolean shares(Accounts.User u) {
        return u != null && !u.deleted && u.shareHabitCompletion;
    }

    JsonObject completionStats(Accounts.User u, int habitId) {
        requireHabit(habitId, u);
        LocalDate today = u.today();
        Set<Integer> todayUsers = new HashSet<>();
        int total = 0;
        int mine = 0;
        for (Log l : logs.values()) {
            if (l.habitId != habitId || !l.done()) {
                continue;
            }
            Accounts.User owner = accounts.user(l.userId);
            if (owner == null || owner.deleted) {
                continue;
            }
            total++;
            if (l.userId == u.id) {
                mine++;
            }
            if (today.equals(l.date) && owner.id != u.id && shares(owner)) {
                todayUsers.add(l.userId);
            }
        }
        return Json.obj("habitID", habitId, "today", todayUsers.size(), "total", total, "user", mine);
    }

    /** Other users who completed the habit on the day (those who share their completions). */
    JsonObject dayCompletions(Accounts.User u, int habitId, LocalDate date) {
        requireHabit(habitId, u);
        Map<Integer, Integer> totals = new LinkedHashMap<>();
        Set<Integer> onDay = new HashSet<>();
        for (Log l : logs.values()) {
            if (l.habitId == habitId && l.done() && l.userId != u.id) {
                totals.merge(l.userId, 1, Integer::sum);
                if (date.equals(l.date)) {
                    onDay.add(l.userId);
                }
            }
        }
        JsonArray a = new JsonArray();
        for (Integer id : onDay) {
            Accounts.User other = accounts.user(id);
            if (!shares(other)) {
                continue;
            }
            a.add(Json.obj("userID", id, "profileImageURL", other.profileImageUrl, "habitName", habitName(habitId),
                    "totalCount", totals.get(id), "name", other.displayName(), "organisationName", cat.organisationName()));
        }
        return Json.obj("completions", a);
    }

    /** Days in a row, ending on the day (or the day before, when the day has none yet), with a completion. */
    private int streak(int userId, LocalDate day, java.util.function.Predicate<Log> which) {
        Set<LocalDate> done = new HashSet<>();
        for (Log l : logs.values()) {
            if (l.userId == userId && l.done() && which.test(l)) {
                done.add(l.date);
            }
        }
        LocalDate d = done.contains(day) ? day : day.minusDays(1);
        int n = 0;
        while (done.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private int streakEndingOn(int userId, LocalDate day, java.util.function.Predicate<Log> which) {
        Set<LocalDate> done = new HashSet<>();
        for (Log l : logs.values()) {
            if (l.userId == userId && l.done() && which.test(l)) {
                done.add(l.date);
            }
        }
        int n = 0;
        LocalDate d = day;
        while (done.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    JsonObject currentStreak(Accounts.User u, int categoryId, LocalDate date) {
        if (cat.byId("wellbeingCategories", categoryId) == null) {
            throw ApiException.notFound("Category not found.");
        }
        return Json.obj("categoryID", categoryId, "streak", streak(u.id, date, l -> categoryOf(l.habitId) == categoryId));
    }

    /** The last seven days of every category the user has logs in. */
    JsonObject categoryStreaks(Accounts.User u) {
        LocalDate today = u.today();
        LocalDate first = today.minusDays(6);
        JsonArray streaks = new JsonArray();
        List<JsonObject> categories = new ArrayList<>(cat.list("wellbeingCategories"));
        categories.sort(Comparator.comparingInt(c -> Json.num(c, "order", 0)));
        for (JsonObject c : categories) {
            int categoryId = Json.num(c, "id", 0);
            boolean any = false;
            JsonArray days = new JsonArray();
            for (int i = 0; i < 7; i++) {
                LocalDate d = first.plusDays(i);
                boolean completed = false;
                boolean scheduled = false;
                for (Log l : logs.values()) {
                    if (l.userId == u.id && d.equals(l.date) && categoryOf(l.habitId) == categoryId) {
                        any = true;
                        completed |= l.done();
                        scheduled |= l.scheduled;
                    }
                }
                int type = completed ? 2 : d.isBefore(today) && scheduled ? 3 : 1;
                int run = completed ? streakEndingOn(u.id, d, l -> categoryOf(l.habitId) == categoryId) : 0;
                days.add(Json.obj("type", type, "showStar", run > 0 && run % 7 == 0));
            }
            if (!any) {
                continue;
            }
            int current = streak(u.id, today, l -> categoryOf(l.habitId) == categoryId);
            String title = Json.str(c, "name") + (current > 0 ? ": " + current + (current == 1 ? " day" : " days") + " in a row" : "");
            streaks.add(Json.obj("title", title, "uncompletedColor", "#E4E4E8", "completedColor", Json.str(c, "color"),
                    "missedColor", "#F4B6B0", "days", days));
        }
        return Json.obj("streaks", streaks);
    }

    JsonObject monthlyStats(Accounts.User u, int month, int year, Integer categoryId, Integer habitId) {
        if (month < 1 || month > 12) {
            throw ApiException.badRequest("Month must be 1 to 12.");
        }
        YearMonth ym = YearMonth.of(year, month);
        int[] scheduledCount = new int[ym.lengthOfMonth() + 1];
        int[] completedCount = new int[ym.lengthOfMonth() + 1];
        int[] scheduledDone = new int[ym.lengthOfMonth() + 1];
        Map<Integer, Integer> byCategory = new TreeMap<>();
        Map<String, double[]> units = new LinkedHashMap<>();
        Map<String, String> plurals = new HashMap<>();
        for (Log l : logs.values()) {
            if (l.userId != u.id || !YearMonth.from(l.date).equals(ym)) {
                continue;
            }
            int category = categoryOf(l.habitId);
            if (categoryId != null && category != categoryId || habitId != null && l.habitId != habitId) {
                continue;
            }
            int day = l.date.getDayOfMonth();
            if (l.scheduled) {
                scheduledCount[day]++;
                if (l.done()) {
                    scheduledDone[day]++;
                }
            }
            if (l.done()) {
                completedCount[day]++;
                byCategory.merge(category, 1, Integer::sum);
                JsonObject h = anyHabit(l.habitId);
                String unit = h == null ? null : Json.str(h, "unitName");
                if (unit != null && l.units > 0) {
                    units.computeIfAbsent(unit, k -> new double[1])[0] += l.units;
                    plurals.put(unit, Json.str(h, "unitNamePlural"));
                }
            }
        }
        JsonArray days = new JsonArray();
        int totalScheduled = 0;
        int totalCompleted = 0;
        int daysCompleted = 0;
        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
            days.add(Json.obj("day", d, "scheduledCount", scheduledCount[d], "completedCount", completedCount[d]));
            totalScheduled += scheduledCount[d];
            totalCompleted += completedCount[d];
            if (scheduledCount[d] > 0 && scheduledDone[d] == scheduledCount[d]) {
                daysCompleted++;
            }
        }
        JsonArray categories = new JsonArray();
        for (Map.Entry<Integer, Integer> e : byCategory.entrySet()) {
            categories.add(Json.obj("categoryID", e.getKey(), "completedCount", e.getValue()));
        }
        JsonArray unitStats = new JsonArray();
        for (Map.Entry<String, double[]> e : units.entrySet()) {
            unitStats.add(Json.obj("unitName", e.getKey(), "unitNamePlural", plurals.get(e.getKey()), "total", e.getValue()[0]));
        }
        return Json.obj("month", month, "year", year, "completedCount", totalCompleted, "scheduledCount", totalScheduled,
                "daysCompletedCount", daysCompleted, "days", days, "categories", categories, "units", unitStats);
    }

    // endregion

    // region awards

    JsonObject awardJson(UserAward a) {
        JsonObject d = a.definition;
        String challengeTitle = null;
        if (a.challengeId > 0) {
            JsonObject c = cat.byId("challenges", a.challengeId);
            challengeTitle = c == null ? null : Json.str(c, "title");
        }
        String description = Json.str(d, "description");
        if (description != null) {
            description = description.replace("{habit}", a.habitId > 0 ? String.valueOf(habitName(a.habitId)) : "")
                    .replace("{challenge}", challengeTitle == null ? "" : challengeTitle)
                    .replace("{days}", String.valueOf(a.daysInRow));
        }
        return Json.obj("id", a.id, "awardID", Json.num(d, "id", 0), "name", Json.str(d, "name"), "description", description,
                "date", Json.day(a.date), "createdAt", Json.stamp(a.createdAt), "active", 1,
                "habitID", a.habitId, "habitName", a.habitId > 0 ? habitName(a.habitId) : null,
                "challengeID", a.challengeId, "challengeTitle", challengeTitle, "participantsCount", a.participantsCount,
                "daysInRow", a.daysInRow, "imageURL", Json.str(d, "imageURL"), "typeID", Json.num(d, "typeID", 1),
                "categoryID", a.categoryId);
    }

    private UserAward grant(int userId, JsonObject def, LocalDate date) {
        UserAward a = new UserAward();
        a.id = nextAwardId++;
        a.userId = userId;
        a.definition = def;
        a.date = date;
        a.createdAt = System.currentTimeMillis();
        awards.add(a);
        return a;
    }

    /** Streak awards for the habit of a completed log, and challenge awards when it completes a challenge. */
    private JsonArray earnAwards(Accounts.User u, Log log) {
        JsonArray earned = new JsonArray();
        int days = streakEndingOn(u.id, log.date, l -> l.habitId == log.habitId);
        LocalDate runStart = log.date.minusDays(days - 1L);
        for (JsonObject def : cat.list("awards")) {
            if (Json.num(def, "typeID", 0) != 1 || days < Json.num(def, "daysInRow", Integer.MAX_VALUE)) {
                continue;
            }
            boolean held = false;
            for (UserAward a : awards) {
                if (a.userId == u.id && a.definition == def && a.habitId == log.habitId && !a.date.isBefore(runStart)) {
                    held = true;
                }
            }
            if (!held) {
                UserAward a = grant(u.id, def, log.date);
                a.habitId = log.habitId;
                a.categoryId = categoryOf(log.habitId);
                a.daysInRow = Json.num(def, "daysInRow", days);
                earned.add(awardJson(a));
            }
        }
        for (JsonObject c : cat.list("challenges")) {
            int challengeId = Json.num(c, "id", 0);
            if (!members.getOrDefault(challengeId, new HashMap<>()).containsKey(u.id) || !counts(c, log)
                    || challengeCompletedAt.containsKey(challengeId)) {
                continue;
            }
            int[] totals = contributions(c, u.id, null);
            if (totals[0] >= Json.num(c, "target", Integer.MAX_VALUE)) {
                challengeCompletedAt.put(challengeId, System.currentTimeMillis());
                JsonObject def = null;
                for (JsonObject d : cat.list("awards")) {
                    if (Json.num(d, "typeID", 0) == 2) {
                        def = d;
                    }
                }
                if (def == null) {
                    continue;
                }
                Map<Integer, Long> people = members.get(challengeId);
                for (Integer member : people.keySet()) {
                    UserAward a = grant(member, def, accounts.user(member).today());
                    a.challengeId = challengeId;
                    a.categoryId = Json.num(c, "categoryID", 0);
                    a.habitId = Json.num(c, "habitID", 0);
                    a.participantsCount = people.size();
                    if (member == u.id) {
                        earned.add(awardJson(a));
                    }
                }
            }
        }
        return earned;
    }

    JsonObject userAwards(Accounts.User u) {
        List<UserAward> mine = new ArrayList<>();
        for (UserAward a : awards) {
            if (a.userId == u.id) {
                mine.add(a);
            }
        }
        mine.sort(Comparator.comparing((UserAward a) -> a.date).thenComparingLong(a -> a.createdAt).reversed());
        JsonArray arr = new JsonArray();
        for (UserAward a : mine) {
            arr.add(awardJson(a));
        }
        return Json.obj("awards", arr);
    }

    JsonObject userAward(Accounts.User u, int id) {
        for (UserAward a : awards) {
            if (a.id == id && a.userId == u.id) {
                return Json.obj("award", awardJson(a));
            }
        }
        throw ApiException.notFound("Award not found.");
    }

    // endregion

    // region challenges

    private long[] window(JsonObject c) {
        return challengeWindows.get(Json.num(c, "id", 0));
    }

    /** Whether a completed log counts toward the challenge (its habit or habit group, inside its dates). */
    private boolean counts(JsonObject c, Log l) {
        if (!l.done()) {
            return false;
        }
        int habitId = Json.num(c, "habitID", 0);
        int groupId = Json.num(c, "habitGroupID", 0);
        JsonObject h = anyHabit(l.habitId);
        boolean habitMatches = habitId > 0 && l.habitId == habitId
                || groupId > 0 && h != null && Json.num(h, "habitGroupID", 0) == groupId;
        long[] w = window(c);
        Long joined = members.getOrDefault(Json.num(c, "id", 0), new HashMap<>()).get(l.userId);
        return habitMatches && joined != null && l.completedAt >= Math.max(w[0], joined) && l.completedAt <= w[1];
    }

    private static int contribution(JsonObject c, Log l) {
        return Json.num(c, "unitID", 0) > 0 && l.units > 0 ? l.units : 1;
    }

    /** {total, user's amount, user's count, members who contributed today}. */
    private int[] contributions(JsonObject c, int userId, LocalDate today) {
        int total = 0;
        int mine = 0;
        int mineCount = 0;
        Set<Integer> todayUsers = new HashSet<>();
        for (Log l : logs.values()) {
            if (!counts(c, l)) {
                continue;
            }
            int amount = contribution(c, l);
            total += amount;
            if (l.userId == userId) {
                mine += amount;
                mineCount++;
            }
            if (today != null && today.equals(l.date)) {
                todayUsers.add(l.userId);
            }
        }
        return new int[]{total, mine, mineCount, todayUsers.size()};
    }

    JsonObject challengeJson(JsonObject c, Accounts.User u) {
        int id = Json.num(c, "id", 0);
        long[] w = window(c);
        Map<Integer, Long> people = members.getOrDefault(id, new HashMap<>());
        boolean isUser = people.containsKey(u.id);
        int[] t = contributions(c, u.id, u.today());
        boolean running = System.currentTimeMillis() <= w[1];
        boolean completed = challengeCompletedAt.containsKey(id);
        JsonObject o = Catalogue.without(c, "startOffsetDays", "durationDays");
        o.addProperty("startDate", Json.stamp(w[0]));
        o.addProperty("endDate", Json.stamp(w[1]));
        o.addProperty("createdAt", Json.stamp(w[0]));
        o.addProperty("updatedAt", Json.stamp(completed ? challengeCompletedAt.get(id) : w[0]));
        o.addProperty("completed", completed ? 1 : 0);
        o.addProperty("usersCount", people.size());
        o.addProperty("isUser", isUser ? 1 : 0);
        o.addProperty("totalContribution", t[0]);
        o.addProperty("userContribution", t[1]);
        o.addProperty("userContributionCount", t[2]);
        o.addProperty("canLeave", isUser && running ? 1 : 0);
        o.addProperty("canJoin", !isUser && running && !completed ? 1 : 0);
        o.addProperty("todayCompleted", t[3]);
        return o;
    }

    JsonObject requireChallenge(int id) {
        JsonObject c = cat.byId("challenges", id);
        if (c == null) {
            throw ApiException.notFound("Challenge not found.");
        }
        return c;
    }

    JsonObject challenges(Accounts.User u) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cat.list("challenges")) {
            a.add(challengeJson(c, u));
        }
        return Json.obj("challenges", a);
    }

    JsonObject join(Accounts.User u, int id) {
        JsonObject c = requireChallenge(id);
        if (System.currentTimeMillis() > window(c)[1]) {
            throw ApiException.badRequest("This challenge has finished.");
        }
        members.computeIfAbsent(id, k -> new LinkedHashMap<>()).putIfAbsent(u.id, System.currentTimeMillis());
        return Json.obj("challenge", challengeJson(c, u));
    }

    JsonObject leave(Accounts.User u, int id) {
        JsonObject c = requireChallenge(id);
        Map<Integer, Long> people = members.get(id);
        if (people == null || people.remove(u.id) == null) {
            throw ApiException.badRequest("You haven't joined this challenge.");
        }
        return Json.obj("challenge", challengeJson(c, u));
    }

    JsonObject dailyCompletion(Accounts.User u, int id) {
        JsonObject c = requireChallenge(id);
        LocalDate today = u.today();
        Map<Integer, Integer> amounts = new LinkedHashMap<>();
        Map<Integer, Integer> habitOf = new HashMap<>();
        for (Log l : logs.values()) {
            if (today.equals(l.date) && counts(c, l)) {
                amounts.merge(l.userId, contribution(c, l), Integer::sum);
                habitOf.put(l.userId, l.habitId);
            }
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, Integer> e : amounts.entrySet()) {
            Accounts.User other = accounts.user(e.getKey());
            if (other.id != u.id && !shares(other)) {
                continue;
            }
            a.add(Json.obj("name", other.displayName(), "organisationName", cat.organisationName(),
                    "unitsName", Json.str(c, "unitName"), "unitsNamePlural", Json.str(c, "unitNamePlural"),
                    "units", e.getValue(), "profileImageURL", other.profileImageUrl, "habitName", habitName(habitOf.get(e.getKey()))));
        }
        return Json.obj("completions", a);
    }

    // endregion

    // region Q&A

    private boolean reportedBy(String key, Accounts.User u) {
        Map<Integer, String> by = reports.get(key);
        return by != null && by.containsKey(u.id);
    }

    private List<Answer> answersOf(Question q, Accounts.User viewer) {
        List<Answer> out = new ArrayList<>();
        for (Answer a : answers.values()) {
            if (a.questionId == q.id && (viewer == null || !reportedBy("answer:" + a.id, viewer))) {
                out.add(a);
            }
        }
        return out;
    }

    JsonObject questionJson(Question q, Accounts.User viewer) {
        Accounts.User author = accounts.user(q.userId);
        JsonObject h = anyHabit(q.habitId);
        return Json.obj("id", q.id, "name", author.displayName(), "profileImageURL", author.profileImageUrl,
                "habitID", q.habitId, "organisationName", cat.organisationName(), "userID", q.userId,
                "createdAt", Json.stamp(q.createdAt), "updatedAt", Json.stamp(q.updatedAt), "text", q.text,
                "qaAdvisor", advisors.contains(q.userId) ? 1 : 0,
                "habitGroupID", h == null || !h.has("habitGroupID") ? null : Json.num(h, "habitGroupID", 0),
                "totalAnswers", answersOf(q, viewer).size(), "favourite", false);
    }

    JsonObject answerJson(Answer a, Accounts.User viewer) {
        Accounts.User author = accounts.user(a.userId);
        return Json.obj("name", author.displayName(), "profileImageURL", author.profileImageUrl,
                "organisationName", cat.organisationName(), "id", a.id, "userID", a.userId, "questionID", a.questionId,
                "text", a.text, "createdAt", Json.stamp(a.createdAt), "updatedAt", Json.stamp(a.updatedAt),
                "totalLikes", a.likedBy.size(), "userLiked", a.likedBy.contains(viewer.id) ? 1 : 0,
                "qaAdvisor", advisors.contains(a.userId) ? 1 : 0);
    }

    private Question question(int id, Accounts.User viewer) {
        Question q = questions.get(id);
        if (q == null || q.deleted || reportedBy("question:" + id, viewer)) {
            throw ApiException.notFound("This question has been removed.");
        }
        return q;
    }

    private static String text(Request r) {
        String text = r.required("text");
        if (text.length() > 1000) {
            throw ApiException.badRequest("Please keep it under 1000 characters.");
        }
        return text;
    }

    private static void checkCanPost(Accounts.User u) {
        if (!u.emailValidated) {
            throw ApiException.badRequest("Please verify your email address before you post.");
        }
    }

    JsonObject questions(Accounts.User u, int habitId) {
        requireHabit(habitId, u);
        List<Question> list = new ArrayList<>();
        for (Question q : questions.values()) {
            if (q.habitId == habitId && !q.deleted && !reportedBy("question:" + q.id, u)) {
                list.add(q);
            }
        }
        list.sort(Comparator.comparingLong((Question q) -> q.createdAt).reversed());
        JsonArray a = new JsonArray();
        for (Question q : list) {
            a.add(questionJson(q, u));
        }
        return Json.obj("habitID", habitId, "questions", a);
    }

    JsonObject question(Accounts.User u, int id) {
        return Json.obj("question", questionJson(question(id, u), u));
    }

    JsonObject answers(Accounts.User u, int questionId) {
        Question q = question(questionId, u);
        List<Answer> list = answersOf(q, u);
        list.sort(Comparator.comparingLong(a -> a.createdAt));
        JsonArray a = new JsonArray();
        for (Answer ans : list) {
            a.add(answerJson(ans, u));
        }
        return Json.obj("question", questionJson(q, u), "answers", a);
    }

    JsonObject submitQuestion(Accounts.User u, Request r) {
        checkCanPost(u);
        int habitId = r.requiredInt("habitID");
        requireHabit(habitId, u);
        Question q = new Question();
        q.id = nextQuestionId++;
        q.habitId = habitId;
        q.userId = u.id;
        q.text = text(r);
        q.createdAt = System.currentTimeMillis();
        q.updatedAt = q.createdAt;
        questions.put(q.id, q);
        return Json.obj("question", questionJson(q, u));
    }

    JsonObject updateQuestion(Accounts.User u, Request r) {
        Question q = question(r.requiredInt("questionID"), u);
        if (q.userId != u.id) {
            throw ApiException.badRequest("You can only edit your own questions.");
        }
        q.text = text(r);
        q.updatedAt = System.currentTimeMillis();
        return Json.obj("question", questionJson(q, u));
    }

    JsonObject deleteQuestion(Accounts.User u, int id) {
        Question q = question(id, u);
        if (q.userId != u.id) {
            throw ApiException.badRequest("You can only delete your own questions.");
        }
        q.deleted = true;
        return Json.obj("questionId", id);
    }

    JsonObject submitAnswer(Accounts.User u, Request r) {
        checkCanPost(u);
        Question q = question(r.requiredInt("questionID"), u);
        Answer a = new Answer();
        a.id = nextAnswerId++;
        a.questionId = q.id;
        a.userId = u.id;
        a.text = text(r);
        a.createdAt = System.currentTimeMillis();
        a.updatedAt = a.createdAt;
        answers.put(a.id, a);
        return Json.obj("question", questionJson(q, u), "answer", answerJson(a, u));
    }

    private Answer answer(int id, Accounts.User viewer) {
        Answer a = answers.get(id);
        Question q = a == null ? null : questions.get(a.questionId);
        if (a == null || q == null || q.deleted || reportedBy("answer:" + id, viewer)) {
            throw ApiException.notFound("This answer has been removed.");
        }
        return a;
    }

    JsonObject like(Accounts.User u, int answerId, boolean liked) {
        Answer a = answer(answerId, u);
        if (liked) {
            a.likedBy.add(u.id);
        } else {
            a.likedBy.remove(u.id);
        }
        return Json.obj("answer", answerJson(a, u));
    }

    JsonObject report(Accounts.User u, String kind, int id, String message) {
        if ("question".equals(kind)) {
            question(id, u);
        } else {
            answer(id, u);
        }
        reports.computeIfAbsent(kind + ":" + id, k -> new LinkedHashMap<>()).put(u.id, message == null ? "" : message);
        return Json.obj(kind + "ID", id);
    }

    // endregion

    // region community

    /** The catalogue's community members: their completions of the past four weeks, challenges and Q&A. */
    private void seedCommunity(LocalDate today) {
        List<Accounts.User> people = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject m : cat.list("community")) {
            Accounts.User u = accounts.addCommunityMember(m);
            people.add(u);
            if (Json.bool(m, "qaAdvisor")) {
                advisors.add(u.id);
            }
            for (JsonElement e : Json.array(m, "habits")) {
                JsonObject h = e.getAsJsonObject();
                for (int back = 27; back >= 0; back--) {
                    LocalDate d = today.minusDays(back);
                    if (!Json.containsInt(Json.array(h, "weekDays"), d.getDayOfWeek().getValue())) {
                        continue;
                    }
                    long done = LocalDateTime.of(d, LocalTime.of(7 + people.size(), 30)).toInstant(ZoneOffset.UTC).toEpochMilli();
                    if (done > now) {
                        done = now - people.size() * 60_000L;
                    }
                    Log l = newLog(u.id, Json.num(h, "habitID", 0), d);
                    l.dayTime = UNSCHEDULED_DAY_TIME;
                    l.units = Json.num(h, "units", 0);
                    l.createdAt = done;
                    l.updatedAt = done;
                    l.completedAt = done;
                }
            }
            for (JsonElement e : Json.array(m, "challengeIDs")) {
                long[] w = challengeWindows.get(e.getAsInt());
                if (w != null) {
                    members.computeIfAbsent(e.getAsInt(), k -> new LinkedHashMap<>()).put(u.id, w[0]);
                }
            }
        }
        for (JsonObject q : cat.list("questions")) {
            Question question = new Question();
            question.id = nextQuestionId++;
            question.habitId = Json.num(q, "habitID", 0);
            question.userId = people.get(Json.num(q, "member", 0)).id;
            question.text = Json.str(q, "text");
            question.createdAt = now - (long) (Json.dbl(q, "ageHours", 24) * 3_600_000L);
            question.updatedAt = question.createdAt;
            questions.put(question.id, question);
            for (JsonElement e : Json.array(q, "answers")) {
                JsonObject a = e.getAsJsonObject();
                Answer answer = new Answer();
                answer.id = nextAnswerId++;
                answer.questionId = question.id;
                answer.userId = people.get(Json.num(a, "member", 0)).id;
                answer.text = Json.str(a, "text");
                answer.createdAt = now - (long) (Json.dbl(a, "ageHours", 12) * 3_600_000L);
                answer.updatedAt = answer.createdAt;
                for (JsonElement liker : Json.array(a, "likedBy")) {
                    answer.likedBy.add(people.get(liker.getAsInt()).id);
                }
                answers.put(answer.id, answer);
            }
        }
    }

    // endregion

    /** Whether the user has any scheduled log on the day (for the chat's conditions and the feed). */
    boolean hasScheduledOn(Accounts.User u, LocalDate day) {
        for (Log l : logs.values()) {
            if (l.userId == u.id && l.scheduled && day.equals(l.date)) {
                return true;
            }
        }
        return false;
    }

    int openScheduledOn(Accounts.User u, LocalDate day) {
        int n = 0;
        for (Log l : logs.values()) {
            if (l.userId == u.id && l.scheduled && !l.done() && day.equals(l.date)) {
                n++;
            }
        }
        return n;
    }
}
