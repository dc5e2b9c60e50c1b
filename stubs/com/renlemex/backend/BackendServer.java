/*
 * Stand-in for the app's backend (the server at BuildConfig.BASE_URL, which can't be had here): a
 * small working server on 127.0.0.1, in memory, with its catalogue in catalogue.json beside this
 * class. It answers every endpoint data/network/Networking calls, in the envelope BaseResponse
 * reads ({"success", "error": {"code", "desc"}, "data"}) and the shapes of the app's response and
 * entity classes, and serves its media (media/) and uploaded images.
 *
 * Status codes: 200 on success; 400/404 for a refused request; 401 for token problems only, with
 * error code 503 when the auth token has expired (the app then calls auth/refreshAuthToken and
 * repeats the request) and code 401 when it is missing, unknown or revoked (the app signs out).
 *
 * Runs and tests: BackendServer.start(0), then System.setProperty("renlemex.baseUrl",
 * server.baseUrl()) before the app starts. Emails go to an outbox (lastEmailToken, lastEmail) and
 * to stdout; expireTokens() makes every auth token expired. Alone: java ... BackendServer [port].
 */
package com.renlemex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The error code that tells the app to refresh its auth token (Networking.API_ERROR_REFRESH_TOKEN). */
    static final int ERROR_REFRESH_TOKEN = 503;
    /** The role that registers without a university email address. */
    static final int ROLE_WITHOUT_EMAIL = 4;
    static final String API_PATH = "/v2/api/";

    /** A sent email: the last one per address is kept in the outbox. */
    public static final class Mail {
        public final String to;
        public final String subject;
        public final String token;
        public final String link;
        public final String text;

        Mail(String to, String subject, String token, String link, String text) {
            this.to = to;
            this.subject = subject;
            this.token = token;
            this.link = link;
            this.text = text;
        }
    }

    private enum Auth { NONE, OPTIONAL, USER }

    private interface Handler {
        Object handle(Request r, Accounts.User u);
    }

    private static final class Route {
        final Auth auth;
        final Handler handler;

        Route(Auth auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** A reply whose payload sits beside "success" under its own key instead of "data". */
    private static final class TopLevel {
        final String key;
        final JsonObject value;

        TopLevel(String key, JsonObject value) {
            this.key = key;
            this.value = value;
        }
    }

    /** A reply for a browser (the page an emailed link opens). */
    private static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    private static final List<BackendServer> RUNNING = new CopyOnWriteArrayList<>();
    private static final Map<String, Mail> OUTBOX = new ConcurrentHashMap<>();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, String> uploadTypes = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private String root;
    private Catalogue cat;
    private Accounts accounts;
    private Wellbeing wellbeing;
    private Content content;
    private Chat chat;
    private int uploadCount;

    private BackendServer() {
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.root = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        s.cat = new Catalogue(s.root + "media/");
        s.accounts = new Accounts(s, s.cat);
        for (JsonObject account : s.cat.list("accounts")) {
            s.accounts.addAccount(account);
        }
        s.wellbeing = new Wellbeing(s, s.accounts, s.cat);
        s.content = new Content(s.wellbeing, s.cat);
        s.chat = new Chat(s.cat, s.wellbeing);
        s.registerRoutes();
        s.http.createContext(API_PATH, s::serveApi);
        s.http.createContext("/media/", s::serveMedia);
        s.http.createContext("/uploads/", s::serveUpload);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.start();
        RUNNING.add(s);
        return s;
    }

    /** The API base the app appends its paths to, e.g. http://127.0.0.1:8089/v2/api/. */
    public String baseUrl() {
        return apiBaseUrl();
    }

    String apiBaseUrl() {
        return root + API_PATH.substring(1);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        RUNNING.remove(this);
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("backend.port", 8089);
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        }
        BackendServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Backend stand-in running at " + s.baseUrl());
    }

    // region static accessors for runs and tests

    /** The verification token of the last email sent to the address, or null. */
    public static String lastEmailToken(String email) {
        Mail m = lastEmail(email);
        return m == null ? null : m.token;
    }

    public static Mail lastEmail(String email) {
        return email == null ? null : OUTBOX.get(email.trim().toLowerCase(Locale.ROOT));
    }

    /** Makes every auth token of every running server expired (refresh tokens stay valid). */
    public static void expireTokens() {
        for (BackendServer s : RUNNING) {
            synchronized (s) {
                s.accounts.expireAll();
            }
        }
    }

    /** Makes one auth token expired; false when no running server knows it. */
    public static boolean expireToken(String authToken) {
        boolean found = false;
        for (BackendServer s : RUNNING) {
            synchronized (s) {
                found |= s.accounts.expire(authToken);
            }
        }
        return found;
    }

    /** A token of the old form (without a dot) for the account with this email, for auth/replaceAuthToken. */
    public static String issueLegacyToken(String email) {
        for (BackendServer s : RUNNING) {
            synchronized (s) {
                Accounts.User u = s.accounts.byEmail(email);
                if (u != null) {
                    return s.accounts.issueLegacy(u);
                }
            }
        }
        return null;
    }

    /** The push tokens the account with this email has registered (user/registerAndroidToken), oldest first. */
    public static List<String> deviceTokens(String email) {
        List<String> tokens = new java.util.ArrayList<>();
        for (BackendServer s : RUNNING) {
            synchronized (s) {
                Accounts.User u = s.accounts.byEmail(email);
                if (u != null) {
                    tokens.addAll(u.deviceTokens);
                }
            }
        }
        return tokens;
    }

    /** The feedback the account with this email has sent (user/submitDeveloperFeedback), oldest first. */
    public static List<String> feedback(String email) {
        List<String> feedback = new java.util.ArrayList<>();
        for (BackendServer s : RUNNING) {
            synchronized (s) {
                Accounts.User u = s.accounts.byEmail(email);
                if (u != null) {
                    feedback.addAll(u.feedback);
                }
            }
        }
        return feedback;
    }

    // endregion

    void sendMail(String to, String subject, String token, String link, String text) {
        Mail m = new Mail(to, subject, token, link, text);
        OUTBOX.put(to.trim().toLowerCase(Locale.ROOT), m);
        System.out.println("[backend] email to " + to + " (" + subject + "): token " + token + ", link " + link);
    }

    /** Keeps an uploaded image and returns its URL on this server. */
    String storeUpload(byte[] data, String contentType, String filename) {
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        String ext = type.contains("png") ? ".png" : type.contains("gif") ? ".gif" : type.contains("webp") ? ".webp" : ".jpg";
        if (!type.startsWith("image/") && !looksLikeImage(data)) {
            throw ApiException.badRequest("Please upload a photo.");
        }
        String name;
        synchronized (this) {
            name = "u" + (++uploadCount) + ext;
        }
        uploads.put(name, data);
        uploadTypes.put(name, type.startsWith("image/") ? type : "image/jpeg");
        return root + "uploads/" + name;
    }

    private static boolean looksLikeImage(byte[] d) {
        return d.length > 3 && ((d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8 || (d[0] & 0xFF) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G');
    }

    // region HTTP plumbing

    private void serveApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(API_PATH.length());
            if (path.startsWith("media/")) {
                // Image rows of dynamic pages name their file relative to the API base
                // (Networking.getWellbeingUrl), e.g. "media/service.png".
                writeMedia(ex, path.substring("media/".length()));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                writeError(ex, new ApiException(404, 404, "Unknown endpoint: " + path));
                return;
            }
            Request r = new Request(ex, path);
            Object result;
            synchronized (this) {
                Accounts.User u = null;
                if (route.auth == Auth.USER) {
                    u = accounts.authenticate(r.header("AuthToken"));
                } else if (route.auth == Auth.OPTIONAL) {
                    u = accounts.optional(r.header("AuthToken"));
                }
                result = route.handler.handle(r, u);
            }
            if (result instanceof Html) {
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Email</title></head><body><p>"
                        + ((Html) result).text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
                write(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            if (result instanceof TopLevel) {
                body.add(((TopLevel) result).key, ((TopLevel) result).value);
            } else if (result instanceof JsonObject) {
                body.add("data", (JsonObject) result);
            }
            writeJson(ex, 200, body);
        } catch (ApiException e) {
            writeError(ex, e);
        } catch (JsonParseException | IllegalStateException | ClassCastException | DateTimeParseException e) {
            writeError(ex, ApiException.badRequest("The request could not be read: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            writeError(ex, new ApiException(500, 500, "Something went wrong on our side."));
        } finally {
            ex.close();
        }
    }

    private void writeError(HttpExchange ex, ApiException e) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.add("error", Json.obj("code", e.code, "desc", e.getMessage()));
        writeJson(ex, e.status, body);
    }

    private void writeJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        write(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private void serveMedia(HttpExchange ex) throws IOException {
        try {
            writeMedia(ex, ex.getRequestURI().getPath().substring("/media/".length()));
        } finally {
            ex.close();
        }
    }

    private static void writeMedia(HttpExchange ex, String name) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("..")) {
            write(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/com/renlemex/backend/media/" + name)) {
            if (in == null) {
                write(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            write(ex, 200, typeOf(name), Request.readAll(in));
        }
    }

    private void serveUpload(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/uploads/".length());
            byte[] data = uploads.get(name);
            if (data == null) {
                write(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                write(ex, 200, uploadTypes.get(name), data);
            }
        } finally {
            ex.close();
        }
    }

    private static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".wav")) {
            return "audio/wav";
        } else if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (n.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    // endregion

    // region routes

    private void route(String path, Auth auth, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    private JsonObject me(Accounts.User u) {
        return Json.obj("user", accounts.json(u));
    }

    private JsonObject meWithConfig(Accounts.User u) {
        return Json.obj("user", accounts.json(u), "config", accounts.config());
    }

    private static LocalDate date(Request r, String name) {
        try {
            return LocalDate.parse(r.required(name));
        } catch (DateTimeParseException e) {
            throw ApiException.badRequest(name + " must be yyyy-MM-dd.");
        }
    }

    private static Integer optionalInt(Request r, String name) {
        return r.has(name) ? r.intParam(name, 0) : null;
    }

    private void registerRoutes() {
        // auth
        route("auth/getPreAuthToken", Auth.NONE, (r, u) -> accounts.preAuth(r.required("email")));
        route("auth/verifyPreAuthTokens", Auth.NONE, (r, u) -> accounts.verify(r.param("token"), r.param("emailToken")));
        route("auth/validatePreAuthToken", Auth.NONE, (r, u) -> accounts.validate(r.param("token")));
        route("auth/refreshAuthToken", Auth.NONE, (r, u) -> accounts.refresh(r.param("refreshToken")));
        route("auth/replaceAuthToken", Auth.NONE, (r, u) -> accounts.replace(r.header("AuthToken")));
        route("auth/signOut", Auth.NONE, (r, u) -> {
            // Signing out never answers 401, or the app would sign out again on the reply.
            Accounts.User me = accounts.optional(r.header("AuthToken"));
            if (me != null) {
                accounts.signOut(me, r.header("AuthToken"), r.param("token"), r.param("refreshToken"));
            } else if (r.param("refreshToken") != null) {
                accounts.revokeRefresh(r.param("refreshToken"));
            }
            return null;
        });
        route("auth/confirmEmail", Auth.NONE, (r, u) -> new Html(accounts.confirmEmail(r.param("token"))));

        // lists for registration
        route("user/getRoleTypes", Auth.NONE, (r, u) -> Json.obj("roles", cat.listWithout("roles")));
        route("user/getGenderTypes", Auth.NONE, (r, u) -> Json.obj("genders", cat.listWithout("genders")));
        route("organisation/getCampuses", Auth.NONE, (r, u) -> Json.obj("campuses", cat.listWithout("campuses")));
        route("organisation/getCourses", Auth.NONE, (r, u) -> Json.obj("courses", cat.listWithout("courses")));
        route("organisation/getDepartments", Auth.NONE, (r, u) -> Json.obj("departments", cat.listWithout("departments")));
        route("organisation/getStudentCategories", Auth.NONE, (r, u) -> Json.obj("categories", cat.listWithout("studentCategories")));
        route("organisation/getDegreeTypes", Auth.NONE, (r, u) -> Json.obj("types", cat.listWithout("degreeTypes")));

        // user
        route("user/register", Auth.NONE, (r, u) -> accounts.register(r));
        route("user/resendRegistrationEmail", Auth.NONE, (r, u) -> accounts.resendRegistration(r.param("token")));
        route("user/resendVerificationEmail", Auth.USER, (r, u) -> {
            accounts.sendVerification(u);
            return me(u);
        });
        route("user/getMe", Auth.USER, (r, u) -> me(u));
        route("user/update", Auth.USER, (r, u) -> {
            Request.Part file = r.parts.get("file");
            if (file != null) {
                if (file.data.length == 0) {
                    throw ApiException.badRequest("Please choose a photo.");
                }
                u.profileImageUrl = storeUpload(file.data, file.contentType, file.filename);
            } else {
                accounts.applyProfile(u, r, "departmentId", "genderId");
            }
            return meWithConfig(u);
        });
        route("user/updateContactPermission", Auth.USER, (r, u) -> {
            u.contactPermission = r.boolParam("contactPermission") ? 1 : 0;
            return meWithConfig(u);
        });
        route("user/updateDataConsent", Auth.USER, (r, u) -> {
            u.dataConsent = Json.obj("recruiters", r.boolParam("recruiters"), "accommodation", r.boolParam("accommodation"),
                    "lifestyle", r.boolParam("lifestyle"), "health", r.boolParam("health"));
            return meWithConfig(u);
        });
        route("user/updateHabitsPrivacy", Auth.USER, (r, u) -> {
            u.shareHabitCompletion = r.boolParam("shareHabitCompletion");
            return meWithConfig(u);
        });
        route("user/updateDeletionDate", Auth.USER, (r, u) -> {
            accounts.setDeletionDate(u, r.required("deletionDate"));
            return meWithConfig(u);
        });
        route("user/delete", Auth.USER, (r, u) -> {
            accounts.delete(u);
            return Json.obj("userID", u.id);
        });
        route("user/completeOnboarding", Auth.USER, (r, u) -> {
            u.onboardingCompleted = 1;
            return me(u);
        });
        route("user/updateUserTimeZone", Auth.USER, (r, u) -> {
            accounts.setTimeZone(u, r.param("tz"));
            return me(u);
        });
        route("user/updateEmailAddress", Auth.USER, (r, u) -> {
            accounts.changeEmail(u, r.required("email"));
            return me(u);
        });
        route("user/registerAndroidToken", Auth.USER, (r, u) -> {
            u.deviceTokens.add(r.required("token"));
            return null;
        });
        route("user/getNotificationSettings", Auth.USER, (r, u) -> accounts.notificationSettings(u));
        route("user/updateNotificationSetting", Auth.USER, (r, u) -> {
            accounts.setNotification(u, r.requiredInt("id"), r.boolParam("isOn"));
            return null;
        });
        route("user/submitDeveloperFeedback", Auth.USER, (r, u) -> {
            String feedback = r.required("feedback");
            if (feedback.length() > 2000) {
                throw ApiException.badRequest("Please keep your feedback under 2000 characters.");
            }
            u.feedback.add(feedback);
            return null;
        });
        route("user/getRecommendations", Auth.USER, (r, u) -> wellbeing.recommendations(r));
        route("user/getAppConfig", Auth.USER, (r, u) -> Json.obj("config", accounts.config()));

        // habits
        route("habit/getWellbeingCategories", Auth.USER, (r, u) -> Json.obj("wellbeingCategories", cat.listWithout("wellbeingCategories")));
        route("habit/getWellbeingMenuItems", Auth.USER, (r, u) -> content.menuItems());
        route("habit/getHabits", Auth.USER, (r, u) -> wellbeing.habits(u, r.requiredInt("categoryID")));
        route("habit/getHabit", Auth.USER, (r, u) -> Json.obj("habit", Wellbeing.habitJson(wellbeing.requireHabit(r.requiredInt("habitID"), u))));
        route("habit/createUserHabit", Auth.USER, (r, u) -> wellbeing.createUserHabit(u, r));
        route("habit/getPomodoroSuggestions", Auth.USER, (r, u) -> wellbeing.pomodoroSuggestions(u, r.intParam("breakCount", 1), r.intParam("breakLength", 5)));
        route("habit/getHabitLogs", Auth.USER, (r, u) -> wellbeing.habitLogs(u, date(r, "date")));
        route("habit/appendScheduleLogs", Auth.USER, (r, u) -> wellbeing.appendScheduleLogs(u));
        route("habit/updateHabitSchedule", Auth.USER, (r, u) -> wellbeing.updateSchedule(u, r));
        route("habit/deleteHabitSchedule", Auth.USER, (r, u) -> wellbeing.deleteSchedule(u, r.requiredInt("habitScheduleID")));
        route("habit/getHabitSchedule", Auth.USER, (r, u) -> wellbeing.schedule(u, r.requiredInt("habitID")));
        route("habit/getSchedule", Auth.USER, (r, u) -> wellbeing.allSchedules(u));
        route("habit/createInitialSchedule", Auth.USER, (r, u) -> wellbeing.initialSchedule(u, r));
        route("habit/updateScheduledLogCompletion", Auth.USER, (r, u) -> wellbeing.updateLogCompletion(u, r));
        route("habit/createUnscheduledLog", Auth.USER, (r, u) -> wellbeing.createUnscheduledLog(u, r));
        route("habit/deleteUnscheduledLog", Auth.USER, (r, u) -> wellbeing.deleteUnscheduledLog(u, r.requiredInt("habitLogID")));
        route("habit/getTotalCompletionStats", Auth.USER, (r, u) -> wellbeing.completionStats(u, r.requiredInt("habitID")));
        route("habit/getTotalDayCompletion", Auth.USER, (r, u) -> wellbeing.dayCompletions(u, r.requiredInt("habitID"), date(r, "date")));
        route("habit/getCategoryStreaks", Auth.USER, (r, u) -> wellbeing.categoryStreaks(u));

        // habit Q&A
        route("habitQuestion/getQuestions", Auth.USER, (r, u) -> wellbeing.questions(u, r.requiredInt("habitID")));
        route("habitQuestion/getQuestion", Auth.USER, (r, u) -> wellbeing.question(u, r.requiredInt("questionID")));
        route("habitQuestion/getAnswers", Auth.USER, (r, u) -> wellbeing.answers(u, r.requiredInt("questionID")));
        route("habitQuestion/submitQuestion", Auth.USER, (r, u) -> wellbeing.submitQuestion(u, r));
        route("habitQuestion/updateQuestion", Auth.USER, (r, u) -> wellbeing.updateQuestion(u, r));
        route("habitQuestion/deleteQuestion", Auth.USER, (r, u) -> new TopLevel("deleteData", wellbeing.deleteQuestion(u, r.requiredInt("questionID"))));
        route("habitQuestion/submitAnswer", Auth.USER, (r, u) -> wellbeing.submitAnswer(u, r));
        route("habitQuestion/updateAnswerLike", Auth.USER, (r, u) -> wellbeing.like(u, r.requiredInt("answerID"), r.boolParam("liked")));
        route("habitQuestion/reportQuestion", Auth.USER, (r, u) -> wellbeing.report(u, "question", r.requiredInt("questionID"), r.param("message")));
        route("habitQuestion/reportAnswer", Auth.USER, (r, u) -> wellbeing.report(u, "answer", r.requiredInt("answerID"), r.param("message")));

        // statistics
        route("stats/getWellbeingStats", Auth.USER, (r, u) -> wellbeing.monthlyStats(u, r.requiredInt("month"), r.requiredInt("year"), null, null));
        route("stats/getCategoryStats", Auth.USER, (r, u) -> wellbeing.monthlyStats(u, r.requiredInt("month"), r.requiredInt("year"), r.requiredInt("categoryID"), null));
        route("stats/getHabitStats", Auth.USER, (r, u) -> {
            int habitId = r.requiredInt("habitID");
            wellbeing.requireHabit(habitId, u);
            return wellbeing.monthlyStats(u, r.requiredInt("month"), r.requiredInt("year"), null, habitId);
        });

        // challenges and awards
        route("challenge/getChallenges", Auth.USER, (r, u) -> wellbeing.challenges(u));
        route("challenge/getChallenge", Auth.USER, (r, u) -> Json.obj("challenge", wellbeing.challengeJson(wellbeing.requireChallenge(r.requiredInt("challengeID")), u)));
        route("challenge/joinChallenge", Auth.USER, (r, u) -> wellbeing.join(u, r.requiredInt("challengeID")));
        route("challenge/leaveChallenge", Auth.USER, (r, u) -> wellbeing.leave(u, r.requiredInt("challengeID")));
        route("challenge/getDailyCompletion", Auth.USER, (r, u) -> wellbeing.dailyCompletion(u, r.requiredInt("challengeID")));
        route("award/getUserAwards", Auth.USER, (r, u) -> wellbeing.userAwards(u));
        route("award/getUserAward", Auth.USER, (r, u) -> wellbeing.userAward(u, r.requiredInt("id")));
        route("award/getCategoryCurrentStreak", Auth.USER, (r, u) -> wellbeing.currentStreak(u, r.requiredInt("categoryID"),
                r.has("date") ? date(r, "date") : u.today()));

        // assessments and scores
        route("assessment/getAssessment", Auth.OPTIONAL, (r, u) -> content.assessment(r.requiredInt("assessmentID")));
        route("assessment/getAssessmentForType", Auth.OPTIONAL, (r, u) -> content.assessmentForType(r.requiredInt("assessmentTypeID")));
        route("assessment/submitUserResponse", Auth.USER, (r, u) -> {
            content.submitAssessment(u, r);
            return null;
        });
        route("assessment/recordAssessmentView", Auth.USER, (r, u) -> {
            content.recordView(u, r.requiredInt("assessmentID"));
            return null;
        });
        route("scoring/getQuestions", Auth.OPTIONAL, (r, u) -> content.scoringQuestions());
        route("scoring/getUserScores", Auth.USER, (r, u) -> content.userScores(u));
        route("scoring/getNextAssessmentDate", Auth.USER, (r, u) -> content.nextAssessmentDate(u));
        route("scoring/getSosPage", Auth.OPTIONAL, (r, u) -> content.sosPage());

        // surveys and podcasts
        route("survey/getSurvey", Auth.USER, (r, u) -> content.survey(r.requiredInt("surveyID")));
        route("survey/submitResponse", Auth.USER, (r, u) -> content.submitSurvey(u, r));
        route("podcast/getPodcast", Auth.USER, (r, u) -> content.podcast(u, r.requiredInt("podcastID")));
        route("podcast/verifyPodcastCompleted", Auth.USER, (r, u) -> content.verifyCompleted(u, r.requiredInt("podcastID")));
        route("podcast/logPodcastEvent", Auth.USER, (r, u) -> {
            content.logEvent(u, r);
            return null;
        });
        route("podcast/submitFeedback", Auth.USER, (r, u) -> {
            content.feedback(u, r);
            return null;
        });
        route("podcast/submitNextStepResponse", Auth.USER, (r, u) -> content.submitNextSteps(u, r));

        // emotions and journal
        route("emotion/getEmotions", Auth.USER, (r, u) -> content.emotions());
        route("emotion/createEmotionLog", Auth.USER, (r, u) -> content.createEmotionLog(u, r));
        route("emotion/getEmotionsHistory", Auth.USER, (r, u) -> content.emotionHistory(u, r.requiredInt("year"), r.requiredInt("month")));
        route("emotion/getRecommendedPodcasts", Auth.USER, (r, u) -> content.recommendedPodcasts(u, r.requiredInt("emotionID")));
        route("journal/getEntries", Auth.USER, (r, u) -> content.entries(u, r.requiredInt("year"), r.requiredInt("month")));
        route("journal/updateEmotionLog", Auth.USER, (r, u) -> {
            content.updateEmotionLog(u, r);
            return null;
        });
        route("journal/deleteEmotionLog", Auth.USER, (r, u) -> {
            content.deleteEmotionLog(u, r.requiredInt("id"));
            return null;
        });
        route("journal/updateJournalNote", Auth.USER, (r, u) -> {
            content.updateNote(u, r);
            return null;
        });
        route("journal/deleteJournalNote", Auth.USER, (r, u) -> {
            content.deleteNote(u, r.requiredInt("id"));
            return null;
        });

        // feed, services, offers
        route("feed/getItems", Auth.USER, (r, u) -> content.feed(u, r));
        route("feed/getPost", Auth.USER, (r, u) -> content.post(u, r.requiredInt("id")));
        route("feed/newItemsAvailable", Auth.USER, (r, u) -> content.newItemsAvailable(u, r.doubleParam("after", 0)));
        route("service/getAppServices", Auth.USER, (r, u) -> content.services(optionalInt(r, "sectionTypeID"), optionalInt(r, "parentID")));
        route("service/getService", Auth.USER, (r, u) -> content.service(r.requiredInt("serviceID")));
        route("offer/getOffers", Auth.USER, (r, u) -> content.offers());

        // chat
        route("chat/getChatFlowForTrigger", Auth.OPTIONAL, (r, u) -> chat.flowForTrigger(u, r.requiredInt("triggerID"), r.intParam("habitID", 0)));
        route("chat/getNextMessage", Auth.OPTIONAL, (r, u) -> chat.nextMessage(u, r));
        route("chat/getPinnedChatFlows", Auth.OPTIONAL, (r, u) -> chat.pinned());
        route("chat/getQuickAccessChatFlows", Auth.OPTIONAL, (r, u) -> chat.quickAccess());
    }

    // endregion
}
