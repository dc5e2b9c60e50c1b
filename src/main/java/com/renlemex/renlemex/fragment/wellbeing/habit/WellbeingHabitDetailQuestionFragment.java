/*
 * Shows one habit question with its answers in a single RecyclerView list, and lets the user like
 * answers, report the question or an answer, favourite, edit, delete or answer the question.
 * onCreateView first looks the question up in the local Realm store by id. If it is found, the
 * list is built at once; if not, a loading row is shown and the question is fetched from the
 * network. Network calls run on plain threads and post their results into the LiveData fields of
 * HabitQuestionAnswerViewModel. The observers in setupObservers store those results in Realm and
 * rebuild or patch the shared items list that the adapter reads. An error code of 503 makes
 * MainActivity refresh the token, after which the same request is sent again.
 */
package com.renlemex.renlemex.fragment.wellbeing.habit;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitAnswer;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitQuestion;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitQuestionAnswerReportResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitQuestionDeleteResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.WellbeingHabitQuestionResponse;
import com.renlemex.renlemex.dialog.SelectionBottomSheetDialog;
import com.renlemex.renlemex.dialog.UWBAlertDialog;
import com.renlemex.renlemex.fragment.dashboard.ProfileChangeEmailFragment;
import com.renlemex.renlemex.fragment.onboard.OnboardEmailVerifyFragment;
import com.renlemex.renlemex.fragment.shared.ReportOptionFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ColourUtils;
import com.renlemex.renlemex.utils.DateUtil;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fragment owns one Realm instance, opened in onCreateView and closed in onDestroy. Every
 * query and synchronous transaction here runs on that instance from the main thread. The items
 * list is the single source for the adapter, so any change to it must be followed by the matching
 * notify call.
 */
public class WellbeingHabitDetailQuestionFragment extends Fragment {

    //region Constants
    public static final String BACKSTACK_TAG = "_wellbeingHabitDetailQuestionFragment";
    /**
     * Key for the question id argument. If it is absent, habitQuestionId stays at its int default
     * of 0, and both the local lookup and the network fetch use id 0.
     */
    public static final String ARG_QUESTION_ID = "_questionId";
    /**
     * Read into habitQuestionAnswerId. When the key is missing, the field keeps its initial value
     * of -1, because the current value is passed as the default.
     */
    public static final String ARG_ANSWER_ID = "_answerId";
    /**
     * When this argument is true, both the toolbar back arrow and the back key call
     * MainActivity.navigateToStartingScreen instead of the normal back handling.
     */
    public static final String ARG_FROM_NOTIFICTAION = "_fromNotification";
    /**
     * These two strings are also the values of the two SelectionItems offered by the sort bottom
     * sheet. The selection observer accepts only these exact values.
     */
    final private String ANSWER_SORT_MODE_RECENT = "RECENT";
    final private String ANSWER_SORT_MODE_LIKES = "LIKES";
    /**
     * Passed to ReportOptionFragment as "_requestCode". In onResume, the code read back from the
     * shared ReportOptionViewModel is compared against these constants to decide whether to report
     * the question or an answer.
     */
    final private int REQUEST_REPORT_QUESTION = 131;
    final private int REQUEST_REPORT_ANSWER = 132;
    //endregion

    //region Components
    private Toolbar tbToolbar;
    /**
     * Single list that holds the header, question, actions and answer rows, each distinguished by
     * its view type.
     */
    private RecyclerView rvItems;
    /**
     * Overlay made visible while networkInFlight is true, and hidden when it becomes false.
     */
    private FrameLayout flBlocker;
    //endregion

    //region Variables
    private SharedPreferences sp;
    /**
     * Kept in a field so that onCreateView can reuse an open instance. onDestroy closes it, which
     * invalidates every managed object read through it, habitQuestion and habit included.
     */
    private Realm realm;
    /**
     * Scoped to this fragment, so its LiveData values survive configuration changes but are not
     * seen by other screens.
     */
    private HabitQuestionAnswerViewModel habitQuestionAnswerViewModel;
    /**
     * Scoped to the activity, so a value picked in the bottom sheet dialog reaches this fragment.
     * Any other screen using the same sheet writes to the same LiveData.
     */
    private SelectionBottomSheetDialog.SelectionBottomSheetViewModel selectionBottomSheetViewModel;
    /**
     * Scoped to the activity, because ReportOptionFragment is a separate fragment that hands the
     * chosen reason back through this view model.
     */
    private ReportOptionFragment.ReportOptionViewModel reportOptionViewModel;

    /**
     * Vertical layout manager, created in onCreateView together with the adapter.
     */
    private LinearLayoutManager layoutManager;
    private QuestionAnswerAdapter adapter;
    //endregion

    //region Data

    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Loaded from UserUtil in setupList, so it is null until then. It is read when building answer
     * rows (isMe) and when binding the action row, both of which happen after setupList.
     */
    private User user;
    /**
     * Habit that the question belongs to, looked up in onHabitAcquired. It stays null when that
     * habit is not stored locally.
     */
    private Habit habit;
    /**
     * Id used for every query and network call on this screen, including answers, delete and
     * question reports.
     */
    private int habitQuestionId;
    /**
     * Managed Realm object that the adapter reads live. It stays null until it is found locally or
     * stored from the network response.
     */
    private HabitQuestion habitQuestion;
    /**
     * Initialised to -1 and overwritten only by the ARG_ANSWER_ID argument.
     */
    private int habitQuestionAnswerId = -1;
    /**
     * Selects the sort field in getAnswersFromDatabase: "totalLikes" for LIKES and "createdAt"
     * otherwise, in both cases descending.
     */
    private String answerSortMode = ANSWER_SORT_MODE_RECENT;
    /**
     * Set when the report button of an answer is pressed. It is saved in the instance state
     * because the report UI is another fragment and this one may be recreated meanwhile. A value
     * of -1 means no answer; answer reports are sent only when the value is greater than 0.
     */
    private int reportingAnswerId = -1;
    private boolean fromNotification = false;
    /**
     * Reason and request code of the last report sent. They are kept so that the report observer
     * can resend the same report after a token refresh.
     */
    private String lastReportReason;
    private int lastReportRequestCode;

    //endregion

    //region Item types
    private final int TYPE_HEADER = 1;
    private final int TYPE_QUESTION = 2;
    private final int TYPE_ACTIONS = 3;
    private final int TYPE_ANSWER = 4;
    private final int TYPE_LOADING = 5;
    //endregion

    //region UI related variables
    private int paddingLarge;
    //endregion

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared common recycler layout, which contains the toolbar, the list and the
        // blocker overlay.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        //region 1. Component assignment
        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        rvItems = rootView.findViewById(R.id.rvItems);
        flBlocker = rootView.findViewById(R.id.flBlocker);
        //endregion

        //region 2. Variable initialisation
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A fragment on the back stack can have its view created more than once. Reusing the open
        // instance means only the single instance closed in onDestroy is ever opened.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        // ViewModelProviders.of(this) binds this view model to the fragment. The two that follow
        // are bound to the activity, because other fragments write their results into them.
        habitQuestionAnswerViewModel = androidx.lifecycle.ViewModelProviders.of(this).get(HabitQuestionAnswerViewModel.class);
        selectionBottomSheetViewModel = androidx.lifecycle.ViewModelProviders.of(getActivity()).get(SelectionBottomSheetDialog.SelectionBottomSheetViewModel.class);
        reportOptionViewModel = androidx.lifecycle.ViewModelProviders.of(getActivity()).get(ReportOptionFragment.ReportOptionViewModel.class);
        //endregion

        //region 3. Argument processing
        if (getArguments() != null) {
            // The current field value is passed as the default, so a missing key leaves the field
            // unchanged.
            habitQuestionId = getArguments().getInt(ARG_QUESTION_ID, habitQuestionId);
            habitQuestionAnswerId = getArguments().getInt(ARG_ANSWER_ID, habitQuestionAnswerId);
            fromNotification = getArguments().getBoolean(ARG_FROM_NOTIFICTAION, false);
        }
        // Restores the answer being reported, so that onResume can still send the answer report
        // after the fragment is recreated.
        if (savedInstanceState != null) {
            reportingAnswerId = savedInstanceState.getInt("reportingAnswerId", reportingAnswerId);
        }
        //endregion

        //region 4. Other data initialisation

        habitQuestion = realm.where(HabitQuestion.class).equalTo("id", habitQuestionId).findFirst();
        // isValid is false for an object that has been deleted from Realm, so the stored copy is
        // used only when it is still present.
        if (habitQuestion != null && habitQuestion.isValid()) {
            onHabitAcquired();
        } else {
            // Placeholder that stands in for the header until the question arrives. setupList
            // clears the whole list before building the real rows.
            items.add(new LoadingItem(TYPE_HEADER));
            // The list is built later, in the success callback of the questionResponse observer.
            getQuestionFromNetwork();
        }

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        adapter = new QuestionAnswerAdapter();
        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        // Adds extra bottom space under the last row; see AnswersDecoration.
        rvItems.addItemDecoration(new AnswersDecoration());

        // getDimension returns pixels as a float; the cast truncates any fraction.
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        //endregion

        //region 5. Component setup
        tbToolbar.setTitle(R.string.wellbeing_habit_detail_question_title);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When opened from a notification, leaving goes to the starting screen through
                // MainActivity rather than through onBackPressed.
                if (fromNotification) {
                    ((MainActivity) getActivity()).navigateToStartingScreen();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        //endregion

        //region 6. Final configuration

        if (habitQuestion != null) {
            // Runs only when the question is already stored locally. When it had to be fetched,
            // the same call happens after the network result has been stored.
            setupList();
        }
        // Observers are registered after the first network request may already have started. That
        // is safe because LiveData delivers the latest posted value once the observer is active.
        setupObservers();

        if (fromNotification) {
            ((MainActivity) getActivity()).addOnBackPressedListener(new MainActivity.OnBackPressedListener() {
                @Override
                public boolean onBackPressed() {
                    ((MainActivity) getActivity()).navigateToStartingScreen();
                    return false;
                }
            });
        }

        //endregion

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance call in onCreateView. Every Realm object read in this
        // fragment is unusable after this call.
        realm.close();
    }

    @Override
    public void onResume() {
        // onResume is where a report chosen in ReportOptionFragment is picked up after returning
        // from that screen.
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);

        //Check if Report UI has data and submit if necessary
        if (reportOptionViewModel != null) {
            // A non-null value means the report screen produced a reason that has not been sent
            // yet.
            String reportReason = reportOptionViewModel.value.getValue();
            if (reportReason != null) {
                // While another request is in flight, the method returns before clearRequestCode,
                // so the reason and code remain available for a later resume.
                if (habitQuestionAnswerViewModel.networkInFlight.getValue() != null && habitQuestionAnswerViewModel.networkInFlight.getValue()) {
                    return;
                }
                if (reportOptionViewModel.requestCode == REQUEST_REPORT_QUESTION) {
                    reportQuestion(reportReason);
                } else if (reportOptionViewModel.requestCode == REQUEST_REPORT_ANSWER && reportingAnswerId > 0) {
                    reportAnswer(reportReason);
                }
            }
            // Called whenever the report view model exists, including when no reason was set.
            reportOptionViewModel.clearRequestCode();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreateView reads back.
        outState.putInt("reportingAnswerId", reportingAnswerId);
    }

    //region Business logic
    private void setupObservers() {
        // All of these observers use the fragment itself as lifecycle owner, not the view
        // lifecycle.
        habitQuestionAnswerViewModel.networkInFlight.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // The value is null before anything has been posted, and the blocker is left as it
                // is.
                if (aBoolean != null) {
                    flBlocker.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Handles the result of getQuestionFromNetwork. On success the question is stored and the
        // list is built; on a 503 error the token is refreshed and the fetch is repeated.
        habitQuestionAnswerViewModel.questionResponse.observe(this, new androidx.lifecycle.Observer<WellbeingHabitQuestionResponse>() {
            @Override
            public void onChanged(@Nullable final WellbeingHabitQuestionResponse response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            if(response.getData().getQuestion() != null) {
                                // The list is built only in the success callback, after the
                                // question has been stored. habitQuestion is then read back
                                // from the local store.
                                realm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.copyToRealmOrUpdate(response.getData().getQuestion());
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        // The async transaction ran on its own background Realm,
                                        // so the question is queried again here to get an object
                                        // managed by this fragment's instance on the main thread.
                                        habitQuestion = realm.where(HabitQuestion.class).equalTo("id", habitQuestionId).findFirst();
                                        onHabitAcquired();
                                        setupList();
                                    }
                                });
                            }
                        }
                    } else {
                        // Failures other than 503 are dropped without any message to the user. The
                        // same check appears in each observer below.
                        if (response.getError().getCode() == 503) {
                            //Error code establishes no valid token
                            String oldToken = sp.getString("_authToken", "");
                            // The response can arrive after the fragment has been detached, at
                            // which point getActivity would be null. The cast and the call are
                            // therefore skipped.
                            if (isAdded())
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(oldToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs after MainActivity has handled the refresh, and
                                        // sends the same question request again.
                                        getQuestionFromNetwork();
                                    }
                                });
                        }
                    }
                }
            }
        });

        // Handles the result of getAnswersFromNetwork. Answers are stored synchronously, and then
        // the answer rows are rebuilt from the database so that the current sort mode applies.
        habitQuestionAnswerViewModel.habitAnswersResponse.observe(this, new androidx.lifecycle.Observer<WellbeingHabitQuestionResponse>() {
            @Override
            public void onChanged(@Nullable final WellbeingHabitQuestionResponse response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            if(response.getData().getAnswers() != null) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // copyToRealmOrUpdate replaces stored answers that share a
                                        // primary key instead of adding duplicates, so fetching
                                        // again refreshes existing rows.
                                        realm.copyToRealmOrUpdate(Arrays.asList(response.getData().getAnswers()));
                                    }
                                });
                                getAnswersFromDatabase();
                            }
                        }
                    } else {
                        if (response.getError().getCode() == 503) {
                            //Error code establishes no valid token
                            String oldToken = sp.getString("_authToken", "");
                            if (isAdded())
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(oldToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getAnswersFromNetwork();
                                    }
                                });
                        }
                    }
                }
            }
        });

        // Handles a like toggle result. The stored answer is updated, the matching list item is
        // updated, and the answer is published through habitAnswer so that bound rows refresh
        // without a full rebind.
        habitQuestionAnswerViewModel.likeUpdateResponse.observe(this, new androidx.lifecycle.Observer<WellbeingHabitQuestionResponse>() {
            @Override
            public void onChanged(@Nullable WellbeingHabitQuestionResponse response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            if(response.getData().getAnswer() != null) {
                                final HabitAnswer answerResponse = response.getData().getAnswer();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.copyToRealmOrUpdate(answerResponse);
                                    }
                                });

                                // Every AnswerItem with the same id receives the answer object
                                // from the response in place of the previous one.
                                for(int i = 0; i < items.size(); i++) {
                                    if(items.get(i).getViewType() == TYPE_ANSWER) {
                                        AnswerItem item = (AnswerItem) items.get(i);
                                        if(item.getAnswer().getId() == answerResponse.getId()) {
                                            item.setAnswer(answerResponse);
                                        }
                                    }
                                }
                                // setValue runs on the main thread here. Each bound answer row
                                // observes habitAnswer and updates itself only when the ids match.
                                habitQuestionAnswerViewModel.habitAnswer.setValue(answerResponse);
                            }
                        }
                    } else {
                        if (response.getError().getCode() == 503) {
                            //Error code establishes no valid token
                            String oldToken = sp.getString("_authToken", "");
                            if (isAdded())
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(oldToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        // currentAnswer is the answer whose like button was tapped
                                        // last. The retry recomputes the toggle from that answer's
                                        // userLiked value.
                                        if(currentAnswer != null) {
                                            updateAnswerLike(currentAnswer);
                                        }
                                    }
                                });
                        }
                    }
                }
            }
        });

        // Handles the response to both question and answer reports, since both post to the same
        // LiveData.
        habitQuestionAnswerViewModel.questionAnswerReportResponse.observe(this, new androidx.lifecycle.Observer<HabitQuestionAnswerReportResponse>() {
            @Override
            public void onChanged(@Nullable HabitQuestionAnswerReportResponse response) {
                // The blocker is released on every response, whether it succeeded or failed.
                habitQuestionAnswerViewModel.networkInFlight.postValue(false);
                if (response != null) {
                    if (response.isSuccess()) {
                        String successMessage = getString(R.string.wellbeing_habit_detail_question_report_report_success);
                        // 0 is the value of Snackbar.LENGTH_LONG.
                        Snackbar.make(getView(), successMessage, 0).show();
                        // Clearing the value stops LiveData from replaying this success to the
                        // observer when it becomes active again, which would otherwise show the
                        // snackbar a second time.
                        habitQuestionAnswerViewModel.questionAnswerReportResponse.setValue(null);
                    } else {
                        if (response.getError().getCode() == 503) {
                            //Error code establishes no valid token
                            String oldToken = sp.getString("_authToken", "");
                            if (isAdded())
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(oldToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Resends the last report after the token has been
                                        // refreshed.
                                        String reportReason = lastReportReason;
                                        if (reportReason != null) {
                                            if (habitQuestionAnswerViewModel.networkInFlight.getValue() != null && habitQuestionAnswerViewModel.networkInFlight.getValue()) {
                                                return;
                                            }
                                            // Uses the code saved when the report was sent, not
                                            // the code in the report view model, because onResume
                                            // may already have cleared that one.
                                            if (lastReportRequestCode == REQUEST_REPORT_QUESTION) {
                                                reportQuestion(reportReason);
                                            } else if (lastReportRequestCode == REQUEST_REPORT_ANSWER && reportingAnswerId > 0) {
                                                reportAnswer(reportReason);
                                            }
                                        }
                                        reportOptionViewModel.clearRequestCode();
                                    }
                                });
                        }
                    }
                }
            }
        });

        // Handles the delete result. On success the local question is removed, a snackbar is shown
        // and the screen is left.
        habitQuestionAnswerViewModel.questionDeleteResponse.observe(this, new androidx.lifecycle.Observer<HabitQuestionDeleteResponse>() {
            @Override
            public void onChanged(@Nullable HabitQuestionDeleteResponse response) {
                habitQuestionAnswerViewModel.networkInFlight.postValue(false);
                if (response != null) {
                    if (response.isSuccess()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // habitQuestion is invalid after deleteFromRealm. The back press
                                // that follows leaves the screen that reads it.
                                habitQuestion.deleteFromRealm();
                            }
                        });
                        Snackbar.make(getView(), R.string.wellbeing_habit_detail_question_delete_success, 0).show();
                        // The snackbar is created before the back press, while getView still
                        // returns this fragment's view.
                        getActivity().onBackPressed();
                    } else {
                        if (response.getError().getCode() == 503) {
                            //Error code establishes no valid token
                            String oldToken = sp.getString("_authToken", "");
                            if (isAdded())
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(oldToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteQuestion();
                                    }
                                });
                        }
                    }
                }
            }
        });

        // This LiveData is shared with the whole activity, so only the two sort values defined
        // here are acted on, and any other selection is ignored.
        selectionBottomSheetViewModel.selectedItem.observe(this, new androidx.lifecycle.Observer<SelectionBottomSheetDialog.SelectionItem>() {
            @Override
            public void onChanged(@Nullable SelectionBottomSheetDialog.SelectionItem selectionItem) {
                String selectedValue = null;
                if (selectionItem.getValue() != null && (selectionItem.getValue().equals(ANSWER_SORT_MODE_RECENT) || selectionItem.getValue().equals(ANSWER_SORT_MODE_LIKES))) {
                    selectedValue = selectionItem.getValue();
                }

                if (selectedValue != null) {
                    answerSortMode = selectedValue;
                    // Rebuilds the answer rows in the new order. The action row label updates
                    // through its own sortObserver.
                    getAnswersFromDatabase();
                }
            }
        });
    }

    /**
     * Last answer whose like button was tapped. The like observer reads it to retry after a token
     * refresh.
     */
    private HabitAnswer currentAnswer;
    /**
     * Toggles the like state of an answer on the server. If userLiked is 1, likeState is false and
     * the answer is unliked; for any other value, likeState is true and it is liked. The id and
     * state are read on the main thread before the thread starts, because Realm objects may only
     * be used on the thread that loaded them.
     */
    private void updateAnswerLike(HabitAnswer answer) {
        // The activity is captured here because getActivity can return null once the fragment has
        // been detached, and the thread needs the activity to reach its networking object.
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        final int answerId = answer.getId();
        final boolean likeState = answer.getUserLiked() != 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // postValue is used because this runs on the background thread. The result reaches
                // the likeUpdateResponse observer on the main thread.
                habitQuestionAnswerViewModel.likeUpdateResponse.postValue(activity.getNetworking().updateAnswerLike(answerId, likeState));
            }
        }, "SUBMIT_ANSWER_LIKE").start();
    }

    /**
     * Rebuilds the whole list: header, question, actions, and a loading placeholder for the
     * answers. Cached answers are shown first, then fresh ones are fetched. If the user or the
     * question is missing or invalid, the list is left cleared.
     */
    private void setupList() {
        //region Setup the list
        items.clear();
        user = UserUtil.getUser();

        if (user != null && user.isValid()) {
            if (habitQuestion != null && habitQuestion.isValid()) {
                items.add(new HabitHeaderItem());
                // The question counts as the user's own when its user id matches the current user
                // id. That choice controls whether edit and delete or report are offered.
                items.add(new QuestionItem(user.getId() == habitQuestion.getUserId()));
                items.add(new ActionItem());
                // Marks where the answers begin. findFirstItemForType finds this row, and
                // getAnswersFromDatabase replaces it with the answer rows.
                items.add(new LoadingItem(TYPE_ANSWER));
                // A full notify is used because every row has been replaced.
                adapter.notifyDataSetChanged();
                // The local answers appear at once. The network result later stores fresh answers
                // and calls getAnswersFromDatabase again.
                getAnswersFromDatabase();
                getAnswersFromNetwork();
            }
        }
        //endregion
    }
    //endregion

    //region Data
    private void onHabitAcquired() {
        // habit stays null if the habit is not stored locally; the header row is then left
        // unfilled.
        if (habitQuestion != null && habitQuestion.isValid()) {
            // Loads the parent habit for the header row. The header binding returns early while
            // habit is null.
            habit = realm.where(Habit.class).equalTo("id", habitQuestion.getHabitId()).findFirst();
        }
    }

    /**
     * Fetches the question on a new thread and posts the response to questionResponse. Nothing is
     * started when the fragment is no longer attached.
     */
    private void getQuestionFromNetwork() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                habitQuestionAnswerViewModel.questionResponse.postValue(activity.getNetworking().getHabitQuestion(habitQuestionId));
            }
        }, "HABIT_QUESTION_NETWORK_THREAD").start();
    }

    /**
     * Fetches all answers for the question on a new thread and posts the response to
     * habitAnswersResponse.
     */
    private void getAnswersFromNetwork() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                habitQuestionAnswerViewModel.habitAnswersResponse.postValue(activity.getNetworking().getHabitAnswers(habitQuestionId));
            }
        }, "ANSWER_GET_THREAD").start();
    }

    /**
     * Replaces every answer and answer-loading row with the answers stored for this question,
     * newest first or most liked first. For example, with [header, question, actions,
     * loading(answer)], findFirstItemForType returns 3, index 3 is removed, and each answer is
     * appended from index 3 onward.
     */
    private void getAnswersFromDatabase() {
        String field = (answerSortMode.equals(ANSWER_SORT_MODE_LIKES)) ? "totalLikes" : "createdAt";
        RealmResults<HabitAnswer> answers = realm.where(HabitAnswer.class).equalTo("questionId", habitQuestionId).sort(field, Sort.DESCENDING).findAll();
        int firstAnswer = findFirstItemForType(TYPE_ANSWER);
        // -1 means there is no answer row or placeholder; in that case nothing is removed and the
        // answers are appended after the existing rows.
        if(firstAnswer <= 0) {
            firstAnswer = items.size();
        }

        //Remove previous answers if any
        for(int i = items.size() - 1; i >= firstAnswer; i--) {
            if(items.get(i).getViewType() == TYPE_ANSWER || items.get(i).getViewType() == TYPE_LOADING) {
                items.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }

        //Add answers as new items to the list
        for(int i = 0; i < answers.size(); i++) {
            // Requires user to have been set by setupList. It is compared by id to mark the user's
            // own answers.
            boolean isMe = answers.get(i).getUserId() == user.getId();
            // Each AnswerItem holds the managed answer from the results until a like update
            // replaces it.
            items.add(new AnswerItem(answers.get(i), isMe));
            adapter.notifyItemInserted(items.size() - 1);
        }
    }
    //endregion

    //region Delete
    private void deleteQuestion() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        habitQuestionAnswerViewModel.networkInFlight.postValue(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                habitQuestionAnswerViewModel.questionDeleteResponse.postValue(activity.getNetworking().deleteQuestion(habitQuestionId));
            }
        }).start();
    }
    //endregion

    //region Report
    private void launchReportUI(int requestCode) {
        Bundle args = new Bundle();
        args.putInt("_requestCode", requestCode);
        Fragment fragment = new ReportOptionFragment();
        fragment.setArguments(args);

        Navigator.Builder(getActivity())
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(4)
                .navigate();
    }

    /**
     * Reports the question itself. The reason and request code are stored first so that a 503
     * retry can resend them.
     */
    private void reportQuestion(final String reason) {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        lastReportReason = reason;
        lastReportRequestCode = REQUEST_REPORT_QUESTION;
        habitQuestionAnswerViewModel.networkInFlight.postValue(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                habitQuestionAnswerViewModel.questionAnswerReportResponse.postValue(activity.getNetworking().reportQuestion(
                        habitQuestionId,      //Question Id
                        reason            //Reason
                ));
            }
        }, "REPORT_QUESTION_THREAD").start();
    }

    /**
     * Reports the answer whose id is held in reportingAnswerId. The field is read when the thread
     * runs, not captured when the thread is created.
     */
    private void reportAnswer(String reason) {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        lastReportReason = reason;
        lastReportRequestCode = REQUEST_REPORT_ANSWER;
        habitQuestionAnswerViewModel.networkInFlight.postValue(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                habitQuestionAnswerViewModel.questionAnswerReportResponse.postValue(activity.getNetworking().reportAnswer(
                        reportingAnswerId,      //Answer Id
                        reason          //Reason
                ));
            }
        }, "REPORT_ANSWER_THREAD").start();
    }
    //endregion

    //region Extra

    private int findFirstItemForType(int type) {
        // Returns the index of the first row of the given type, or of a loading placeholder
        // standing in for that type. It returns -1 when there is neither; for example,
        // [loading(header)] with TYPE_HEADER gives 0.
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).getViewType() == type) {
                return i;
            } else if(items.get(i).getViewType() == TYPE_LOADING && ((LoadingItem) items.get(i)).getForType() == type) {
                return i;
            }
        }

        return -1;
    }
    //endregion

    //region List items
    private class HabitHeaderItem extends ListItem {
        /**
         * The header row carries no data of its own; binding reads the habit field.
         */
        @Override
        public int getViewType() {
            return TYPE_HEADER;
        }
    }

    /**
     * isMe is fixed when the row is created in setupList. It selects the "you" label and edit and
     * delete over report.
     */
    private class QuestionItem extends ListItem {
        private boolean isMe;

        public QuestionItem(boolean isMe) {
            this.isMe = isMe;
        }

        @Override
        public int getViewType() {
            return TYPE_QUESTION;
        }

        public boolean isMe() {
            return isMe;
        }
    }

    private class ActionItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_ACTIONS;
        }
    }

    /**
     * The answer is replaced in place when a like update for the same id arrives.
     */
    private class AnswerItem extends ListItem {
        private HabitAnswer answer;
        private boolean isMe;

        public AnswerItem(HabitAnswer answer, boolean isMe) {
            this.answer = answer;
            this.isMe = isMe;
        }

        public HabitAnswer getAnswer() {
            return answer;
        }

        @Override
        public int getViewType() {
            return TYPE_ANSWER;
        }

        public boolean isMe() {
            return isMe;
        }

        public void setAnswer(HabitAnswer answer) {
            this.answer = answer;
        }
    }

    /**
     * Placeholder row that records which item type it stands in for, so that findFirstItemForType
     * can treat it as the start of that section.
     */
    private class LoadingItem extends ListItem {
        private int forType;

        public LoadingItem(int forType) {
            this.forType = forType;
        }

        public int getForType() {
            return forType;
        }

        @Override
        public int getViewType() {
            return TYPE_LOADING;
        }
    }
    //endregion

    //region List view holders
    private class HabitHeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views of the header layout, filled from the habit.
         */
        public ImageView image;
        public TextView title;
        public View overlay;

        public HabitHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            title = itemView.findViewById(R.id.tvTitle);
            overlay = itemView.findViewById(R.id.vOverlay);
        }
    }

    /**
     * Holder for the single layout shared by the question and the answers. Every visibility is set
     * on each bind, because a recycled holder may have shown the other kind before.
     */
    private class QuestionAnswerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView body;
        public TextView name;
        public TextView university;
        public TextView date;
        public TextView you;
        public TextView likeCount;
        public ImageButton like;
        public ImageButton report;
        public ImageButton edit;
        public ImageButton delete;
        public ImageView verified;
        /**
         * Kept on the holder so that the previous observer can be removed before a new one is
         * attached on rebind.
         */
        public androidx.lifecycle.Observer<HabitAnswer> answerUpdateObserver;

        public QuestionAnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            body = itemView.findViewById(R.id.tvTitle);
            name = itemView.findViewById(R.id.tvName);
            university = itemView.findViewById(R.id.tvSubtitle);
            date = itemView.findViewById(R.id.tvDate);
            you = itemView.findViewById(R.id.tvYou);
            likeCount = itemView.findViewById(R.id.tvLikes);
            like = itemView.findViewById(R.id.ibLike);
            report = itemView.findViewById(R.id.ibReport);
            edit = itemView.findViewById(R.id.ibEdit);
            delete = itemView.findViewById(R.id.ibDelete);
            verified = itemView.findViewById(R.id.ivVerified);

            //Hide the indicator and answer count
            itemView.findViewById(R.id.ivIndicator).setVisibility(View.GONE);
            itemView.findViewById(R.id.tvAnswerCount).setVisibility(View.GONE);

        }
    }

    private class ActionViewHolder extends RecyclerView.ViewHolder {

        public Button answer;
        public LinearLayout favourite;
        public LinearLayout sort;
        /**
         * Created once per holder and left registered, so updateAnswerSortDisplay runs again
         * whenever a sort selection is made.
         */
        public androidx.lifecycle.Observer<SelectionBottomSheetDialog.SelectionItem> sortObserver;

        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            answer = itemView.findViewById(R.id.btnAnswer);
            favourite = itemView.findViewById(R.id.llFavourite);
            sort = itemView.findViewById(R.id.llSort);
        }
    }

    /**
     * The loading layout has no views that need binding.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    //endregion

    //region List adapter and decoration
    private class QuestionAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from the ListItem itself, so each row's type follows the items
            // list.
            return items.get(position).getViewType();
        }

        /**
         * The header, question and answer branches each set requestBuilder and image, then fall
         * through to the shared Glide load at the end. The action and loading branches return
         * early, since they have no image.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderBase, int position) {
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder;
            ImageView image;
            int itemType = items.get(position).getViewType();
            if (itemType == TYPE_HEADER) {
                HabitHeaderItem item = (HabitHeaderItem) items.get(position);
                HabitHeaderViewHolder holder = (HabitHeaderViewHolder) holderBase;

                // The header stays unfilled while the habit is not stored locally.
                if (habit == null) {
                    return;
                }
                holder.title.setText(habit.getName());

                int colour = Habit.getHabitCategoryColour(getContext(), habit.getCategoryId());

                // The overlay is a gradient from a fully transparent copy of the category colour
                // to the opaque colour, over a background of the same colour.
                Drawable gradient = ViewUtils.createGradientRectangle(new int[]{
                        ColourUtils.modifyColourAlpha(colour, 0.0f),
                        colour}, 0.5f, 0.5f);

                holder.overlay.setBackground(gradient);
                holder.itemView.setBackgroundColor(colour);

                requestBuilder = Glide.with(getContext())
                        .load(habit.getImageUrl())
                        .transition(DrawableTransitionOptions.withCrossFade());

                image = holder.image;
            } else if (itemType == TYPE_QUESTION || itemType == TYPE_ANSWER) {
                final QuestionAnswerViewHolder holder = (QuestionAnswerViewHolder) holderBase;
                String body = null;
                String name = null;
                String uni = null;
                long date = 0;
                String imageUrl = null;

                if (itemType == TYPE_QUESTION) {
                    QuestionItem item = (QuestionItem) items.get(position);

                    holder.like.setVisibility(View.GONE);
                    holder.likeCount.setVisibility(View.GONE);

                    int youVisibility = item.isMe() ? View.VISIBLE : View.GONE;

                    // A qaAdvisor value of 1 shows the verified badge; any other value hides it.
                    if (habitQuestion.getQaAdvisor() == 1) {
                        holder.verified.setVisibility(View.VISIBLE);
                    } else {
                        holder.verified.setVisibility(View.GONE);
                    }

                    holder.you.setVisibility(youVisibility);

                    body = habitQuestion.getText();
                    name = habitQuestion.getName();
                    uni = habitQuestion.getOrganisationName();
                    // The creation time is converted to epoch milliseconds for DateUtil.
                    date = habitQuestion.getCreatedAt().getTime();
                    imageUrl = habitQuestion.getProfileImageUrl();

                    // The owner gets edit and delete, and anyone else gets report. Both branches
                    // set all three buttons, because holders are recycled.
                    if (item.isMe()) {
                        holder.report.setVisibility(View.GONE);
                        holder.edit.setVisibility(View.VISIBLE);
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle args = new Bundle();
                                // Opens the compose screen in edit mode for this question of this
                                // habit.
                                args.putInt("_mode", WellbeingHabitDetailQuestionComposeFragment.MODE_EDIT_QUESTION);
                                args.putInt("_habitId", habitQuestion.getHabitId());
                                args.putInt("_habitQuestionId", habitQuestionId);
                                Fragment fragment = new WellbeingHabitDetailQuestionComposeFragment();
                                fragment.setArguments(args);

                                Navigator.Builder(getActivity())
                                        .setFragment(fragment)
                                        .setBackstackTag(BACKSTACK_TAG)
                                        .setTransitionPreset(4)
                                        .navigate();
                            }
                        });
                        holder.delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Asks for confirmation; deletion starts only from the positive
                                // button.
                                androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getContext())
                                        .setTitle(R.string.generic_delete_title)
                                        .setMessage(R.string.generic_delete_message)
                                        .setPositiveButton(R.string.generic_delete, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                dialog.dismiss();
                                                // The dialog is dismissed before the request starts,
                                                // so the blocker shown by deleteQuestion is not
                                                // covered by the dialog.
                                                deleteQuestion();
                                            }
                                        })
                                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();

                                alertDialog.show();
                            }
                        });
                    } else {
                        holder.report.setVisibility(View.VISIBLE);
                        holder.edit.setVisibility(View.GONE);
                        holder.delete.setVisibility(View.GONE);
                        holder.report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                launchReportUI(REQUEST_REPORT_QUESTION);
                            }
                        });
                    }
                } else {
                    final AnswerItem item = (AnswerItem) items.get(position);

                    // Like controls are shown again, and "you" is hidden, because this holder may
                    // have shown the question before.
                    holder.like.setVisibility(View.VISIBLE);
                    holder.likeCount.setVisibility(View.VISIBLE);
                    holder.you.setVisibility(View.GONE);

                    body = item.getAnswer().getText();
                    name = item.getAnswer().getName();
                    uni = item.getAnswer().getOrganisationName();
                    imageUrl = item.getAnswer().getProfileImageUrl();
                    date = item.getAnswer().getCreatedAt().getTime();


                    holder.likeCount.setText(String.valueOf(item.getAnswer().getTotalLikes()));
                    setAnswerLikeButtonStyle(holder, item);

                    holder.like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stores the tapped answer so that a 503 retry can toggle it again.
                            currentAnswer = item.getAnswer();
                            updateAnswerLike(currentAnswer);
                        }
                    });

                    if(item.getAnswer().getQaAdvisor() == 1) {
                        holder.verified.setVisibility(View.VISIBLE);
                    } else {
                        holder.verified.setVisibility(View.GONE);
                    }

                    // Without this removal, a recycled holder would keep an observer for its old
                    // answer and also apply that answer's updates to its views.
                    if(holder.answerUpdateObserver != null) {
                        habitQuestionAnswerViewModel.habitAnswer.removeObserver(holder.answerUpdateObserver);
                    }
                    holder.answerUpdateObserver = new androidx.lifecycle.Observer<HabitAnswer>() {
                        @Override
                        public void onChanged(@Nullable HabitAnswer answer) {
                            // Updates this row only when the published answer has the same id as
                            // the answer it shows.
                            if(answer != null && answer.getId() == item.getAnswer().getId()) {
                                item.setAnswer(answer);
                                holder.likeCount.setText(String.valueOf(item.getAnswer().getTotalLikes()));
                                setAnswerLikeButtonStyle(holder, item);
                            }
                        }
                    };

                    holder.report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Records the answer before the report screen opens. onResume uses
                            // this id to send the report.
                            reportingAnswerId = item.getAnswer().getId();
                            launchReportUI(REQUEST_REPORT_ANSWER);
                        }
                    });

                    // Observed with the fragment as owner, so the observer is dropped at the
                    // latest when the fragment is destroyed.
                    habitQuestionAnswerViewModel.habitAnswer.observe(WellbeingHabitDetailQuestionFragment.this, holder.answerUpdateObserver);
                }

                holder.body.setText(body);
                holder.name.setText(name);
                holder.university.setText(uni);
                // The date is formatted from the epoch milliseconds gathered in the branch above.
                holder.date.setText(DateUtil.fancyFormatDate(getContext(), new DateUtil.FancyFormatBundle.Builder(date).build()));


                // The profile placeholder is shown while loading and whenever imageUrl is null.
                requestBuilder = Glide.with(getActivity())
                        .load(imageUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.im_profile_no_photo))
                        .transition(DrawableTransitionOptions.withCrossFade());

                image = holder.image;
            } else if (itemType == TYPE_ACTIONS) {
                final ActionViewHolder holder = (ActionViewHolder) holderBase;

                // The author of the question cannot answer it, so the answer button is hidden for
                // them.
                if(habitQuestion.getUserId() == user.getId()) {
                    holder.answer.setVisibility(View.GONE);
                }

                updateFavouriteButtonDisplay(holder);
                holder.favourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the favourite flag locally in a synchronous transaction, then
                        // redraws the button from the new value.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                habitQuestion.setFavourite(!habitQuestion.isFavourite());
                            }
                        });
                        updateFavouriteButtonDisplay(holder);
                    }
                });

                holder.answer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A pending QA alert on the user blocks answering. The dialog's click
                        // leads to email verification for "verifyEmail", to changing the email for
                        // "provideEmail", and to no navigation for any other type.
                        if (user.getQaAlert() != null) {
                            UWBAlertDialog.newInstance(user.getQaAlert().getMessage(), user.getQaAlert().getTitle(), new UWBAlertDialog.OnDialogClickListener() {
                                @Override
                                public void onDialogClicked(DialogFragment dialog) {
                                    Fragment fragment = null;
                                    if (user.getQaAlert() != null) {
                                        if ("verifyEmail".equals(user.getQaAlert().getType())) {
                                            //Launch the verify email
                                            Bundle args = new Bundle();
                                            args.putInt("_mode", OnboardEmailVerifyFragment.MODE_UPDATE);
                                            fragment = new OnboardEmailVerifyFragment();
                                            fragment.setArguments(args);
                                        } else if ("provideEmail".equals(user.getQaAlert().getType())) {
                                            //Launch the change email
                                            fragment = new ProfileChangeEmailFragment();
                                        }

                                        if (fragment != null) {
                                            Navigator.Builder(getActivity())
                                                    .setFragment(fragment)
                                                    .setBackstackTag(BACKSTACK_TAG)
                                                    .setTransitionPreset(4)
                                                    .navigate();
                                        }
                                    }
                                }
                            })
                                    .show(getChildFragmentManager(), "_QA_ALERT_DIALOG");
                        } else {
                            Bundle args = new Bundle();
                            // Opens the compose screen in answer mode for this question.
                            args.putInt("_mode", WellbeingHabitDetailQuestionComposeFragment.MODE_ANSWER);
                            args.putInt("_habitId", habitQuestion.getHabitId());
                            args.putInt("_habitQuestionId", habitQuestionId);
                            Fragment fragment = new WellbeingHabitDetailQuestionComposeFragment();
                            fragment.setArguments(args);

                            Navigator.Builder(getActivity())
                                    .setFragment(fragment)
                                    .setBackstackTag(BACKSTACK_TAG)
                                    .setTransitionPreset(4)
                                    .navigate();
                        }
                    }
                });

                updateAnswerSortDisplay(holder);
                holder.sort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This local list hides the fragment's items field inside this listener.
                        ArrayList<SelectionBottomSheetDialog.SelectionItem> items = new ArrayList<>();
                        items.add(new SelectionBottomSheetDialog.SelectionItem(ANSWER_SORT_MODE_RECENT, getString(R.string.habit_question_detail_answer_sort_recent)));
                        items.add(new SelectionBottomSheetDialog.SelectionItem(ANSWER_SORT_MODE_LIKES, getString(R.string.habit_question_detail_answer_sort_likes)));

                        // The selection comes back through selectionBottomSheetViewModel, where
                        // both the sort observer and sortObserver react to it.
                        SelectionBottomSheetDialog.newInstance(items).show(getChildFragmentManager(), "_SELECTION_BOTTOM_SHEET_DIALOG");
                    }
                });

                // The observer is registered only once per holder. It uses the view lifecycle
                // owner, so it is removed when the view is destroyed.
                if (holder.sortObserver == null) {
                    holder.sortObserver = new androidx.lifecycle.Observer<SelectionBottomSheetDialog.SelectionItem>() {
                        @Override
                        public void onChanged(@Nullable SelectionBottomSheetDialog.SelectionItem selectionItem) {
                            updateAnswerSortDisplay(holder);
                        }
                    };
                    selectionBottomSheetViewModel.selectedItem.observe(getViewLifecycleOwner(), holder.sortObserver);
                }
                // The action row has no image, so the method returns before the shared Glide load.
                return;
            } else {
                return;
            }

            // Only the header, question and answer branches reach this load, and each of them has
            // set both requestBuilder and image.
            requestBuilder.into(image);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The question and answer rows share one layout, and the loading row uses the generic
            // loading layout.
            if (viewType == TYPE_HEADER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habit_detail_header, parent, false);
                return new HabitHeaderViewHolder(view);
            } else if (viewType == TYPE_QUESTION || viewType == TYPE_ANSWER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habit_detail_question, parent, false);
                return new QuestionAnswerViewHolder(view);
            } else if (viewType == TYPE_ACTIONS) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habit_detail_question_actions, parent, false);
                return new ActionViewHolder(view);
            } else if (viewType == TYPE_LOADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
                return new LoadingViewHolder(view);
            } else {
                // Returns null for any type not listed here.
                return null;
            }
        }

        //region Extra
        private void setAnswerLikeButtonStyle(QuestionAnswerViewHolder holder, AnswerItem item) {
            int icon;
            int colour;

            // A liked answer gets the filled pill with a white icon; an answer that is not liked
            // gets the outlined pill with a dark grey icon.
            if (item.getAnswer().getUserLiked() == 1) {
                icon = R.drawable.bg_pill_squared_dark_filled;
                colour = R.color.white;
            } else {
                icon = R.drawable.bg_pill_squared_dark;
                colour = R.color.greyDark;
            }

            holder.like.setBackgroundResource(icon);
            // Tints whatever drawable the button currently shows, using the colour resolved from
            // the chosen resource.
            holder.like.setImageDrawable(ViewUtils.tintDrawable(holder.like.getDrawable(), getResources().getColor(colour)));
        }

        /**
         * Applies the favourite look to every ImageView and TextView child of the button: a filled
         * pill with white content when favourited, or an outlined pill with dark grey content
         * otherwise.
         */
        private void updateFavouriteButtonDisplay(ActionViewHolder holder) {
            int bg;
            int colour;

            if (habitQuestion.isFavourite()) {
                bg = R.drawable.bg_pill_outline_filled;
                colour = R.color.white;
            } else {
                bg = R.drawable.bg_pill_outline;
                colour = R.color.greyDark;
            }

            int targetColour = getResources().getColor(colour);

            for (int i = 0; i < holder.favourite.getChildCount(); i++) {
                if (holder.favourite.getChildAt(i) instanceof ImageView) {
                    ImageView image = ((ImageView) holder.favourite.getChildAt(i));
                    image.setImageDrawable(ViewUtils.tintDrawable(image.getDrawable(), targetColour));
                } else if (holder.favourite.getChildAt(i) instanceof TextView) {
                    ((TextView) holder.favourite.getChildAt(i)).setTextColor(targetColour);
                }
            }

            holder.favourite.setBackgroundResource(bg);
        }

        private void updateAnswerSortDisplay(ActionViewHolder holder) {
            // Shows the "recent" label unless the sort mode is LIKES, and sets it on every
            // TextView child of the sort button.
            String text = getString(R.string.habit_question_detail_answer_sort_recent);

            if (answerSortMode.equals(ANSWER_SORT_MODE_LIKES)) {
                text = getString(R.string.habit_question_detail_answer_sort_likes);
            }

            for (int i = 0; i < holder.sort.getChildCount(); i++) {
                if (holder.sort.getChildAt(i) instanceof TextView) {
                    TextView label = ((TextView) holder.sort.getChildAt(i));
                    label.setText(text);
                }
            }
        }

        //endregion
    }

    /**
     * Adds bottom space below whichever row is last in items, whatever its type. For example, a
     * paddingLarge of 32 px gives a bottom offset of 48 px.
     */
    private class AnswersDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            //Add an extra bit of padding at the bottom of the list
            if (parent.getLayoutManager().getPosition(view) == items.size() - 1) {
                outRect.bottom = (int) (paddingLarge * 1.5);
            }
        }
    }
    //endregion

    public static class HabitQuestionAnswerViewModel extends ViewModel {
        /**
         * Every field is written with postValue from background threads, except where the fragment
         * calls setValue on the main thread. Because it is fragment-scoped, the results survive
         * configuration changes.
         */
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<WellbeingHabitQuestionResponse> habitAnswersResponse = new MutableLiveData<>();
        public MutableLiveData<WellbeingHabitQuestionResponse> likeUpdateResponse = new MutableLiveData<>();
        /**
         * Relay for a single updated answer. Each bound answer row observes it and refreshes its
         * like count and style when the ids match.
         */
        public MutableLiveData<HabitAnswer> habitAnswer = new MutableLiveData<>();
        public MutableLiveData<HabitQuestionAnswerReportResponse> questionAnswerReportResponse = new MutableLiveData<>();
        public MutableLiveData<HabitQuestionDeleteResponse> questionDeleteResponse = new MutableLiveData<>();
        public MutableLiveData<WellbeingHabitQuestionResponse> questionResponse = new MutableLiveData<>();
    }
}
