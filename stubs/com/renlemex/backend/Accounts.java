/*
 * Stand-in for the app's backend (the server at the base URL, which can't be had here): accounts
 * and tokens. Sign-in is by email: auth/getPreAuthToken issues a pre-auth token and emails a
 * verification token (kept in the outbox); auth/verifyPreAuthTokens checks both and issues an auth
 * token (with a dot, as the app expects of current tokens) and a refresh token. Auth tokens expire
 * after backend.tokenTtlSeconds (default one hour); an expired one is answered with error code 503
 * so the app refreshes it, an unknown or revoked one with 401 so the app signs out.
 */
package com.renlemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class Accounts {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern TZ = Pattern.compile("^[+-]\\d{2}:\\d{2}$");
    private static final long EMAIL_RESEND_MILLIS = 60_000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    static final class User {
        int id;
        String firstName;
        String lastName;
        String email;
        String dob;
        int genderId;
        int roleId;
        int campusId;
        int courseId;
        int startYear;
        int courseLength;
        int departmentId;
        int studentCategoryId;
        int degreeTypeId;
        boolean emailValidated;
        int contactPermission;
        String profileImageUrl;
        long nextEmailAt;
        int onboardingCompleted;
        boolean completedWellbeingScore;
        boolean shareHabitCompletion = true;
        String tz = "+00:00";
        String deletionDate;
        JsonObject dataConsent;
        boolean skipValidation;
        boolean deleted;
        /** A member of the seeded community: other students whose completions the app shows. */
        boolean community;
        final Map<Integer, Boolean> notifications = new HashMap<>();
        final Set<String> deviceTokens = new LinkedHashSet<>();
        final List<String> feedback = new ArrayList<>();

        LocalDate today() {
            return LocalDate.now(ZoneOffset.of(tz));
        }

        String displayName() {
            String last = lastName == null || lastName.isEmpty() ? "" : " " + lastName.charAt(0) + ".";
            return (firstName == null || firstName.isEmpty() ? "Student" : firstName) + last;
        }
    }

    static final class Session {
        final String authToken;
        final String refreshToken;
        final int userId;
        long expiresAt;

        Session(String authToken, String refreshToken, int userId, long expiresAt) {
            this.authToken = authToken;
            this.refreshToken = refreshToken;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** A sign-in (or registration) waiting for its emailed token. */
    static final class PreAuth {
        final String token;
        final int userId;
        final String email;
        String emailToken;
        boolean confirmed;
        boolean used;

        PreAuth(String token, int userId, String email) {
            this.token = token;
            this.userId = userId;
            this.email = email;
        }
    }

    /** An emailed link that verifies a signed-in user's (new) address. */
    static final class EmailCheck {
        final String token;
        final int userId;
        final String email;

        EmailCheck(String token, int userId, String email) {
            this.token = token;
            this.userId = userId;
            this.email = email;
        }
    }

    private final BackendServer server;
    private final Catalogue cat;
    final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, PreAuth> preAuths = new HashMap<>();
    private final Map<String, EmailCheck> emailChecks = new HashMap<>();
    private int nextUserId = 1;

    Accounts(BackendServer server, Catalogue cat) {
        this.server = server;
        this.cat = cat;
    }

    static long ttlMillis() {
        String v = System.getProperty("backend.tokenTtlSeconds");
        long seconds = 3600;
        if (v != null && !v.trim().isEmpty()) {
            seconds = Long.parseLong(v.trim());
        }
        return seconds * 1000L;
    }

    static String random(int length) {
        char[] c = new char[length];
        for (int i = 0; i < length; i++) {
            c[i] = ALPHABET[RANDOM.nextInt(ALPHABET.length)];
        }
        return new String(c);
    }

    // region tokens

    User authenticate(String authToken) {
        if (authToken == null || authToken.trim().isEmpty()) {
            throw new ApiException(401, 401, "Please sign in.");
        }
        Session s = sessions.get(authToken.trim());
        User u = s == null ? null : users.get(s.userId);
        if (u == null || u.deleted) {
            throw new ApiException(401, 401, "Your session is no longer valid. Please sign in again.");
        }
        if (System.currentTimeMillis() >= s.expiresAt) {
            throw new ApiException(401, BackendServer.ERROR_REFRESH_TOKEN, "Auth token expired");
        }
        return u;
    }

    /**
     * The user a token belongs to, expired or not, or null (for endpoints open to everyone, such as
     * the chat, which the app does not retry after a refresh).
     */
    User optional(String authToken) {
        Session s = authToken == null ? null : sessions.get(authToken.trim());
        User u = s == null ? null : users.get(s.userId);
        return u == null || u.deleted ? null : u;
    }

    JsonObject issue(User u) {
        String refresh = "r" + random(40);
        refreshTokens.put(refresh, u.id);
        String auth = newSession(u.id, refresh);
        return Json.obj("authToken", auth, "refreshToken", refresh);
    }

    private String newSession(int userId, String refresh) {
        String auth = random(24) + "." + random(24);
        sessions.put(auth, new Session(auth, refresh, userId, System.currentTimeMillis() + ttlMillis()));
        return auth;
    }

    /** auth/refreshAuthToken: a new auth token for a valid refresh token, whatever the old token's state. */
    JsonObject refresh(String refreshToken) {
        Integer userId = refreshToken == null ? null : refreshTokens.get(refreshToken.trim());
        User u = userId == null ? null : users.get(userId);
        if (u == null || u.deleted) {
            throw new ApiException(401, 401, "Your session is no longer valid. Please sign in again.");
        }
        return Json.obj("authToken", newSession(u.id, refreshToken.trim()));
    }

    /** auth/replaceAuthToken: a token without a dot (or any valid one) is swapped for a new pair. */
    JsonObject replace(String authToken) {
        User u = authenticate(authToken);
        Session old = sessions.remove(authToken.trim());
        if (old != null && old.refreshToken != null) {
            revokeRefresh(old.refreshToken);
        }
        return issue(u);
    }

    /** A token of the old form (no dot, no refresh token), for a run that has to start from one. */
    String issueLegacy(User u) {
        String token = random(32);
        sessions.put(token, new Session(token, null, u.id, Long.MAX_VALUE));
        return token;
    }

    void revokeRefresh(String refreshToken) {
        refreshTokens.remove(refreshToken);
        sessions.values().removeIf(s -> refreshToken.equals(s.refreshToken));
    }

    void expireAll() {
        long now = System.currentTimeMillis();
        for (Session s : sessions.values()) {
            if (s.refreshToken != null) {
                s.expiresAt = Math.min(s.expiresAt, now - 1);
            }
        }
    }

    boolean expire(String authToken) {
        Session s = sessions.get(authToken);
        if (s == null) {
            return false;
        }
        s.expiresAt = System.currentTimeMillis() - 1;
        return true;
    }

    void signOut(User u, String authToken, String deviceToken, String refreshToken) {
        if (deviceToken != null) {
            u.deviceTokens.remove(deviceToken);
        }
        Session s = sessions.get(authToken);
        String refresh = refreshToken != null ? refreshToken : s == null ? null : s.refreshToken;
        if (refresh != null && Integer.valueOf(u.id).equals(refreshTokens.get(refresh))) {
            revokeRefresh(refresh);
        }
        sessions.remove(authToken);
    }

    private void revokeAll(User u) {
        sessions.values().removeIf(s -> s.userId == u.id);
        refreshTokens.values().removeIf(id -> id == u.id);
    }

    // endregion

    // region email sign-in

    User byEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User u : users.values()) {
            if (!u.deleted && u.email != null && u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private static String checkEmail(String email) {
        String e = email == null ? "" : email.trim();
        if (!EMAIL.matcher(e).matches()) {
            throw ApiException.badRequest("Please enter a valid email address.");
        }
        return e;
    }

    JsonObject preAuth(String email) {
        String e = checkEmail(email);
        User u = byEmail(e);
        if (u == null || u.community) {
            throw ApiException.notFound("We couldn't find an account for " + e + ". Please register first.");
        }
        tidy();
        PreAuth pa = new PreAuth(random(32), u.id, u.email);
        preAuths.put(pa.token, pa);
        sendSignInMail(pa, "Sign in to " + appName());
        return Json.obj("preAuthToken", pa.token, "email", u.email, "sa", false, "supportEmail", cat.supportEmail());
    }

    private String appName() {
        String n = Json.str(cat.section("organisation"), "appName");
        return n == null ? "the app" : n;
    }

    private void sendSignInMail(PreAuth pa, String subject) {
        pa.emailToken = random(20);
        pa.confirmed = false;
        User u = users.get(pa.userId);
        u.nextEmailAt = System.currentTimeMillis() + EMAIL_RESEND_MILLIS;
        String appLink = "renlemex://authentication?token=" + pa.emailToken;
        String webLink = server.apiBaseUrl() + "auth/confirmEmail?token=" + pa.emailToken;
        String text = "Hi " + (u.firstName == null ? "there" : u.firstName) + ",\n\nTap this link on your phone to sign in: "
                + appLink + "\nOr open " + webLink + " in a browser.\nYour verification token is " + pa.emailToken + ".";
        server.sendMail(pa.email, subject, pa.emailToken, appLink, text);
    }

    JsonObject verify(String preAuthToken, String emailToken) {
        PreAuth pa = preAuthToken == null ? null : preAuths.get(preAuthToken.trim());
        if (pa == null || pa.used || emailToken == null || !emailToken.trim().equals(pa.emailToken)) {
            throw ApiException.badRequest("This sign-in link is not valid any more. Please ask for a new one.");
        }
        return complete(pa);
    }

    /** The deprecated check: succeeds once the emailed link was opened in a browser. */
    JsonObject validate(String preAuthToken) {
        PreAuth pa = preAuthToken == null ? null : preAuths.get(preAuthToken.trim());
        if (pa == null || pa.used) {
            throw ApiException.badRequest("This sign-in request is not valid any more.");
        }
        if (!pa.confirmed) {
            throw ApiException.badRequest("Please open the link we emailed to " + pa.email + " first.");
        }
        return complete(pa);
    }

    private JsonObject complete(PreAuth pa) {
        User u = users.get(pa.userId);
        if (u == null || u.deleted) {
            throw ApiException.notFound("This account does not exist any more.");
        }
        pa.used = true;
        if (u.email != null && u.email.equalsIgnoreCase(pa.email)) {
            u.emailValidated = true;
        }
        return Json.obj("auth", issue(u), "user", json(u));
    }

    /** The page an emailed link opens in a browser (auth/confirmEmail). */
    String confirmEmail(String token) {
        if (token != null) {
            for (PreAuth pa : preAuths.values()) {
                if (token.equals(pa.emailToken) && !pa.used) {
                    pa.confirmed = true;
                    User u = users.get(pa.userId);
                    if (u != null && u.email != null && u.email.equalsIgnoreCase(pa.email)) {
                        u.emailValidated = true;
                    }
                    return "Thanks, your email address is confirmed. You can go back to the app now.";
                }
            }
            EmailCheck check = emailChecks.remove(token);
            if (check != null) {
                User u = users.get(check.userId);
                if (u != null && check.email.equalsIgnoreCase(u.email)) {
                    u.emailValidated = true;
                    return "Thanks, " + check.email + " is verified.";
                }
            }
        }
        return "This link is not valid any more.";
    }

    JsonObject resendRegistration(String preAuthToken) {
        PreAuth pa = preAuthToken == null ? null : preAuths.get(preAuthToken.trim());
        if (pa == null || pa.used) {
            throw ApiException.badRequest("This sign-in request is not valid any more. Please start again.");
        }
        checkResend(users.get(pa.userId));
        sendSignInMail(pa, "Your link to " + appName());
        return Json.obj("preAuthToken", pa.token);
    }

    private static void checkResend(User u) {
        if (u != null && System.currentTimeMillis() < u.nextEmailAt) {
            throw ApiException.badRequest("We've just sent you an email. Please wait a minute before asking for another.");
        }
    }

    void sendVerification(User u) {
        if (u.email == null) {
            throw ApiException.badRequest("Please add an email address first.");
        }
        if (u.emailValidated) {
            throw ApiException.badRequest("Your email address is already verified.");
        }
        checkResend(u);
        EmailCheck check = new EmailCheck(random(20), u.id, u.email);
        emailChecks.values().removeIf(c -> c.userId == u.id);
        emailChecks.put(check.token, check);
        u.nextEmailAt = System.currentTimeMillis() + EMAIL_RESEND_MILLIS;
        String link = server.apiBaseUrl() + "auth/confirmEmail?token=" + check.token;
        server.sendMail(u.email, "Verify your email address", check.token, link,
                "Hi " + (u.firstName == null ? "there" : u.firstName) + ",\n\nPlease verify your email address by opening " + link + ".");
    }

    void changeEmail(User u, String email) {
        String e = checkEmail(email);
        User other = byEmail(e);
        if (other != null && other.id != u.id) {
            throw ApiException.badRequest("Another account already uses " + e + ".");
        }
        if (e.equalsIgnoreCase(u.email) && u.emailValidated) {
            return;
        }
        u.email = e;
        u.emailValidated = false;
        u.nextEmailAt = 0;
        sendVerification(u);
    }

    // endregion

    // region registration and profile

    JsonObject register(Request r) {
        int roleId = r.requiredInt("roleID");
        if (cat.byId("roles", roleId) == null) {
            throw ApiException.badRequest("Please choose who you are at the university.");
        }
        String email = r.param("email");
        boolean noEmail = email == null || email.trim().isEmpty();
        if (noEmail && roleId != BackendServer.ROLE_WITHOUT_EMAIL) {
            throw ApiException.badRequest("Please enter your university email address.");
        }
        if (!noEmail) {
            email = checkEmail(email);
            if (byEmail(email) != null) {
                throw ApiException.badRequest("An account already uses " + email + ". Please log in instead.");
            }
        }
        User u = new User();
        u.roleId = roleId;
        u.email = noEmail ? null : email;
        u.firstName = trimOrNull(r.param("firstName"));
        u.lastName = trimOrNull(r.param("lastName"));
        u.skipValidation = r.boolParam("skipValidation");
        applyProfile(u, r, "departmentID", "genderID");
        u.id = nextUserId++;
        users.put(u.id, u);

        JsonObject data = new JsonObject();
        if (u.email != null) {
            PreAuth pa = new PreAuth(random(32), u.id, u.email);
            preAuths.put(pa.token, pa);
            sendSignInMail(pa, "Welcome to " + appName() + ": verify your email");
            data.addProperty("preAuthToken", pa.token);
        } else {
            data.add("auth", issue(u));
        }
        data.add("user", json(u));
        data.addProperty("supportEmail", cat.supportEmail());
        data.add("config", config());
        data.add("wellbeingCategories", cat.listWithout("wellbeingCategories"));
        for (String empty : new String[]{"habits", "logHabits", "scheduleHabits", "logs", "services", "schedule"}) {
            data.add(empty, new JsonArray());
        }
        return data;
    }

    private static String trimOrNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    /** user/update (JSON) and the optional fields of user/register. */
    void applyProfile(User u, Request r, String departmentKey, String genderKey) {
        if (r.has("firstName")) {
            u.firstName = trimOrNull(r.param("firstName"));
        }
        if (r.has("lastName")) {
            u.lastName = trimOrNull(r.param("lastName"));
        }
        if (r.has("dob")) {
            String dob = r.param("dob").trim();
            try {
                LocalDate d = LocalDate.parse(dob);
                if (d.isAfter(LocalDate.now())) {
                    throw ApiException.badRequest("Your date of birth can't be in the future.");
                }
            } catch (DateTimeParseException e) {
                throw ApiException.badRequest("Date of birth must be yyyy-MM-dd.");
            }
            u.dob = dob;
        }
        if (r.has(genderKey)) {
            u.genderId = listValue("genders", r.intParam(genderKey, 0), "gender");
        }
        if (r.has("campusID")) {
            u.campusId = listValue("campuses", r.intParam("campusID", 0), "campus");
        }
        if (r.has("courseID")) {
            u.courseId = listValue("courses", r.intParam("courseID", 0), "course");
        }
        if (r.has(departmentKey)) {
            u.departmentId = listValue("departments", r.intParam(departmentKey, 0), "department");
        }
        if (r.has("studentCategoryID")) {
            u.studentCategoryId = listValue("studentCategories", r.intParam("studentCategoryID", 0), "student category");
        }
        if (r.has("degreeTypeID")) {
            u.degreeTypeId = listValue("degreeTypes", r.intParam("degreeTypeID", 0), "degree type");
        }
        if (r.has("startYear")) {
            int y = r.intParam("startYear", 0);
            if (y != 0 && (y < 1950 || y > LocalDate.now().getYear() + 2)) {
                throw ApiException.badRequest("Please check the year you started.");
            }
            u.startYear = y;
        }
        if (r.has("courseLength")) {
            int l = r.intParam("courseLength", 0);
            if (l < 0 || l > 10) {
                throw ApiException.badRequest("Please check the length of your course.");
            }
            u.courseLength = l;
        }
    }

    private int listValue(String list, int id, String what) {
        if (id > 0 && cat.byId(list, id) == null) {
            throw ApiException.badRequest("Unknown " + what + ".");
        }
        return Math.max(id, 0);
    }

    void setTimeZone(User u, String tz) {
        if (tz == null || !TZ.matcher(tz.trim()).matches()) {
            throw ApiException.badRequest("Time zone must look like +hh:mm.");
        }
        try {
            ZoneOffset.of(tz.trim());
        } catch (RuntimeException e) {
            throw ApiException.badRequest("Unknown time zone offset.");
        }
        u.tz = tz.trim();
    }

    void setDeletionDate(User u, String date) {
        try {
            LocalDate d = LocalDate.parse(date.trim());
            if (d.isBefore(u.today())) {
                throw ApiException.badRequest("The deletion date can't be in the past.");
            }
            u.deletionDate = d.toString();
        } catch (DateTimeParseException e) {
            throw ApiException.badRequest("The deletion date must be yyyy-MM-dd.");
        }
    }

    void delete(User u) {
        u.deleted = true;
        revokeAll(u);
        u.deviceTokens.clear();
    }

    JsonObject notificationSettings(User u) {
        JsonArray prefs = new JsonArray();
        for (JsonObject p : cat.list("notificationPreferences")) {
            int id = Json.num(p, "id", 0);
            boolean on = u.notifications.containsKey(id) ? u.notifications.get(id) : Json.bool(p, "defaultOn");
            prefs.add(Json.obj("id", id, "title", Json.str(p, "title"), "description", Json.str(p, "description"), "isOn", on ? 1 : 0));
        }
        return Json.obj("preferences", prefs);
    }

    void setNotification(User u, int id, boolean on) {
        if (cat.byId("notificationPreferences", id) == null) {
            throw ApiException.notFound("Unknown notification setting.");
        }
        u.notifications.put(id, on);
    }

    // endregion

    /** The user as the app's User entity reads it (Gson names of data/entity/user/User). */
    JsonObject json(User u) {
        JsonObject o = Json.obj(
                "id", u.id,
                "firstName", u.firstName,
                "lastName", u.lastName,
                "email", u.email,
                "dob", u.dob,
                "genderID", u.genderId,
                "genderName", name("genders", u.genderId),
                "roleID", u.roleId,
                "organisationName", cat.organisationName(),
                "campusID", u.campusId,
                "campusName", name("campuses", u.campusId),
                "courseID", u.courseId,
                "courseName", name("courses", u.courseId),
                "courseStartYear", u.startYear,
                "courseLength", u.courseLength,
                "departmentID", u.departmentId,
                "departmentName", name("departments", u.departmentId),
                "studentCategoryID", u.studentCategoryId,
                "studentCategoryName", name("studentCategories", u.studentCategoryId),
                "degreeTypeID", u.degreeTypeId,
                "degreeTypeName", name("degreeTypes", u.degreeTypeId),
                "emailValidated", u.emailValidated,
                "contactPermission", u.contactPermission,
                "profileImageURL", u.profileImageUrl,
                "nextEmail", u.nextEmailAt > 0 ? Json.stamp(u.nextEmailAt) : null,
                "canLogout", 1,
                "canChangeEmail", 1,
                "onboardingCompleted", u.onboardingCompleted,
                "qaDisabled", Json.bool(cat.section("organisation"), "qaEnabled") ? 0 : 1,
                "completedWellbeingScore", u.completedWellbeingScore,
                "shareHabitCompletion", u.shareHabitCompletion ? 1 : 0,
                "deletionDate", u.deletionDate,
                "dataConsent", u.dataConsent,
                "timeZone", u.tz);
        if (u.email == null) {
            o.add("alert", alert("provideEmail", "Add your email address",
                    "Add your university email address to use every part of the app.", "#C62828"));
            o.add("qaAlert", alert("provideEmail", "Add my email",
                    "Questions and answers open once you have added and verified your email address.", "#C62828"));
        } else if (!u.emailValidated) {
            o.add("alert", alert("verifyEmail", "Verify your email address",
                    "We sent a link to " + u.email + ". Open it to verify your address.", "#EF6C00"));
            o.add("qaAlert", alert("verifyEmail", "Verify my email",
                    "Questions and answers open once you have verified " + u.email + ".", "#EF6C00"));
        }
        return o;
    }

    private static JsonObject alert(String type, String title, String message, String color) {
        return Json.obj("type", type, "title", title, "message", message, "color", color);
    }

    private String name(String list, int id) {
        JsonObject o = id > 0 ? cat.byId(list, id) : null;
        return o == null ? null : Json.str(o, "name");
    }

    /** The app settings (AppConfig entity). */
    JsonObject config() {
        JsonObject c = Json.copy(cat.section("appConfig"));
        c.addProperty("supportEmail", cat.supportEmail());
        return c;
    }

    User user(int id) {
        return users.get(id);
    }

    /** An account of the catalogue that exists before the app starts: it signs in by email. */
    void addAccount(JsonObject account) {
        User u = new User();
        u.id = nextUserId++;
        u.email = Json.str(account, "email");
        u.firstName = Json.str(account, "firstName");
        u.lastName = Json.str(account, "lastName");
        u.dob = Json.str(account, "dob");
        u.genderId = Json.num(account, "genderID", 0);
        u.roleId = Json.num(account, "roleID", 1);
        u.campusId = Json.num(account, "campusID", 0);
        u.courseId = Json.num(account, "courseID", 0);
        u.startYear = Json.num(account, "startYear", 0);
        u.courseLength = Json.num(account, "courseLength", 0);
        u.emailValidated = true;
        u.onboardingCompleted = Json.num(account, "onboardingCompleted", 1);
        users.put(u.id, u);
    }

    /** A community member of the catalogue (no sign-in), for the completions other users see. */
    User addCommunityMember(JsonObject member) {
        User u = new User();
        u.id = nextUserId++;
        u.firstName = Json.str(member, "firstName");
        u.lastName = Json.str(member, "lastName");
        u.roleId = Json.num(member, "roleID", 1);
        u.profileImageUrl = Json.str(member, "profileImageURL");
        u.emailValidated = true;
        u.onboardingCompleted = 1;
        u.community = true;
        users.put(u.id, u);
        return u;
    }

    /** Drops pre-auth requests that were used, so the map does not only grow. */
    void tidy() {
        Iterator<PreAuth> it = preAuths.values().iterator();
        while (it.hasNext()) {
            if (it.next().used) {
                it.remove();
            }
        }
    }
}
