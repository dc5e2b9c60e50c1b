/*
 * Blocking HTTP client for the app's backend. Each public method turns its arguments into query
 * parameters on a GET URL, or into a POST body (URL-encoded form, JSON through JsonBody.Builder,
 * or multipart for image uploads), and passes it to performBasicNetworking. That helper runs
 * performNetworkingForCall, which attaches the stored auth token and fixed client headers,
 * executes the OkHttp call synchronously on the calling thread, posts the raw status code and body
 * to the OnHttpStatusCodeListener on the main looper, and returns the body for gson to parse into
 * the requested BaseResponse subtype. Failures while sending or parsing are logged and become a
 * null result, and most methods also return null without any traffic when the default
 * SharedPreferences hold no "_authToken" key. Those preferences are the shared state: the token is
 * read on every request, and a plaintext token found there is rewritten in encrypted form.
 */
package com.renlemex.renlemex.data.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.ArrayMap;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.renlemex.renlemex.BuildConfig;
import com.renlemex.renlemex.data.entity.chat.AppValues;
import com.renlemex.renlemex.data.entity.scoring.ScoringAnswer;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitGoals;
import com.renlemex.renlemex.data.network.json.BaseResponse;
import com.renlemex.renlemex.data.network.json.UpdateTokenResponse;
import com.renlemex.renlemex.data.network.json.assessment.AssessmentResponse;
import com.renlemex.renlemex.data.network.json.assessment.QuestionsResponse;
import com.renlemex.renlemex.data.network.json.assessment.SosPageResponse;
import com.renlemex.renlemex.data.network.json.assessment.TakeNextAssessmentResponse;
import com.renlemex.renlemex.data.network.json.assessment.UserScoresResponse;
import com.renlemex.renlemex.data.network.json.audio.NextStepSubmissionResponse;
import com.renlemex.renlemex.data.network.json.audio.PodcastsResponse;
import com.renlemex.renlemex.data.network.json.awards.AwardResponse;
import com.renlemex.renlemex.data.network.json.awards.AwardsResponse;
import com.renlemex.renlemex.data.network.json.awards.CurrentStreakResponse;
import com.renlemex.renlemex.data.network.json.challenges.ChallengeDailyResponse;
import com.renlemex.renlemex.data.network.json.challenges.ChallengeResponse;
import com.renlemex.renlemex.data.network.json.challenges.ChallengesResponse;
import com.renlemex.renlemex.data.network.json.chat.ChatFlowIdResponse;
import com.renlemex.renlemex.data.network.json.chat.ChatFlowResponse;
import com.renlemex.renlemex.data.network.json.chat.ChatMessageResponse;
import com.renlemex.renlemex.data.network.json.chat.PinnedChatFlowResponse;
import com.renlemex.renlemex.data.network.json.emotion.EmotionLogsResponse;
import com.renlemex.renlemex.data.network.json.emotion.EmotionsResponse;
import com.renlemex.renlemex.data.network.json.emotion.JournalEntriesResponse;
import com.renlemex.renlemex.data.network.json.emotion.UserEmotionResponse;
import com.renlemex.renlemex.data.network.json.feed.FeedPostResponse;
import com.renlemex.renlemex.data.network.json.feed.FeedPostsResponse;
import com.renlemex.renlemex.data.network.json.feed.NewItemsAvailableResponse;
import com.renlemex.renlemex.data.network.json.login.PreAuthTokenResponse;
import com.renlemex.renlemex.data.network.json.offer.OffersResponse;
import com.renlemex.renlemex.data.network.json.onboarding.CampusesResponse;
import com.renlemex.renlemex.data.network.json.onboarding.CompleteOnboardingResponse;
import com.renlemex.renlemex.data.network.json.onboarding.CoursesResponse;
import com.renlemex.renlemex.data.network.json.onboarding.DepartmentsResponse;
import com.renlemex.renlemex.data.network.json.onboarding.GenderTypesResponse;
import com.renlemex.renlemex.data.network.json.onboarding.InitialScheduleResponse;
import com.renlemex.renlemex.data.network.json.onboarding.OnboardingRecommendationResponse;
import com.renlemex.renlemex.data.network.json.onboarding.PreAuthValidationResendResponse;
import com.renlemex.renlemex.data.network.json.onboarding.PreAuthValidationResponse;
import com.renlemex.renlemex.data.network.json.onboarding.UserRegistrationResponse;
import com.renlemex.renlemex.data.network.json.onboarding.UserRoleTypesResponse;
import com.renlemex.renlemex.data.network.json.support.SupportServiceResponse;
import com.renlemex.renlemex.data.network.json.support.SupportServicesResponse;
import com.renlemex.renlemex.data.network.json.user.AppConfigResponse;
import com.renlemex.renlemex.data.network.json.user.AppendScheduleLogsResponse;
import com.renlemex.renlemex.data.network.json.user.DegreeTypesResponse;
import com.renlemex.renlemex.data.network.json.user.MeResponse;
import com.renlemex.renlemex.data.network.json.user.NotificationPreferenceResponse;
import com.renlemex.renlemex.data.network.json.user.StudentCategoriesResponse;
import com.renlemex.renlemex.data.network.json.user.TokenSubmissionResponse;
import com.renlemex.renlemex.data.network.json.user.UserDeletionResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.CategoryStreakResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.WellbeingCategoriesResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.WellbeingMenuItemsResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitCompletionStatsResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitDayCompletionResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitLogResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitLogsResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitQuestionAnswerReportResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitQuestionDeleteResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitScheduleResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitScheduleUpdateResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitSchedulesResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitsResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.WellbeingHabitQuestionResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.WellbeingHabitQuestionsResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.WellbeingLogUnscheduleResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.podcast.PodcastResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.podcast.PodcastVerifyCompleteResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.stats.WellbeingMonthlyStatsResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.survey.SurveyResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.survey.SurveySubmissionResponse;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;
import com.renlemex.renlemex.utils.EncryptionUtils;
import com.renlemex.renlemex.utils.SkipErrorGsonTypeAdapterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Networking {

    /**
     * Public status-code constant. The listener receives every raw response code, so code that
     * inspects those codes can compare them with this value.
     */
    public static final int API_ERROR_REFRESH_TOKEN = 503;

    public static final String APP_SCHEME = "renlemex";

    /**
     * Paths relative to the server root rather than to BASE_URL. They fit getWellbeingBaseUrl,
     * which drops the base URL's path and appends a path like these after the host.
     */
    public static final String PATH_PRIVACY_POLICY = "info/privacyPolicy";
    public static final String PATH_TERMS_SERVICE = "info/terms";

    public static final String APP_PATH_PRIVACY_POLICY = "privacy_policy";
    public static final String APP_PATH_TERMS_OF_SERVICE = "terms_service";

    /**
     * Content type for every JSON body. createJSONRequest and JsonBody.contentType both use it, so
     * JSON requests all declare UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Endpoint names are concatenated onto this value with no separator, as in BASE_URL +
     * "habit/getHabit". The value must therefore already end with a path separator for the
     * resulting URLs to be well formed.
     */
    private final String BASE_URL = BuildConfig.BASE_URL;

    public static boolean tokenUpgradeInProgress = false;

    private Context context;
    private OkHttpClient okHttpClient;
    /**
     * Bound to the main looper of the context in the constructor. Listener callbacks therefore run
     * on the main thread even though requests execute on whatever thread calls the public methods.
     */
    private Handler callbackHandler;
    /**
     * May be null. performNetworkingForCall checks for null before each callback, so a null
     * listener only means status codes are not reported.
     */
    private OnHttpStatusCodeListener onHttpStatusCodeListener;
    /**
     * Used both to parse every response and to serialize most JSON request bodies. Only a
     * deserializer is registered for Date, so incoming dates go through GsonUTCDateAdapter (UTC,
     * with or without a time part), while outgoing Dates use the pattern given to setDateFormat.
     * The extra factory also takes part in every conversion done with this instance.
     */
    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapter(Date.class, new Networking.GsonUTCDateAdapter()).registerTypeAdapterFactory(new SkipErrorGsonTypeAdapterFactory()).create();
    /**
     * Plain instance with the same date pattern but none of the custom adapters. Dates it reads
     * are parsed in the default time zone, not in UTC.
     */
    private Gson gsonDate = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /**
     * Formats only a calendar day and is fixed to UTC by the constructor. A timestamp close to
     * midnight can therefore fall on a different day than the device's local date.
     * createUnscheduledLog is the method that uses it.
     */
    private SimpleDateFormat serverDateFormatShort = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private boolean isTokenUpdateTest = false;

    /**
     * The context is kept for the whole lifetime of the object. Each request reads the default
     * SharedPreferences through it, and isNetworkAvailable uses it to reach the connectivity
     * service.
     */
    public Networking(Context context, OnHttpStatusCodeListener onHttpStatusCodeListener) {
        this.context = context;
        // One client is shared by all calls. Connecting may take up to 20 seconds and each read up
        // to 30 seconds. Writing the body may take up to a minute, which bounds multipart image
        // uploads as well.
        this.okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(1, TimeUnit.MINUTES).build();
        callbackHandler = new Handler(context.getMainLooper());
        this.onHttpStatusCodeListener = onHttpStatusCodeListener;

        // Without this line the formatter would use the device zone, and createUnscheduledLog
        // could send a different date for the same instant on devices in different zones.
        serverDateFormatShort.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Serializes any object with the shared gson, so its Date fields follow the pattern set on
     * that instance, and wraps the result as a UTF-8 JSON body.
     */
    private RequestBody createJSONRequest(Object postObject) {
        return RequestBody.create(JSON, gson.toJson(postObject));
    }

    /**
     * Picks the upload content type from the file extension and falls back to image/jpeg. For
     * example, "a/b/photo.png" gives extension "png", which maps to "image/png". A path with no
     * extension gives an empty extension, the lookup returns null, and the fallback applies. Any
     * exception during the lookup is logged and leaves whatever value was set before it.
     */
    private MediaType getMediaTypeForFile(String filePath) {
        String mimeType = "image/jpeg";
        try {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(filePath);
            if (fileExtension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                if (mimeType != null) {
                    mimeType = mimeType.toLowerCase();
                } else {
                    mimeType = "image/jpeg";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MediaType.parse returns null for a string it cannot parse. The caller then builds the
        // file part with a null type, and that part is sent without a Content-Type.
        MediaType mediaType = null;
        try {
            mediaType = MediaType.parse(mimeType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaType;
    }

    public static String getWellbeingBaseUrl(String path) {
        return Uri.parse(BuildConfig.BASE_URL).buildUpon().path("").build().toString() + "/" + path;
    }

    /**
     * Parsed fresh on each call. isWellbeingUrl compares only the host of this Uri.
     */
    public static Uri getWellbeingUri() {
        return Uri.parse(BuildConfig.BASE_URL);
    }

    /**
     * Turns a server-supplied path into an absolute URL by removing one leading "api/" segment
     * before appending to BASE_URL. For example, "api/feed/item" becomes BASE_URL + "feed/item".
     * "/api/feed/item" is first rewritten to "/feed/item", so in that case a slash is kept in
     * front. replaceFirst takes a regex, but these patterns contain no special characters. A null
     * url throws at startsWith.
     */
    public static String getWellbeingUrl(String url) {
        if (url.startsWith("/api/")) {
            url = url.replaceFirst("/api/", "/");
        } else if (url.startsWith("api/")) {
            url = url.replaceFirst("api/", "");
        }
        return BuildConfig.BASE_URL+ url;
    }

    /**
     * The video code is inserted without escaping, so it must already be a valid path segment.
     */
    public static String getYouTubeThumbnailUrl(String code) {
        return "https://i.ytimg.com/vi/" + code + "/hqdefault.jpg";
    }

    //region PRIVATE SEND REQUESTS

    private <T extends BaseResponse> T performBasicNetworking(String url, RequestBody jsonRequest, Class<T> templateClass) {
        String respString = performNetworking(url, jsonRequest);
        if (respString != null) {
            try {
                return gson.fromJson(respString, templateClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unwraps the body string. The Call object is dropped here, so callers of this method cannot
     * cancel or inspect the request afterwards.
     */
    private String performNetworking(String url, RequestBody jsonRequest) {
        RespStringAndCall respAndCall = performNetworkingForCall(url, jsonRequest);
        if (respAndCall != null)
            return respAndCall.responseString;
        return null;
    }

    /**
     * Builds, authenticates and executes one request synchronously, blocking the calling thread
     * for up to the client timeouts. It returns null only when building or executing the request
     * throws, for example on a malformed URL or an IOException from the network.
     */
    private RespStringAndCall performNetworkingForCall(String url, RequestBody jsonRequest) {
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        // OkHttp defaults to GET. A body, even an empty one, switches the request to POST, which
        // is why several methods pass an empty FormBody.
        if (jsonRequest != null)
            requestBuilder.post(jsonRequest);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Without a stored token no AuthToken header is added. The request is still sent, so
        // endpoints without their own token check can run before login.
        if (sp.contains("_authToken")) {
            String storedToken = sp.getString("_authToken", "");
            if (sp.contains("_authTokenEncrypted")) {
                // The token is decrypted with the same key alias and IV preference that the
                // encryption branch below uses. If decryption returns null, the request goes out
                // with no AuthToken header at all, not with the encrypted text.
                String unEncryptedAuthToken = EncryptionUtils.decryptAuthToken(storedToken, "tokenKey", "_encryptionIv", sp);
                if (unEncryptedAuthToken != null) {
                    requestBuilder.header("AuthToken", unEncryptedAuthToken);
                }
            } else {
                // The plaintext value is sent first, so this request is authenticated even if the
                // encryption below fails.
                requestBuilder.header("AuthToken", storedToken);
                // Do token encryption:
                String encAuthToken = EncryptionUtils.encryptAuthToken(storedToken, "tokenKey", "_encryptionIv", sp);
                if (encAuthToken != null) {
                    SharedPreferences.Editor editor = sp.edit();
                    // Overwriting the token and setting the flag together sends every later
                    // request through the decrypt branch. apply() writes asynchronously. If
                    // encryption returned null nothing is written, and the plaintext token is sent
                    // again and re-encrypted on the next request.
                    editor.putString("_authToken", encAuthToken).putBoolean("_authTokenEncrypted", true).apply();
                }
            }
        }
        // Client identification headers attached to every request, authenticated or not. The
        // bundle, build and version values are fixed literals, while the OS level and model come
        // from the running device.
        requestBuilder.header("BundleID", "0004");
        requestBuilder.header("UW-Platform", "Android");
        requestBuilder.header("UW-OSVersion", String.valueOf(Build.VERSION.SDK_INT));
        requestBuilder.header("UW-AppBuild", String.valueOf(40));
        requestBuilder.header("UW-AppVersion", "1.67");
        requestBuilder.header("UW-DeviceModel", Build.MODEL);
        try {
            Request request = requestBuilder.build();
            Call call = okHttpClient.newCall(request);
            // execute() runs on the current thread and throws IOException on connection failure or
            // timeout. The catch below turns that into a null result.
            Response response = call.execute();
            // Reads the whole body into memory and closes the response. This happens for every
            // status code, so error bodies reach both the listener and the parser.
            String bodyString = response.body().string();
            // The listener runs later on the main thread, usually after this method has already
            // returned the body to its caller. An exception thrown by the listener is logged and
            // never reaches the request thread.
            callbackHandler.post(new Runnable() {
                @Override public void run() {
                    try {
                        if (onHttpStatusCodeListener != null)
                            onHttpStatusCodeListener.onHttpStatusCode(response.code(), bodyString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Returned for any HTTP status, including failures. Callers tell success from error
            // only through the parsed response.
            return new RespStringAndCall(bodyString, call);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public AppendScheduleLogsResponse appendScheduleLogs() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // As in most methods here, a missing token key means null is returned and no request is
        // made, so callers cannot tell this from a network failure. The empty form body exists
        // only to force a POST.
        if (sp.contains("_authToken")) {
            FormBody.Builder body = new FormBody.Builder();
            return performBasicNetworking(BASE_URL + "habit/appendScheduleLogs", body.build(), AppendScheduleLogsResponse.class);
        }
        return null;
    }

    public NewItemsAvailableResponse checkNewFeedItemsAvailable(double afterTime) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Up to six fraction digits are kept, with trailing zeros dropped and no grouping. For
            // example, 1.5 is sent as "1.5" and 2.0 as "2". The decimal separator is always a
            // dot, whatever the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US));
            FormBody.Builder body = new FormBody.Builder();
            // Sent as a form field, so the formatted number is URL-encoded in the body, not placed
            // in the query string.
            body.add("after", decimalFormat.format(afterTime));
            return performBasicNetworking(BASE_URL + "feed/newItemsAvailable", body.build(), NewItemsAvailableResponse.class);
        }
        return null;
    }

    public CompleteOnboardingResponse completeOnboardingFlag() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The empty form body makes this a bodiless-content POST rather than a GET.
        if (sp.contains("_authToken")) {
            FormBody.Builder body = new FormBody.Builder();
            return performBasicNetworking(BASE_URL + "user/completeOnboarding", body.build(), CompleteOnboardingResponse.class);
        }
        return null;
    }

    public InitialScheduleResponse createInitialSchedule(InitialScheduleResponse.RequestPayload payload) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // The payload values are serialized by the shared gson as nested JSON values of their
            // own types, not as strings.
            JsonBody.Builder body = new JsonBody.Builder(gson)
                    .add("habits", payload.getHabits())
                    .add("startDate", payload.getStartDate());
            return performBasicNetworking(BASE_URL + "habit/createInitialSchedule", body.build(), InitialScheduleResponse.class);
        }
        return null;
    }

    /**
     * Logs a habit on a day with no schedule entry. The date is formatted in UTC through
     * serverDateFormatShort, so with a device in UTC+2 a dateTime of 01:00 local falls at 23:00
     * UTC and sends the previous day.
     */
    public HabitLogResponse createUnscheduledLog(int habitId, long dateTime, double units) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // A positive units value adds a "units" number. Zero or a negative value omits the
            // key, so the server never receives 0 units. For example, units 2.5 sends "units":2.5,
            // while 0 sends only habitID and date.
            JsonBody.Builder body = (units > 0 ? new JsonBody.Builder(gson)
                    .add("habitID", habitId)
                    .add("date", serverDateFormatShort.format(new Date(dateTime)))
                    .add("units", units)
                    :
                    new JsonBody.Builder(gson)
                            .add("habitID", habitId)
                            .add("date", serverDateFormatShort.format(new Date(dateTime)))
            );
            return performBasicNetworking(BASE_URL + "habit/createUnscheduledLog", body.build(), HabitLogResponse.class);
        }
        return null;
    }

    public HabitResponse createUserHabit(int categoryId, String name, String imageFilename, boolean deleteImageFile) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Called before new File so an unknown or missing extension still yields a type. A
            // null filename makes new File throw NullPointerException, which is not caught here.
            MediaType mediaType = getMediaTypeForFile(imageFilename);
            File file = new File(imageFilename);
            MultipartBody.Builder body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("categoryID", String.valueOf(categoryId))
                    .addFormDataPart("name", name)
                    .addFormDataPart("file", imageFilename, RequestBody.create(mediaType, file))
                    ;
            HabitResponse resp = performBasicNetworking(BASE_URL + "habit/createUserHabit", body.build(), HabitResponse.class);
            // Deletion must come after the request, because the file body streams from disk while
            // the request executes. The file is deleted even when the response is null.
            // File.delete signals failure through its return value, and the catch covers runtime
            // exceptions such as a SecurityException.
            if (deleteImageFile) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resp;
        }
        return null;
    }

    public BaseResponse deleteEmotionLog(int emotionLogId) {
        // Uses a plain Gson instance, not the configured one, and sends the id as a JSON string,
        // for example "id":"42" rather than a number. There is no token check, so the call goes
        // out even with no stored token.
        JsonBody.Builder body = new JsonBody.Builder()
                .add("id", String.valueOf(emotionLogId));
        return performBasicNetworking(BASE_URL + "journal/deleteEmotionLog", body.build(), BaseResponse.class);
    }

    public HabitScheduleUpdateResponse deleteHabitSchedule(int habitScheduleId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // habitScheduleID is sent as a JSON string, unlike the numeric ids in the neighbouring
            // delete calls.
            JsonBody.Builder body = new JsonBody.Builder(gson)
                    .add("habitScheduleID", String.valueOf(habitScheduleId));
            return performBasicNetworking(BASE_URL + "habit/deleteHabitSchedule", body.build(), HabitScheduleUpdateResponse.class);
        }
        return null;
    }

    public BaseResponse deleteJournalNote(int noteId) {
        // Form-encoded POST with no token check.
        FormBody.Builder body = new FormBody.Builder();
        body.add("id", String.valueOf(noteId));
        return performBasicNetworking(BASE_URL + "journal/deleteJournalNote", body.build(), BaseResponse.class);
    }

    public HabitQuestionDeleteResponse deleteQuestion(int questionId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // The question id goes out as a JSON number.
            JsonBody.Builder body = new JsonBody.Builder(gson)
                    .add("questionID", questionId);
            return performBasicNetworking(BASE_URL + "habitQuestion/deleteQuestion", body.build(), HabitQuestionDeleteResponse.class);
        }
        return null;
    }

    public WellbeingLogUnscheduleResponse deleteUnscheduledLog(int habitLogId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // The log id goes out as a JSON number inside a POST body.
            JsonBody.Builder body = new JsonBody.Builder(gson)
                    .add("habitLogID", habitLogId);
            return performBasicNetworking(BASE_URL + "habit/deleteUnscheduledLog", body.build(), WellbeingLogUnscheduleResponse.class);
        }
        return null;
    }

    public AppConfigResponse getAppConfig() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // A GET with no query parameters. The Uri builder only normalizes the URL string.
            Uri.Builder builder = Uri.parse(BASE_URL + "user/getAppConfig").buildUpon();
            return performBasicNetworking(builder.build().toString(), null, AppConfigResponse.class);
        }
        return null;
    }

    /**
     * No token check, so the GET is sent whether or not a user is signed in. Any stored token is
     * still attached by the shared request helper.
     */
    public AssessmentResponse getAssessment(int assessmentId) {
        Uri.Builder builder = Uri.parse(BASE_URL + "assessment/getAssessment").buildUpon();
        builder.appendQueryParameter("assessmentID", String.valueOf(assessmentId));
        return performBasicNetworking(builder.build().toString(), null, AssessmentResponse.class);
    }

    /**
     * Same flow as getAssessment, keyed by type id instead of assessment id.
     */
    public AssessmentResponse getAssessmentIDForType(int assessmentTypeID){
        Uri.Builder builder = Uri.parse(BASE_URL + "assessment/getAssessmentForType").buildUpon();
        builder.appendQueryParameter("assessmentTypeID", String.valueOf(assessmentTypeID));
        return performBasicNetworking(builder.build().toString(), null, AssessmentResponse.class);
    }

    public QuestionsResponse getAssessmentQuestions() {
        // A bodiless GET with no token check.
        return performBasicNetworking(BASE_URL + "scoring/getQuestions", null, QuestionsResponse.class);
    }

    public AwardsResponse getAwards() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Writes to the debug log on every call before the request is built.
            Log.d("AWARDS", "awards network call from networking...");
            Uri.Builder builder = Uri.parse(BASE_URL + "award/getUserAwards").buildUpon();
            return performBasicNetworking(builder.build().toString(), null, AwardsResponse.class);
        }
        return null;
    }

    /**
     * Sends challengeID as a query parameter on a GET and parses the daily-completion response.
     */
    public ChallengeDailyResponse getCailyChallengeCompleted(int challengeId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            Uri.Builder builder = Uri.parse(BASE_URL + "challenge/getDailyCompletion").buildUpon();
            builder.appendQueryParameter("challengeID", String.valueOf(challengeId));
            return performBasicNetworking(builder.build().toString(), null, ChallengeDailyResponse.class);
        }
        return null;
    }

    public CampusesResponse getCampuses() {
        // Unauthenticated lookup lists are fetched as plain GETs with no query parameters.
        return performBasicNetworking(BASE_URL + "organisation/getCampuses", null, CampusesResponse.class);
    }

    public CategoryStreakResponse getCategoryStreaks() {
        return performBasicNetworking(BASE_URL + "habit/getCategoryStreaks", null, CategoryStreakResponse.class);
    }

    /**
     * The id is added with appendQueryParameter, which URL-encodes it.
     */
    public ChallengeResponse getChallenge(int challengeId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            Uri.Builder builder = Uri.parse(BASE_URL + "challenge/getChallenge").buildUpon();
            builder.appendQueryParameter("challengeID", String.valueOf(challengeId));
            return performBasicNetworking(builder.build().toString(), null, ChallengeResponse.class);
        }
        return null;
    }

    public ChallengesResponse getChallenges() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(BASE_URL + "challenge/getChallenges", null, ChallengesResponse.class);
        }
        return null;
    }

    public ChatFlowIdResponse getChatFlowFroTrigger(AppValues appValues) {
        // A triggerID of 0 or below is overwritten with 2 on the caller's own AppValues object, so
        // the caller sees the changed value after the call returns.
        if (appValues.getTriggerID() < 1) {
            appValues.setTriggerID(2);
        }
        Uri.Builder builder = Uri.parse(BASE_URL + "chat/getChatFlowForTrigger").buildUpon();
        builder.appendQueryParameter("triggerID", String.valueOf(appValues.getTriggerID()));
        // habitID is only sent when positive, so 0 means no habit filter.
        if (appValues.getHabitID() > 0)
            builder.appendQueryParameter("habitID", String.valueOf(appValues.getHabitID()));
        return performBasicNetworking(builder.build().toString(), null, ChatFlowIdResponse.class);
    }

    public CoursesResponse getCourses() {
        return performBasicNetworking(BASE_URL + "organisation/getCourses", null, CoursesResponse.class);
    }

    public CurrentStreakResponse getCurrentStreak(int categoryId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // This SimpleDateFormat uses the device's default time zone, so "today" is
            // the local calendar day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = Calendar.getInstance().getTime();
            // The date string is computed once per call and sent as the "date" query parameter
            // beside the category.
            String todayDate = sdf.format(date);


            Uri.Builder builder = Uri.parse(BASE_URL + "award/getCategoryCurrentStreak").buildUpon();
            builder.appendQueryParameter("categoryID", String.valueOf(categoryId));
            builder.appendQueryParameter("date", todayDate);
            return performBasicNetworking(builder.build().toString(), null, CurrentStreakResponse.class);
        }
        return null;
    }

    public DegreeTypesResponse getDegreeTypes() {
        return performBasicNetworking(BASE_URL + "organisation/getDegreeTypes", null, DegreeTypesResponse.class);
    }

    public DepartmentsResponse getDepartments() {
        return performBasicNetworking(BASE_URL + "organisation/getDepartments", null, DepartmentsResponse.class);
    }

    public EmotionsResponse getEmotions() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(BASE_URL + "emotion/getEmotions", null, EmotionsResponse.class);
        }
        return null;
    }

    /**
     * month1to12 is passed through unchanged, so January is 1, not the 0 used by Calendar.MONTH.
     */
    public EmotionLogsResponse getEmotionsHistory(int year, int month1to12) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            Uri.Builder builder = Uri.parse(BASE_URL + "emotion/getEmotionsHistory").buildUpon();
            builder.appendQueryParameter("year", String.valueOf(year));
            builder.appendQueryParameter("month", String.valueOf(month1to12));
            return performBasicNetworking(builder.build().toString(), null, EmotionLogsResponse.class);
        }
        return null;
    }

    /**
     * currentPage is always set. The other filters are only added when a token exists, and without
     * one the method returns null anyway.
     */
    public FeedPostsResponse getFeedPosts(int currentPage, int[] skipAdverts, double afterTime, double beforeTime) {
        Uri.Builder builder = Uri.parse(BASE_URL + "feed/getItems").buildUpon();
        builder.appendQueryParameter("currentPage", String.valueOf(currentPage));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Each id becomes a repeated "lastAdverts[]" parameter, and Uri.Builder
            // percent-encodes the brackets. For example, {3, 7} yields
            // lastAdverts%5B%5D=3&lastAdverts%5B%5D=7. A null array throws NullPointerException
            // from this loop.
            for (int skipAdvertId : skipAdverts) {
                builder.appendQueryParameter("lastAdverts[]", String.valueOf(skipAdvertId));
            }

            DecimalFormat decimalFormat = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US));
            // -1 is the sentinel for "no bound". Any other value is formatted with up to six
            // decimals and a dot, so 12.5 is sent as "12.5".
            if (afterTime != -1) {
                builder.appendQueryParameter("after", decimalFormat.format(afterTime));
            }
            if (beforeTime != -1) {
                builder.appendQueryParameter("before", decimalFormat.format(beforeTime));
            }
            return performBasicNetworking(builder.build().toString(), null, FeedPostsResponse.class);
        }
        return null;
    }

    public GenderTypesResponse getGenderTypes() {
        return performBasicNetworking(BASE_URL + "user/getGenderTypes", null, GenderTypesResponse.class);
    }

    /**
     * The URL is built before the token check. Without a token it is discarded and null is
     * returned.
     */
    public HabitResponse getHabit(int habitId) {
        Uri.Builder builder = Uri.parse(BASE_URL + "habit/getHabit").buildUpon();
        builder.appendQueryParameter("habitID", String.valueOf(habitId));
        Uri uri = builder.build();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(uri.toString(), null, HabitResponse.class);
        }
        return null;
    }

    public WellbeingHabitQuestionResponse getHabitAnswers(int questionId) {
        // The int is concatenated straight into the query string. Digits and a minus sign need no
        // escaping, so this matches what appendQueryParameter would produce.
        Uri uri = Uri.parse(BASE_URL + "habitQuestion/getAnswers?questionID="+ questionId);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(uri.toString(), null, WellbeingHabitQuestionResponse.class);
        }
        return null;
    }

    public HabitCompletionStatsResponse getHabitCompletionStats(int habitId) {
        Uri uri = Uri.parse(BASE_URL + "habit/getTotalCompletionStats?habitID="+ String.valueOf(habitId));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(uri.toString(), null, HabitCompletionStatsResponse.class);
        }
        return null;
    }

    /**
     * Unlike createUnscheduledLog, this formatter uses the device's default time zone, so the date
     * sent is the local calendar day of the given Date.
     */
    public HabitDayCompletionResponse getHabitDayCompletionStats(int habitId, Date date) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            Uri.Builder builder = Uri.parse(BASE_URL + "habit/getTotalDayCompletion").buildUpon();
            builder.appendQueryParameter("habitID", String.valueOf(habitId));
            builder.appendQueryParameter("date", simpleDateFormat.format(date));

            return performBasicNetworking(builder.build().toString(), null, HabitDayCompletionResponse.class);
        }
        return null;
    }

    /**
     * The formatted date is placed straight into the query string. The yyyy-MM-dd output contains
     * only digits and hyphens, so it needs no escaping.
     */
    public HabitLogsResponse getHabitLogs(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            Uri uri = Uri.parse(BASE_URL + "habit/getHabitLogs" + "?date=" + sdf.format(date));
            return performBasicNetworking(uri.toString(), null, HabitLogsResponse.class);
        }
        return null;
    }

    public WellbeingHabitQuestionResponse getHabitQuestion(int questionId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // GET keyed by questionID and parsed as a single-question response.
            Uri.Builder builder = Uri.parse(BASE_URL + "habitQuestion/getQuestion").buildUpon();
            builder.appendQueryParameter("questionID", String.valueOf(questionId));
            return performBasicNetworking(builder.build().toString(), null, WellbeingHabitQuestionResponse.class);
        }
        return null;
    }

    public WellbeingHabitQuestionsResponse getHabitQuestions(int habitId) {
        // The habit id is concatenated straight into the query string before the token check.
        Uri uri = Uri.parse(BASE_URL + "habitQuestion/getQuestions?habitID="+ String.valueOf(habitId));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(uri.toString(), null, WellbeingHabitQuestionsResponse.class);
        }
        return null;
    }

    /**
     * The argument is sent under the query key "habitID".
     */
    public HabitScheduleResponse getHabitSchedule(int scheduleId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            Uri.Builder builder = Uri.parse(BASE_URL + "habit/getHabitSchedule").buildUpon();
            builder.appendQueryParameter("habitID", String.valueOf(scheduleId));
            return performBasicNetworking(builder.build().toString(), null, HabitScheduleResponse.class);
        }
        return null;
    }

    /**
     * The overload with no arguments calls a different endpoint and returns every schedule as a
     * list response.
     */
    public HabitSchedulesResponse getHabitSchedule() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(BASE_URL + "habit/getSchedule", null, HabitSchedulesResponse.class);
        }
        return null;
    }

    public HabitsResponse getHabits(int categoryId) {
        // Category id concatenated into the query string. The response type is the same list type
        // that getPomodoroSuggestions uses.
        Uri uri = Uri.parse(BASE_URL + "habit/getHabits?categoryID="+ String.valueOf(categoryId));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(uri.toString(), null, HabitsResponse.class);
        }
        return null;
    }

    /**
     * Same year and month1to12 convention as getEmotionsHistory.
     */
    public JournalEntriesResponse getJournalEntries(int year, int month1to12) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            Uri.Builder builder = Uri.parse(BASE_URL + "journal/getEntries").buildUpon();
            builder.appendQueryParameter("year", String.valueOf(year));
            builder.appendQueryParameter("month", String.valueOf(month1to12));
            return performBasicNetworking(builder.build().toString(), null, JournalEntriesResponse.class);
        }
        return null;
    }

    public MeResponse getMe() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // GET of the current user's profile, authenticated only through the header.
            return performBasicNetworking(BASE_URL + "user/getMe", null, MeResponse.class);
        }
        return null;
    }

    public TakeNextAssessmentResponse getNextAssessmentDate() {
        // No token check. Whatever token is stored is still sent in the header.
        return performBasicNetworking(BASE_URL + "scoring/getNextAssessmentDate", null, TakeNextAssessmentResponse.class);
    }

    /**
     * appValues is a String and is only used as a non-null switch for sending userMessages, while
     * appValueS supplies the habit id. The body is built with a plain Gson, and chatFlowID is sent
     * as a JSON string. No token check is made.
     */
    public ChatMessageResponse getNextChatMessage(int chatFlowId, String lastUUID, HashMap<String, String> userMessages, String appValues, AppValues appValueS) {
        JsonBody.Builder body = new JsonBody.Builder()
            .add("chatFlowID", String.valueOf(chatFlowId));
        if (lastUUID != null) {
            body.add("lastUUID", lastUUID);
        }
        // userMessages is included only when the String appValues is non-null and the map holds at
        // least one entry. A null appValues drops the messages even when there are some.
        if (appValues != null && userMessages != null && !userMessages.isEmpty()) {
            body.add("userMessages", userMessages);
        }
        // When a positive habit id is present it is nested as an object, for example
        // "appValues":{"habitID":5}. Otherwise the key is left out.
        if (appValueS != null && appValueS.getHabitID() > 0) {
            HashMap<String, Integer> appValuesX = new HashMap<>();
            appValuesX.put("habitID", appValueS.getHabitID());
            body.add("appValues", appValuesX);
        }
        return performBasicNetworking(BASE_URL + "chat/getNextMessage", body.build(), ChatMessageResponse.class);
    }

    public NotificationPreferenceResponse getNotificationSettings() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            Uri.Builder builder = Uri.parse(BASE_URL + "user/getNotificationSettings").buildUpon();
            return performBasicNetworking(builder.build().toString(), null, NotificationPreferenceResponse.class);
        }
        return null;
    }

    public OffersResponse getOffers() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(BASE_URL + "offer/getOffers", null, OffersResponse.class);
        }
        return null;
    }

    public OnboardingRecommendationResponse getOnboardingRecommendations(int[] exerciseIdsList) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // The int array serializes to a JSON array, for example [1,4,9] under "exercise".
            JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson).add("exercise", exerciseIdsList);
            return performBasicNetworking(BASE_URL + "user/getRecommendations", bodyBuilder.build(), OnboardingRecommendationResponse.class);
        }
        return null;
    }

    public PinnedChatFlowResponse getPinnedChatFlows() {
        // Chat-flow lists are fetched with no token check.
        return performBasicNetworking(BASE_URL + "chat/getPinnedChatFlows", null, PinnedChatFlowResponse.class);
    }

    public PodcastResponse getPodcast(int podcastId) {
        // Podcast id concatenated into the query string. The URL is built before the token check
        // and dropped if there is no token.
        Uri uri = Uri.parse(BASE_URL + "podcast/getPodcast?podcastID="+ String.valueOf(podcastId));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(uri.toString(), null, PodcastResponse.class);
        }
        return null;
    }

    public HabitsResponse getPomodoroSuggestions(int breakCount, int breakLengthMinutes) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            Uri.Builder builder = Uri.parse(BASE_URL + "habit/getPomodoroSuggestions").buildUpon();
            // breakLengthMinutes is sent under the key "breakLength". The value is not converted,
            // so it stays in minutes.
            builder.appendQueryParameter("breakCount", String.valueOf(breakCount));
            builder.appendQueryParameter("breakLength", String.valueOf(breakLengthMinutes));
            return performBasicNetworking(builder.build().toString(), null, HabitsResponse.class);
        }
        return null;
    }

    public FeedPostResponse getPost(int postId) {
        // The post id is sent under the generic key "id".
        Uri.Builder builder = Uri.parse(BASE_URL + "feed/getPost").buildUpon();
        builder.appendQueryParameter("id", String.valueOf(postId));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(builder.build().toString(), null, FeedPostResponse.class);
        }
        return null;
    }

    /**
     * No token check, because this call obtains a token-like value from an email address. The
     * email is sent as a JSON string.
     */
    public PreAuthTokenResponse getPreAuthToken(String email) {
        JsonBody.Builder body = new JsonBody.Builder(gson).add("email", email);
        return performBasicNetworking(BASE_URL + "auth/getPreAuthToken", body.build(), PreAuthTokenResponse.class);
    }

    public ChatFlowResponse getQuickAccessChatFlows() {
        // Same unauthenticated GET pattern as getPinnedChatFlows, with a different endpoint and
        // response type.
        return performBasicNetworking(BASE_URL + "chat/getQuickAccessChatFlows", null, ChatFlowResponse.class);
    }

    public PodcastsResponse getRecommendedEmotionPodcasts(int emotionId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            Uri.Builder builder = Uri.parse(BASE_URL + "emotion/getRecommendedPodcasts").buildUpon();
            // emotionID selects which recommended podcasts are returned.
            builder.appendQueryParameter("emotionID", String.valueOf(emotionId));
            return performBasicNetworking(builder.build().toString(), null, PodcastsResponse.class);
        }
        return null;
    }

    public SosPageResponse getSos() {
        // The SOS page and the other lookup calls below run without a stored token.
        return performBasicNetworking(BASE_URL + "scoring/getSosPage", null, SosPageResponse.class);
    }

    public StudentCategoriesResponse getStudentCategories() {
        return performBasicNetworking(BASE_URL + "organisation/getStudentCategories", null, StudentCategoriesResponse.class);
    }

    public SupportServicesResponse getSupportAppServices(Integer categoryId, Integer appServiceId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            Uri.Builder builder = Uri.parse(BASE_URL + "service/getAppServices").buildUpon();
            // Both filters are nullable boxes. null leaves the parameter out. categoryId travels
            // as "sectionTypeID" and appServiceId as "parentID".
            if (categoryId != null) {
                builder.appendQueryParameter("sectionTypeID", String.valueOf(categoryId));
            }
            if (appServiceId != null) {
                builder.appendQueryParameter("parentID", String.valueOf(appServiceId));
            }
            return performBasicNetworking(builder.build().toString(), null, SupportServicesResponse.class);
        }
        return null;
    }

    public SupportServiceResponse getSupportService(int appServiceId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Single service lookup, keyed by "serviceID".
            Uri.Builder builder = Uri.parse(BASE_URL + "service/getService").buildUpon();
            builder.appendQueryParameter("serviceID", String.valueOf(appServiceId));
            return performBasicNetworking(builder.build().toString(), null, SupportServiceResponse.class);
        }
        return null;
    }

    public SurveyResponse getSurvey(int surveyId) {
        // The survey id is concatenated into the query string.
        Uri uri = Uri.parse(BASE_URL + "survey/getSurvey?surveyID="+ String.valueOf(surveyId));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(uri.toString(), null, SurveyResponse.class);
        }
        return null;
    }

    public AwardResponse getUserAward(int awardId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // The award id is sent under the generic key "id".
            Uri.Builder builder = Uri.parse(BASE_URL + "award/getUserAward").buildUpon();
            builder.appendQueryParameter("id", String.valueOf(awardId));
            return performBasicNetworking(builder.build().toString(), null, AwardResponse.class);
        }
        return null;
    }

    public UserRoleTypesResponse getUserRoleTypes() {
        return performBasicNetworking(BASE_URL + "user/getRoleTypes", null, UserRoleTypesResponse.class);
    }

    public UserScoresResponse getUserScores() {
        // No token check. The stored token header, if any, is what identifies the user to the
        // server.
        return performBasicNetworking(BASE_URL + "scoring/getUserScores", null, UserScoresResponse.class);
    }

    public WellbeingCategoriesResponse getWellbeingCategories() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // GET with no parameters, returning category definitions.
            return performBasicNetworking(BASE_URL + "habit/getWellbeingCategories", null, WellbeingCategoriesResponse.class);
        }
        return null;
    }

    public WellbeingMonthlyStatsResponse getWellbeingCategoryStatsByMonth(int categoryId, int month1to12, int year) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Category statistics for one month, with month1to12 being 1 to 12 and the year in
            // full.
            Uri.Builder builder = Uri.parse(BASE_URL + "stats/getCategoryStats").buildUpon();
            builder.appendQueryParameter("categoryID", String.valueOf(categoryId));
            builder.appendQueryParameter("month", String.valueOf(month1to12));
            builder.appendQueryParameter("year", String.valueOf(year));
            return performBasicNetworking(builder.build().toString(), null, WellbeingMonthlyStatsResponse.class);
        }
        return null;
    }

    public WellbeingMonthlyStatsResponse getWellbeingHabitStatsByMonth(int habitId, int month1to12, int year) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Same parameter layout as the category variant, keyed by habitID instead.
            Uri.Builder builder = Uri.parse(BASE_URL + "stats/getHabitStats").buildUpon();
            builder.appendQueryParameter("habitID", String.valueOf(habitId));
            builder.appendQueryParameter("month", String.valueOf(month1to12));
            builder.appendQueryParameter("year", String.valueOf(year));
            return performBasicNetworking(builder.build().toString(), null, WellbeingMonthlyStatsResponse.class);
        }
        return null;
    }

    public WellbeingMenuItemsResponse getWellbeingMenuItems() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // GET with no parameters, behind the usual token check.
            return performBasicNetworking(BASE_URL + "habit/getWellbeingMenuItems", null, WellbeingMenuItemsResponse.class);
        }
        return null;
    }

    public WellbeingMonthlyStatsResponse getWellbeingStatsByMonth(int month1to12, int year) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Overall statistics for a month, with no category or habit filter.
            Uri.Builder builder = Uri.parse(BASE_URL + "stats/getWellbeingStats").buildUpon();
            builder.appendQueryParameter("month", String.valueOf(month1to12));
            builder.appendQueryParameter("year", String.valueOf(year));
            return performBasicNetworking(builder.build().toString(), null, WellbeingMonthlyStatsResponse.class);
        }
        return null;
    }

    /**
     * True when an active network exists and is connected or still connecting.
     * getActiveNetworkInfo returns null when there is no default network, so the null check gives
     * false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
            = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public boolean isWellbeingUrl(String url) {
        Uri uriA = Uri.parse(url);
        Uri uriB = Uri.parse(getWellbeingUri().toString());
        return uriA.getHost().equalsIgnoreCase(uriB.getHost());
    }

    public ChallengeResponse joinChallenge(int challengeId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Join and leave send the same single form field and parse the same challenge response
            // type.
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            bodyBuilder.add("challengeID", String.valueOf(challengeId));
            return performBasicNetworking(BASE_URL + "challenge/joinChallenge", bodyBuilder.build(), ChallengeResponse.class);
        }
        return null;
    }

    public ChallengeResponse leaveChallenge(int challengeId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Mirrors joinChallenge apart from the endpoint.
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            bodyBuilder.add("challengeID", String.valueOf(challengeId));
            return performBasicNetworking(BASE_URL + "challenge/leaveChallenge", bodyBuilder.build(), ChallengeResponse.class);
        }
        return null;
    }

    public BaseResponse logPodcastEvent(int podcastId, int listenTime, boolean completed) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Values keep their JSON types: two numbers and a boolean, for example
            // "completed":true.
            JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                    .add("podcastID", podcastId)
                    .add("listenTime", listenTime)
                    .add("completed", completed);
            return performBasicNetworking(BASE_URL + "podcast/logPodcastEvent", bodyBuilder.build(), BaseResponse.class);
        }
        return null;
    }

    public BaseResponse recordScoreAssessmentView(int assessmentID){
        // Form POST with no token check.
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("assessmentID", String.valueOf(assessmentID));
        return performBasicNetworking(BASE_URL + "assessment/recordAssessmentView", bodyBuilder.build(), BaseResponse.class);
    }

    public UpdateTokenResponse refreshAuthToken() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The refresh token is stored apart from the auth token and encrypted under its own key
        // alias and IV preference.
        String encRefreshToken = sp.getString("_refreshToken", "");
        String refreshToken = EncryptionUtils.decryptAuthToken(encRefreshToken, "refreshKey", "_refreshEncryptionIv", sp);
        // Both conditions must hold: the refresh token decrypts to non-null and an auth token key
        // exists. The current auth token still travels in the header, next to the refresh token in
        // the form body.
        if (refreshToken != null) {
            if (sp.contains("_authToken")) {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                bodyBuilder.add("refreshToken", refreshToken);
                return performBasicNetworking(BASE_URL + "auth/refreshAuthToken", bodyBuilder.build(), UpdateTokenResponse.class);
            }
        }
        return null;
    }

    public HabitQuestionAnswerReportResponse reportAnswer(int answerId, String message) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // answerID as a number and message as a string. A null message is left out of the
            // JSON.
            JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                    .add("answerID", answerId)
                    .add("message", message);

            return performBasicNetworking(BASE_URL + "habitQuestion/reportAnswer", bodyBuilder.build(), HabitQuestionAnswerReportResponse.class);
        }
        return null;
    }

    public HabitQuestionAnswerReportResponse reportQuestion(int questionId, String message) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Same shape as reportAnswer, keyed by questionID.
            JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                    .add("questionID", questionId)
                    .add("message", message);

            return performBasicNetworking(BASE_URL + "habitQuestion/reportQuestion", bodyBuilder.build(), HabitQuestionAnswerReportResponse.class);
        }
        return null;
    }

    public BaseResponse submitAssessmentScore(int assessmentId, ScoringAnswer[] answers) {
        // The answers array is serialized element by element with the shared gson, so each
        // ScoringAnswer becomes a nested JSON object. No token check is made.
        JsonBody.Builder body = new JsonBody.Builder(gson)
                .add("assessmentID", assessmentId)
                .add("response", answers);
        return performBasicNetworking(BASE_URL + "assessment/submitUserResponse", body.build(), BaseResponse.class);
    }

    public BaseResponse submitDeveloperFeedback(String message) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Free text goes in a form field and is URL-encoded by FormBody.
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            bodyBuilder.add("feedback", message);
            return performBasicNetworking(BASE_URL + "user/submitDeveloperFeedback", bodyBuilder.build(), BaseResponse.class);
        }
        return null;
    }

    public UserEmotionResponse submitEmotionLog(int emotionId, String note) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // A null note is left out of the JSON entirely rather than sent as null.
            JsonBody.Builder body = new JsonBody.Builder(gson)
                    .add("emotionID", emotionId)
                    .add("note", note);
            return performBasicNetworking(BASE_URL + "emotion/createEmotionLog", body.build(), UserEmotionResponse.class);
        }
        return null;
    }

    public TokenSubmissionResponse submitFirebaseToken(String firebaseToken) {
        // Logs on every call, even when there is no token and nothing is sent.
        Log.d("NETWORKING", "Setting new firebaseToken");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            JsonBody.Builder body = new JsonBody.Builder(gson)
                    .add("token", firebaseToken);
            return performBasicNetworking(BASE_URL + "user/registerAndroidToken", body.build(), TokenSubmissionResponse.class);
        }
        return null;
    }

    public WellbeingHabitQuestionResponse submitHabitAnswer(int questionId, String text) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // questionID as a number and the answer text as a string.
            JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                    .add("questionID", questionId)
                    .add("text", text);

            return performBasicNetworking(BASE_URL + "habitQuestion/submitAnswer", bodyBuilder.build(), WellbeingHabitQuestionResponse.class);
        }
        return null;
    }

    public WellbeingHabitQuestionResponse submitHabitQuestion(int habitId, String text) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Posts a new question under a habit. The text is JSON-escaped by gson.
            JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                    .add("habitID", habitId)
                    .add("text", text);

            return performBasicNetworking(BASE_URL + "habitQuestion/submitQuestion", bodyBuilder.build(), WellbeingHabitQuestionResponse.class);
        }
        return null;
    }

    public NextStepSubmissionResponse submitNextStepResponse(int nextStepId, ArrayMap<String, Object> newData) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // newData is nested as a JSON object under "data". Its values are serialized by their
            // runtime types with the shared gson.
            JsonBody.Builder bodyBuilder =
                    new JsonBody.Builder(gson)
                            .add("nextStepID", nextStepId)
                            .add("data", newData)
            ;
            return performBasicNetworking(BASE_URL + "podcast/submitNextStepResponse", bodyBuilder.build(), NextStepSubmissionResponse.class);
        }
        return null;
    }

    public BaseResponse submitPodcastFeedback(int podcastId, float overallRating, int likeliness10, boolean paceCorrect, boolean voiceIdentifiable, boolean contentBenefit, String otherFeedback) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // rating is written as a JSON float, for example 4.5. recommend is an int, the three
            // flags are booleans, and a null comment is dropped from the body.
            JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                    .add("podcastID", podcastId)
                    .add("rating", overallRating)
                    .add("recommend", likeliness10)
                    .add("pace", paceCorrect)
                    .add("voice", voiceIdentifiable)
                    .add("content", contentBenefit)
                    .add("comment", otherFeedback);
            return performBasicNetworking(BASE_URL + "podcast/submitFeedback", bodyBuilder.build(), BaseResponse.class);
        }
        return null;
    }

    public PreAuthValidationResendResponse submitRegistrationEmailResend(String preAuthToken) {
        // No token check, because this runs during registration. The pre-auth token goes in the
        // body.
        JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                .add("token", preAuthToken);
        return performBasicNetworking(BASE_URL + "user/resendRegistrationEmail", bodyBuilder.build(), PreAuthValidationResendResponse.class);
    }

    public MeResponse submitResendVerificationEmail() {
        // The empty form body forces a POST. No token check is made, but any stored token is sent
        // in the header.
        FormBody.Builder body = new FormBody.Builder();
        return performBasicNetworking(BASE_URL + "user/resendVerificationEmail", body.build(), MeResponse.class);
    }

    @Deprecated
    public SurveySubmissionResponse submitSurvey(int surveyId, ArrayMap<String, Object> surveyData) {
        // Same JSON shape as submitNextStepResponse: an id plus a nested "data" object.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            JsonBody.Builder bodyBuilder =
                    new JsonBody.Builder(gson)
                        .add("surveyID", surveyId)
                        .add("data", surveyData)
                    ;
            return performBasicNetworking(BASE_URL + "survey/submitResponse", bodyBuilder.build(), SurveySubmissionResponse.class);
        }
        return null;
    }

    public MeResponse submitUpdateEmail(String email) {
        // Form POST with no token check. The server identifies the account through the header, if
        // one is present.
        FormBody.Builder body = new FormBody.Builder()
                .add("email", email)
                ;
        return performBasicNetworking(BASE_URL + "user/updateEmailAddress", body.build(), MeResponse.class);
    }

    public UserDeletionResponse submitUserDeletion() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // The empty form body forces a POST.
            FormBody.Builder body = new FormBody.Builder();
            return performBasicNetworking(BASE_URL + "user/delete", body.build(), UserDeletionResponse.class);
        }
        return null;
    }

    public UserRegistrationResponse submitUserRegistration(int roleId,
                                                    String email,
                                                    String firstName,
                                                    String lastName,
                                                    int genderId,
                                                    long DOB,
                                                    int courseId,
                                                    int campusId,
                                                    int startYear,
                                                    int courseLength,
                                                    int departmentId,
                                                    int studentCategoryId,
                                                    int degreeTypeId,
                                                    boolean skipValidation) {
        // The formatter uses the device's default time zone, so the dob string is the local
        // calendar day of the DOB instant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        FormBody.Builder body = new FormBody.Builder()
                .add("roleID", String.valueOf(roleId))
                .add("email", email)
                .add("firstName", firstName)
                .add("lastName", lastName)
                .add("skipValidation", skipValidation ? "true" : "false")
                ;
        // Each optional numeric field is sent only when positive, so 0 or a negative value means
        // "not given". For example, genderId 0 omits genderID entirely.
        if (genderId > 0)
            body.add("genderID", String.valueOf(genderId));
        // DOB is epoch milliseconds, and 0 or below leaves dob out. An instant before 1970 is
        // negative, so it is never sent.
        if (DOB > 0) {
            body.add("dob", sdf.format(new Date(DOB)));
        }
        if (courseId > 0)
            body.add("courseID", String.valueOf(courseId));
        if (campusId > 0)
            body.add("campusID", String.valueOf(campusId));
        if (startYear > 0)
            body.add("startYear", String.valueOf(startYear));
        if (courseLength > 0)
            body.add("courseLength", String.valueOf(courseLength));
        if (departmentId > 0)
            body.add("departmentID", String.valueOf(departmentId));
        if (studentCategoryId > 0)
            body.add("studentCategoryID", String.valueOf(studentCategoryId));
        if (degreeTypeId > 0)
            body.add("degreeTypeID", String.valueOf(degreeTypeId));
        return performBasicNetworking(BASE_URL + "user/register", body.build(), UserRegistrationResponse.class);
    }

    public BaseResponse unregisterFirebaseToken(String firebaseToken) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Sign-out requires an auth token key and a decryptable refresh token. If either is
            // missing, null is returned and nothing is sent.
            String encRefreshToken = sp.getString("_refreshToken", "");
            String refreshToken = EncryptionUtils.decryptAuthToken(encRefreshToken, "refreshKey", "_refreshEncryptionIv", sp);
            if (refreshToken != null) {
                JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                        .add("token", firebaseToken)
                        .add("refreshToken", refreshToken);
                return performBasicNetworking(BASE_URL + "auth/signOut", bodyBuilder.build(), BaseResponse.class);
            }
        }
        return null;
    }

    public WellbeingHabitQuestionResponse updateAnswerLike(int answerId, boolean liked) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Both values are JSON literals, for example {"liked":true,"answerID":12}, although
            // the key order may differ.
            JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                    .add("liked", liked)
                    .add("answerID", answerId);

            return performBasicNetworking(BASE_URL + "habitQuestion/updateAnswerLike", bodyBuilder.build(), WellbeingHabitQuestionResponse.class);
        }
        return null;
    }

    public UpdateTokenResponse updateAuthToken() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // An empty byte array with a null media type gives a zero-length POST. The only
            // credential is the AuthToken header that the request helper attaches.
            return performBasicNetworking(BASE_URL + "auth/replaceAuthToken", RequestBody.create(null, new byte[0]), UpdateTokenResponse.class);
        }
        return null;
    }

    public UserRegistrationResponse updateContactPermission(boolean allowContact) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                    .add("contactPermission", allowContact);
            return performBasicNetworking(BASE_URL + "user/updateContactPermission", bodyBuilder.build(), UserRegistrationResponse.class);
        }
        return null;
    }

    public UserRegistrationResponse updateDataConsent(boolean allowRecruiters, boolean allowAccommodation, boolean allowLifestyle, boolean allowHealth) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Four boolean flags are sent together, so each call replaces all four consent values
            // in one request.
            JsonBody.Builder body = new JsonBody.Builder(gson)
                    .add("recruiters", allowRecruiters)
                    .add("accommodation", allowAccommodation)
                    .add("lifestyle", allowLifestyle)
                    .add("health", allowHealth);
            return performBasicNetworking(BASE_URL + "user/updateDataConsent", body.build(), UserRegistrationResponse.class);
        }
        return null;
    }

    public UserRegistrationResponse updateDeletionDate(Date deletionDate) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // The date is formatted in the device's default zone, not UTC, and without a time
            // part.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            JsonBody.Builder body = new JsonBody.Builder(gson)
                    .add("deletionDate", sdf.format(deletionDate));
            return performBasicNetworking(BASE_URL + "user/updateDeletionDate", body.build(), UserRegistrationResponse.class);
        }
        return null;
    }

    public BaseResponse updateEmotionLog(int logId, int emotionId, String note) {
        // Uses a plain Gson and sends the ids as numbers, unlike deleteEmotionLog's string id. No
        // token check is made.
        JsonBody.Builder body = new JsonBody.Builder()
                .add("id", logId)
                .add("emotionID", emotionId)
                .add("note", note);
        return performBasicNetworking(BASE_URL + "journal/updateEmotionLog", body.build(), BaseResponse.class);
    }

    public UserRegistrationResponse updateHabitPrivacy(boolean habitFlag) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Sends the single privacy flag as a JSON boolean.
            JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                    .add("shareHabitCompletion", habitFlag);
            return performBasicNetworking(BASE_URL + "user/updateHabitsPrivacy", bodyBuilder.build(), UserRegistrationResponse.class);
        }
        return null;
    }

    public WellbeingHabitQuestionResponse updateHabitQuestion(int questionId, String text) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Same body as submitHabitAnswer, but the id refers to the question being edited.
            JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                    .add("questionID", questionId)
                    .add("text", text);

            return performBasicNetworking(BASE_URL + "habitQuestion/updateQuestion", bodyBuilder.build(), WellbeingHabitQuestionResponse.class);
        }
        return null;
    }

    public HabitScheduleUpdateResponse updateHabitSchedule(int habitId, ArrayList<WellbeingHabitScheduleEditorFragment.ScheduleData> schedule, ArrayList<WellbeingHabitScheduleEditorFragment.ScheduleAfterReminderData> hours, HabitGoals habitGoals) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // "Today" comes from the device clock and default time zone, with US digits,
            // unlike serverDateFormatShort which is fixed to UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = Calendar.getInstance().getTime();
            String todayDate = sdf.format(date);
            // The schedule list is serialized element by element with the shared gson under
            // "schedule".
            JsonBody.Builder body = new JsonBody.Builder(gson)
                    .add("date", todayDate)
                    .add("habitID", habitId)
                    .add("schedule", schedule);

            // Each goal field is optional. The three text fields are sent when non-null, and the
            // two numbers only when positive, as JSON strings such as "habitGoal":"3".
            if (habitGoals != null) {
                if (habitGoals.getThAnchor() != null) {
                    body.add("thAnchor", habitGoals.getThAnchor());
                }
                if (habitGoals.getThBehaviour() != null) {
                    body.add("thBehaviour", habitGoals.getThBehaviour());
                }
                if (habitGoals.getThCelebration() != null) {
                    body.add("thCelebration", habitGoals.getThCelebration());
                }
                if (habitGoals.getHabitGoal() > 0) {
                    body.add("habitGoal", String.valueOf(habitGoals.getHabitGoal()));
                }
                if (habitGoals.getMidTarget() > 0) {
                    body.add("midTarget", String.valueOf(habitGoals.getMidTarget()));
                }
            }



            // Only entries whose timeOfDayId is 4 produce fields, under keys built from the
            // "anytime" tag. An entry with After "08:00" gives "anytimeAfter":"08:00". Entries
            // with other ids are ignored, and empty strings are skipped. If several entries have
            // id 4, the last one wins, because add replaces an existing key.
            if (hours != null && !hours.isEmpty()) {
                for (int i = 0; i < hours.size(); i++) {
                    WellbeingHabitScheduleEditorFragment.ScheduleAfterReminderData scheduleAfterReminderData = hours.get(i);
                    String dynTag = null;
                    switch (scheduleAfterReminderData.getTimeOfDayId()) {
                        case 4:
                            dynTag = "anytime";
                            break;
                    }
                    if (dynTag != null) {
                        if (scheduleAfterReminderData.getAfterValue() != null && !scheduleAfterReminderData.getAfterValue().isEmpty()) {
                            body.add(dynTag + "After", scheduleAfterReminderData.getAfterValue());
                        }
                        if (scheduleAfterReminderData.getReminderValue() != null && !scheduleAfterReminderData.getReminderValue().isEmpty()) {
                            body.add(dynTag + "Reminder", scheduleAfterReminderData.getReminderValue());
                        }
                    }
                }
            }
            return performBasicNetworking(BASE_URL + "habit/updateHabitSchedule", body.build(), HabitScheduleUpdateResponse.class);
        }
        return null;
    }

    public BaseResponse updateJournalNote(int noteId, String content) {
        // Uses the configured gson, unlike updateEmotionLog, and makes no token check.
        JsonBody.Builder bodyBuilder = new JsonBody.Builder(gson)
                .add("id", noteId)
                .add("note", content);
        return performBasicNetworking(BASE_URL + "journal/updateJournalNote", bodyBuilder.build(), BaseResponse.class);
    }

    public BaseResponse updateNotificationSettings(int typeId, boolean enable) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // The boolean is sent as "1" or "0" because form fields are plain strings.
            FormBody.Builder body = new FormBody.Builder()
                    .add("id", String.valueOf(typeId))
                    .add("isOn", enable ? "1" : "0")
                    ;
            return performBasicNetworking(BASE_URL + "user/updateNotificationSetting", body.build(), BaseResponse.class);
        }
        return null;
    }

    public UserRegistrationResponse updateProfileImage(String filePath) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Multipart upload of the file alone to the same endpoint as the JSON profile updates.
            // The file is not deleted afterwards.
            MediaType mediaType = getMediaTypeForFile(filePath);
            File file = new File(filePath);
            MultipartBody.Builder body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", filePath, RequestBody.create(mediaType, file))
                    ;
            return performBasicNetworking(BASE_URL + "user/update", body.build(), UserRegistrationResponse.class);
        }
        return null;
    }

    public HabitLogResponse updateScheduledLogCompletion(int habitLogId, boolean completed, double units) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Same units rule as createUnscheduledLog: "units" is sent only when positive, so 0
            // cannot be reported.
            JsonBody.Builder body = (units > 0 ? new JsonBody.Builder(gson)
                    .add("habitLogID", habitLogId)
                    .add("completed", completed)
                    .add("units", units)
                    :
                    new JsonBody.Builder(gson)
                            .add("habitLogID", habitLogId)
                            .add("completed", completed)
            );
            return performBasicNetworking(BASE_URL + "habit/updateScheduledLogCompletion", body.build(), HabitLogResponse.class);
        }
        return null;
    }

    public UserRegistrationResponse updateUserPersonalDetails(String firstName, String lastName, Date DOB, int genderId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Partial update: a null argument is simply not sent, so only the provided fields
            // change.
            JsonBody.Builder body = new JsonBody.Builder(gson);
            if (firstName != null) {
                body.add("firstName", firstName);
            }
            if (lastName != null) {
                body.add("lastName", lastName);
            }
            if (DOB != null) {
                // The birth date is formatted in the device's default zone without a time part.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                body.add("dob", sdf.format(DOB));
            }
            // A negative genderId leaves the field out, but 0 is sent, unlike registration where 0
            // is omitted.
            if (genderId >= 0) {
                body.add("genderId", genderId);
            }
            return performBasicNetworking(BASE_URL + "user/update", body.build(), UserRegistrationResponse.class);
        }
        return null;
    }

    public MeResponse updateUserTimeZone(String tzId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // The zone id is sent as given, with no validation against TimeZone here.
            JsonBody.Builder body = new JsonBody.Builder(gson)
                    .add("tz", tzId);
            return performBasicNetworking(BASE_URL + "user/updateUserTimeZone", body.build(), MeResponse.class);
        }
        return null;
    }

    public UserRegistrationResponse updateUserUniversityDetails(int campusId,
                                                                int courseId,
                                                                int startYear,
                                                                int courseLength,
                                                                int departmentId,
                                                                int studentCategoryId,
                                                                int degreeTypeId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            // Each field is sent as a JSON number only when positive. A call with every argument
            // at 0 posts an empty object "{}".
            JsonBody.Builder body = new JsonBody.Builder(gson);
            if (campusId > 0)
                body.add("campusID", campusId);
            if (courseId > 0)
                body.add("courseID", courseId);
            if (startYear > 0)
                body.add("startYear", startYear);
            if (courseLength > 0)
                body.add("courseLength", courseLength);
            if (departmentId > 0)
                body.add("departmentId", departmentId);
            if (studentCategoryId > 0)
                body.add("studentCategoryID", studentCategoryId);
            if (degreeTypeId > 0)
                body.add("degreeTypeID", degreeTypeId);
            return performBasicNetworking(BASE_URL + "user/update", body.build(), UserRegistrationResponse.class);
        }
        return null;
    }

    @Deprecated
    public PreAuthValidationResponse validatePreAuthToken(String token) {
        // Form POST with the single pre-auth token and no stored-token check.
        FormBody.Builder body = new FormBody.Builder()
                .add("token", token)
                ;
        return performBasicNetworking(BASE_URL + "auth/validatePreAuthToken", body.build(), PreAuthValidationResponse.class);
    }

    public PreAuthValidationResponse validatePreAuthTokens(String preAuthToken, String verificationToken) {
        // Sends both tokens as form fields, with the verification value under "emailToken".
        FormBody.Builder body = new FormBody.Builder()
                .add("token", preAuthToken)
                .add("emailToken", verificationToken)
                ;
        return performBasicNetworking(BASE_URL + "auth/verifyPreAuthTokens", body.build(), PreAuthValidationResponse.class);
    }

    public PodcastVerifyCompleteResponse verifyPodcastCompleted(int podcastId) {
        // The podcast id is concatenated into the query string.
        Uri uri = Uri.parse(BASE_URL + "podcast/verifyPodcastCompleted?podcastID="+ String.valueOf(podcastId));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("_authToken")) {
            return performBasicNetworking(uri.toString(), null, PodcastVerifyCompleteResponse.class);
        }
        return null;
    }

    //endregion

    //region CLASS

    public abstract static class OnHttpStatusCodeListener {
        /**
         * Called on the main thread after every request that gets a response, with any status
         * code, successes included, plus the full body text.
         */
        public abstract void onHttpStatusCode(int httpStatusCode, String response);
    }

    public abstract static class DownloadCallback {
        public abstract void setCall(Call call);
        public abstract void onError(int httpStatus, String errorString);
        public abstract void onProgress(long downloadedBytes, long totalBytes, String filePath);
    }

    private static class JsonBody extends RequestBody {

        /**
         * Fixed payload kept as a String. writeTo can run more than once, for example on a retry,
         * and each time writes the same bytes.
         */
        private String jsonContent;

        public JsonBody(String jsonContent) {
            this.jsonContent = jsonContent;
        }

        @Override
        public MediaType contentType() {
            // The shared JSON media type with charset=utf-8, which matches the encoding writeTo
            // uses.
            return JSON;
        }

        public String getJsonContent() {
            return jsonContent;
        }

        /**
         * Replaces the payload after construction. The next writeTo sends the new text.
         */
        public void setJsonContent(String jsonContent) {
            this.jsonContent = jsonContent;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // contentLength is not overridden, so RequestBody's default of -1 applies and OkHttp
            // sends the body with chunked transfer encoding, without a Content-Length.
            sink.writeString(jsonContent, StandardCharsets.UTF_8);
        }

        /**
         * Collects key/value pairs and serializes them as one JSON object. Values keep their own
         * JSON types: numbers stay numbers, arrays become arrays, maps become nested objects.
         */
        public static class Builder {
            private Gson gson;
            /**
             * ArrayMap keeps its keys ordered by hash code, so members may not appear in the JSON
             * in the order they were added.
             */
            private ArrayMap<String, Object> map = new ArrayMap<>();

            public Builder() {
                // Without a Gson argument a default instance is used. It has neither the date
                // pattern nor the custom adapters of the class-level gson, so Dates and other
                // types serialize in Gson's default form.
                gson = new Gson();
            }

            public Builder(Gson gson) {
                this.gson = gson;
            }

            /**
             * put replaces an existing key, so adding the same key twice keeps only the last
             * value. A null value is dropped from the JSON under Gson's default settings.
             */
            public Builder add(String k, Object v) {
                map.put(k, v);
                return this;
            }

            /**
             * If serialization throws, the failure is logged and the body becomes the empty object
             * "{}", so the request is still sent without the data.
             */
            public JsonBody build() {
                String json;
                try {
                    json = gson.toJson(map);
                } catch (Exception e) {
                    e.printStackTrace();
                    json = "{}";
                }
                return new JsonBody(json);
            }
        }

    }

    /**
     * Non-static inner class, so each instance also holds a reference to the enclosing instance.
     */
    public class RespAndCall {
        public Response response;
        public Call call;

        public RespAndCall(Response response, Call call) {
            this.response = response;
            this.call = call;
        }
    }

    /**
     * Pairs the body text with the Call that produced it. The call has already executed by the
     * time this object is built.
     */
    public class RespStringAndCall {
        public String responseString;
        public Call call;

        public RespStringAndCall(String responseString, Call call) {
            this.responseString = responseString;
            this.call = call;
        }
    }

    //endregion

    public static class GsonUTCDateAdapter implements JsonDeserializer<Date> {

        /**
         * Tries the full timestamp pattern first, then the date-only pattern, both in UTC. For
         * example, "2000-01-02 03:04:05" parses as 03:04:05 UTC, and "2000-01-02" fails the first
         * pattern and parses as midnight UTC. A string that matches neither pattern gives null, so
         * the field stays null.
         */
        @Override public Date deserialize(JsonElement jsonElement, Type typeOF, JsonDeserializationContext context) {
            // New formatters are created on every call, so concurrent deserializations never share
            // SimpleDateFormat state.
            final DateFormat       format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            final DateFormat       format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format2.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // getAsString works only on a JSON primitive. An object or array here throws, and
                // that exception is not caught in this method.
                return format.parse(jsonElement.getAsString());
            } catch (ParseException e) {
                try {
                    return format2.parse(jsonElement.getAsString());
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
            }
            try {
                return format2.parse(jsonElement.getAsString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
