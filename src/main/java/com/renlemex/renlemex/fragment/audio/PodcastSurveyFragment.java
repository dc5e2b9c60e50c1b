/*
 * Shows a feedback form for one podcast as a RecyclerView of typed rows, and sends the answers to
 * the server. Each row's listeners write straight into a fragment-scoped ViewModel, and binding
 * reads back from it, so answers survive scrolling and view recreation. Submitting validates the
 * answers, sends them on a worker thread and posts the response to LiveData. The observer then
 * records the podcast and navigates on success, refreshes the token and resends on a 503, or
 * offers a retry dialog on other errors. onResume and onPause swap the activity's status bar
 * spacer for this layout's own spacer.
 */
package com.renlemex.renlemex.fragment.audio;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.audio.Podcast;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.BaseResponse;
import com.renlemex.renlemex.fragment.survey.NextStepSurveyFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.view.BetterRatingBar;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Feedback on a podcast just listened to: an overall rating, how likely the user is to recommend
 * it (0 to 10), whether the pace was right, whether the voice suited them, whether the content
 * helped, and a comment, sent to podcast/submitFeedback. Once sent, the podcast id is added to the
 * "_podcastFeedbackSubmitted" list so the survey is not offered again, and the user moves on to
 * the podcast's next steps or back along the stack.
 */
public class PodcastSurveyFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_podcastSurveyFragment";
    public static final String ARG_PODCAST_ID = "_podcastId";

    /**
     * View type ids. Each list item returns one of these from getViewType, and the adapter matches
     * on them to pick a layout and a binding branch.
     */
    private final int TYPE_TITLE = 1;
    private final int TYPE_STARS = 2;
    private final int TYPE_QUESTION = 3;
    private final int TYPE_INPUT_SINGLE = 4;
    private final int TYPE_CHECK_TRINARY = 5;
    private final int TYPE_RADIO_BINARY = 6;
    private final int TYPE_INPUT_MULTI = 7;
    private final int TYPE_BUTTON = 8;

    /**
     * Which answer a binary row writes.
     */
    private final int ANSWER_VOICE = 1;
    /**
     * Any value other than ANSWER_VOICE makes a binary row write the content answer, so a row only
     * needs ANSWER_VOICE to be told apart.
     */
    private final int ANSWER_CONTENT = 2;

    /**
     * The pace options in the order shown; only the middle one means the pace was right.
     */
    private final int PACE_TOO_SLOW = 0;
    /**
     * These values also index CheckTrinaryViewHolder.options and are stored as-is in the
     * ViewModel's pace. Only PACE_RIGHT (1) becomes true when sent; 0 and 2 both become false.
     */
    private final int PACE_RIGHT = 1;
    private final int PACE_TOO_FAST = 2;

    /**
     * Inclusive upper bound of the recommend scale. It is formatted into the question and hint
     * strings and checked in submitFeedback, so valid answers are 0 through 10.
     */
    private final int RECOMMEND_MAX = 10;

    /**
     * Holds the answers in plain fields that view holders write and onBindViewHolder reads. A null
     * field means the question is unanswered, and a rating of 0 means no stars are set. The
     * comment starts as an empty string, and submitFeedback does not check it.
     */
    public static class PodcastSurveyViewModel extends ViewModel {
        public float rating = 0f;
        public Integer recommend = null;
        public Integer pace = null;
        public Boolean voice = null;
        public Boolean content = null;
        public String comment = "";
        /**
         * True while a submission is on its way; the observer shows flBlocker over the form while
         * it is set.
         */
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        /**
         * Carries the worker thread's result to the main thread; the observer resets it to null
         * after reading it.
         */
        public MutableLiveData<BaseResponse> submissionResponse = new MutableLiveData<>();
    }

    private View vStatusBarSpacer;
    private ImageView ivImage;
    private RecyclerView rvItems;
    private FrameLayout flBlocker;

    private SurveyAdapter adapter;
    /**
     * The rows in display order, rebuilt by setupList; the adapter indexes this list directly by
     * position.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    private PodcastSurveyViewModel podcastSurveyViewModel;
    private SystemBarViewModel systemBarViewModel;

    private SharedPreferences sp;
    /**
     * Opened in onCreateView and closed in onDestroy; used for both Podcast lookups.
     */
    private Realm realm;

    /**
     * Stays 0 when no ARG_PODCAST_ID argument is given.
     */
    private int podcastId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_support_reflection_survey, container, false);

        vStatusBarSpacer = view.findViewById(R.id.vStatusBarSpace);
        ivImage = view.findViewById(R.id.ivImage);
        rvItems = view.findViewById(R.id.rvItems);
        flBlocker = view.findViewById(R.id.flBlocker);

        if (getArguments() != null) {
            // Passing the current field as the default keeps its value when the key is absent.
            podcastId = getArguments().getInt(ARG_PODCAST_ID, podcastId);
        }

        // Closed in onDestroy.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Scoped to this fragment so the answers outlive view recreation. The system bar ViewModel
        // is scoped to the activity so it shares the activity's status bar height.
        podcastSurveyViewModel = ViewModelProviders.of(this).get(PodcastSurveyViewModel.class);
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        adapter = new SurveyAdapter();
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvItems.setAdapter(adapter);

        // The podcast was saved by the detail and player screens; its header goes above the form.
        Podcast podcast = realm.where(Podcast.class).equalTo("id", podcastId).findFirst();

        // With no stored podcast, the header image is left unloaded and the title row shows no
        // subtitle.
        if (podcast != null) {
            Glide.with(getContext())
                    .load(podcast.getHeaderImageUrl())
                    .apply(RequestOptions.centerCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivImage);
        }

        // A null title makes onBindViewHolder hide the subtitle view.
        setupList(podcast != null ? podcast.getTitle() : null);
        // Must run after the adapter and views are set, since the observers touch flBlocker and
        // the spacer as soon as LiveData delivers a value.
        setupObservers();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance call in onCreateView.
        realm.close();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Restores the activity's spacer that onResume hides.
        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);
        ((MainActivity) getActivity()).hideStatusBarSpacer();
        // Sizes this layout's own spacer to take the place of the activity's hidden one.
        setStatusBarHeight();
    }

    /**
     * Stores the podcast id in the JSON int array under "_podcastFeedbackSubmitted", which the
     * player reads when the audio ends.
     */
    private void markFeedbackSubmitted() {
        // Reads the stored list, returns early if the id is already in it, and otherwise writes
        // back a one-longer copy. For example, a stored "[3,7]" with podcastId 9 becomes
        // "[3,7,9]", while podcastId 7 leaves it unchanged.
        Gson gson = new Gson();
        int[] submittedFor = new int[0];

        String stored = sp.getString("_podcastFeedbackSubmitted", null);
        if (stored != null) {
            submittedFor = gson.fromJson(stored, int[].class);
        }

        // Keeps the stored list free of duplicates when feedback is sent twice for the same
        // podcast.
        for (int id : submittedFor) {
            if (id == podcastId) {
                return;
            }
        }

        // Java arrays are fixed in length, so the old ids are copied into a new array with one
        // free slot at the end for this podcast.
        int[] updated = new int[submittedFor.length + 1];
        System.arraycopy(submittedFor, 0, updated, 0, submittedFor.length);
        updated[submittedFor.length] = podcastId;

        sp.edit().putString("_podcastFeedbackSubmitted", gson.toJson(updated)).apply();
    }

    /**
     * As after the audio ends with feedback already given: the next-steps survey when the podcast
     * has one, otherwise back to the start of the stack.
     */
    private void moveOn() {
        // Looked up again rather than kept from onCreateView, so the next-steps data is current
        // from Realm.
        Podcast podcast = realm.where(Podcast.class).equalTo("id", podcastId).findFirst();

        // A podcast with null next steps, or one missing from Realm, takes the plain pop branch.
        if (podcast != null && podcast.getNextSteps() != null) {
            Bundle args = new Bundle();
            args.putInt(NextStepSurveyFragment.ARG_PODCAST_ID, podcast.getId());

            Fragment nextFragment = new NextStepSurveyFragment();
            nextFragment.setArguments(args);

            // Both branches pass the same pop target. Only this branch also adds a fragment, using
            // this class's back stack tag and transition preset 1.
            Navigator.Builder(getActivity())
                    .setFragment(nextFragment)
                    .setPopBackstackTo("__VOIDITALL__")
                    .setBackstackTag(BACKSTACK_TAG)
                    .setTransitionPreset(1)
                    .navigate();
        } else {
            Navigator.Builder(getActivity())
                    .setPopBackstackTo("__VOIDITALL__")
                    .navigate();
        }
    }

    /**
     * Called from onResume and each time the activity's status bar height LiveData changes. A
     * height of zero or less hides the spacer altogether.
     */
    private void setStatusBarHeight() {
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();

        if (statusBarHeight > 0) {
            vStatusBarSpacer.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = vStatusBarSpacer.getLayoutParams();
            layoutParams.height = statusBarHeight;
            vStatusBarSpacer.setLayoutParams(layoutParams);
        } else {
            vStatusBarSpacer.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing first keeps repeated calls from appending a second copy of the form. The two
     * RadioBinaryItems differ only by their answer id, which decides the ViewModel field each one
     * writes.
     */
    private void setupList(String podcastTitle) {
        items.clear();

        items.add(new TitleItem(getString(R.string.podcast_survey_title), podcastTitle));
        items.add(new StarsItem(getString(R.string.podcast_survey_rating)));
        // The left text is the scale label formatted with RECOMMEND_MAX; the right text is the
        // question.
        items.add(new QuestionItem(getString(R.string.podcast_survey_recommend_scale, RECOMMEND_MAX), getString(R.string.podcast_survey_recommend)));
        items.add(new InputSingleItem(getString(R.string.podcast_survey_recommend_hint, RECOMMEND_MAX)));
        items.add(new CheckTrinaryItem(getString(R.string.podcast_survey_pace),
                getString(R.string.podcast_survey_pace_too_slow),
                getString(R.string.podcast_survey_pace_right),
                getString(R.string.podcast_survey_pace_too_fast)));
        items.add(new RadioBinaryItem(getString(R.string.podcast_survey_voice), ANSWER_VOICE));
        items.add(new RadioBinaryItem(getString(R.string.podcast_survey_content), ANSWER_CONTENT));
        items.add(new InputMultiItem(getString(R.string.podcast_survey_comment)));
        items.add(new ButtonItem(getString(R.string.podcast_survey_submit)));

        // The whole list is replaced, so a full refresh is used instead of item-level
        // notifications.
        adapter.notifyDataSetChanged();
    }

    /**
     * Each observer is bound to the view lifecycle, so it detaches when the view is destroyed. A
     * new view's observers receive the last value held by each LiveData.
     */
    private void setupObservers() {
        podcastSurveyViewModel.networkInFlight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                // A null value, as before any submission, is treated as not in flight.
                flBlocker.setVisibility(inFlight != null && inFlight ? View.VISIBLE : View.GONE);
            }
        });

        podcastSurveyViewModel.submissionResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                // Cleared at once, so a recreated view does not act on the same response again.
                if (response == null) {
                    return;
                }
                // Clearing before acting also means this observer's own null delivery stops at the
                // check above.
                podcastSurveyViewModel.submissionResponse.setValue(null);

                if (response.isSuccess()) {
                    // The blocker is hidden before navigation; the 503 branch below leaves it up
                    // while the token is refreshed and the answers are sent again.
                    podcastSurveyViewModel.networkInFlight.setValue(false);

                    markFeedbackSubmitted();
                    moveOn();
                } else if (response.getError() != null && response.getError().getCode() == 503) {
                    // The token is refreshed and the same answers are sent again.
                    String refreshToken = sp.getString("_authToken", "");

                    // The refresh needs the hosting MainActivity, so the retry is skipped when the
                    // fragment is no longer attached.
                    if (isAdded()) {
                        ((MainActivity) getActivity()).handleRefreshTokenRequest(refreshToken, false, new Runnable() {
                            @Override
                            public void run() {
                                // Runs validation and a fresh worker thread again with the answers
                                // still held in the ViewModel.
                                submitFeedback();
                            }
                        });
                    }
                } else {
                    // Every response that is neither a success nor a 503, including the empty
                    // response made for a null result, ends here.
                    podcastSurveyViewModel.networkInFlight.setValue(false);

                    // Uses the server's error description when one is given, and the generic
                    // submit error text otherwise.
                    String message = response.getError() != null && response.getError().getDesc() != null
                            ? response.getError().getDesc()
                            : getString(R.string.podcast_survey_error_submit);
                    showSubmitError(message);
                }
            }
        });

        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                setStatusBarHeight();
            }
        });
    }

    /**
     * Retry closes the dialog and calls submitFeedback, which validates and sends again; dismiss
     * leaves the form as it is for editing.
     */
    private void showSubmitError(String message) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(message)
                .setPositiveButton(R.string.error_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submitFeedback();
                    }
                })
                .setNegativeButton(R.string.error_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Names the first unanswered question by its title inside the generic "complete this field"
     * message.
     */
    private void showValidationError(String fieldTitle) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(getString(R.string.generic_form_validation_complete_field, fieldTitle))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Every question except the comment must be answered first; the first unanswered one is named.
     */
    private void submitFeedback() {
        // Checks run in form order: rating, recommend, pace, voice, then content. For example, a
        // rating of 3 with recommend 11 stops at the second check, and the recommend question is
        // named.
        final PodcastSurveyViewModel answers = podcastSurveyViewModel;

        if (answers.rating <= 0f) {
            showValidationError(getString(R.string.podcast_survey_rating));
            return;
        }

        // Rejects an empty field as well as numbers outside 0 to RECOMMEND_MAX that the digit-only
        // input still allows.
        if (answers.recommend == null || answers.recommend < 0 || answers.recommend > RECOMMEND_MAX) {
            showValidationError(getString(R.string.podcast_survey_recommend));
            return;
        }

        if (answers.pace == null) {
            showValidationError(getString(R.string.podcast_survey_pace));
            return;
        }

        if (answers.voice == null) {
            showValidationError(getString(R.string.podcast_survey_voice));
            return;
        }

        if (answers.content == null) {
            showValidationError(getString(R.string.podcast_survey_content));
            return;
        }

        final MainActivity activity = (MainActivity) getActivity();
        // getActivity returns null once the fragment is detached, so nothing is sent and the
        // blocker is never shown.
        if (activity == null) {
            return;
        }

        // Set on the main thread before the worker starts, so the blocker appears before any
        // response can arrive.
        answers.networkInFlight.setValue(true);

        // The network call blocks, so it runs off the main thread. Pace is reduced to a boolean
        // here, true only for PACE_RIGHT, and the other answers are sent as stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Networking returns null without a stored token; that is reported as a failure.
                BaseResponse response = activity.getNetworking().submitPodcastFeedback(
                        podcastId,
                        answers.rating,
                        answers.recommend,
                        answers.pace == PACE_RIGHT,
                        answers.voice,
                        answers.content,
                        answers.comment);

                // postValue is used because this runs on the worker thread; the observer then
                // handles the value on the main thread.
                answers.submissionResponse.postValue(response != null ? response : new BaseResponse());
            }
        }, "PODCAST_FEEDBACK_SUBMIT_THREAD").start();
    }

    /**
     * Binding reads each answer from the ViewModel instead of the item. A recycled holder
     * therefore shows the current answer for whichever row it is bound to.
     */
    private class SurveyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type not matched here gets the button layout.
            if (viewType == TYPE_TITLE) {
                return new TitleViewHolder(getLayoutInflater().inflate(R.layout.listitem_support_survey_title, parent, false));
            } else if (viewType == TYPE_STARS) {
                return new StarsViewHolder(getLayoutInflater().inflate(R.layout.listitem_support_survey_stars, parent, false));
            } else if (viewType == TYPE_QUESTION) {
                return new QuestionViewHolder(getLayoutInflater().inflate(R.layout.listitem_support_survey_question, parent, false));
            } else if (viewType == TYPE_INPUT_SINGLE) {
                return new InputSingleViewHolder(getLayoutInflater().inflate(R.layout.listitem_support_survey_input_text_single, parent, false));
            } else if (viewType == TYPE_CHECK_TRINARY) {
                return new CheckTrinaryViewHolder(getLayoutInflater().inflate(R.layout.listitem_support_survey_check_trinary, parent, false));
            } else if (viewType == TYPE_RADIO_BINARY) {
                return new RadioBinaryViewHolder(getLayoutInflater().inflate(R.layout.listitem_support_survey_radio_binary, parent, false));
            } else if (viewType == TYPE_INPUT_MULTI) {
                return new InputMultiViewHolder(getLayoutInflater().inflate(R.layout.listitem_support_survey_input_text_multi, parent, false));
            } else {
                return new ButtonViewHolder(getLayoutInflater().inflate(R.layout.listitem_support_survey_button, parent, false));
            }
        }

        /**
         * The view type is read again from the item so the casts below match the holder that
         * onCreateViewHolder made for it.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = items.get(position).getViewType();

            if (viewType == TYPE_TITLE) {
                TitleItem item = (TitleItem) items.get(position);
                TitleViewHolder vh = (TitleViewHolder) holder;

                vh.title.setText(item.title);
                vh.subtitle.setText(item.subtitle);
                vh.subtitle.setVisibility(item.subtitle != null ? View.VISIBLE : View.GONE);
            } else if (viewType == TYPE_STARS) {
                StarsItem item = (StarsItem) items.get(position);
                StarsViewHolder vh = (StarsViewHolder) holder;

                vh.title.setText(item.title);
                // Restores the stored stars; a new form starts at 0.
                vh.rating.setProgress(podcastSurveyViewModel.rating);
            } else if (viewType == TYPE_QUESTION) {
                QuestionItem item = (QuestionItem) items.get(position);
                QuestionViewHolder vh = (QuestionViewHolder) holder;

                vh.leftTitle.setText(item.leftTitle);
                vh.title.setText(item.title);
            } else if (viewType == TYPE_INPUT_SINGLE) {
                InputSingleItem item = (InputSingleItem) items.get(position);
                InputSingleViewHolder vh = (InputSingleViewHolder) holder;

                vh.input.setHint(item.hint);
                // setText fires the holder's watcher, which parses the same text back. A stored 7
                // stays 7, and an empty field stays null.
                vh.input.setText(podcastSurveyViewModel.recommend != null ? String.valueOf(podcastSurveyViewModel.recommend) : "");
            } else if (viewType == TYPE_CHECK_TRINARY) {
                CheckTrinaryItem item = (CheckTrinaryItem) items.get(position);
                CheckTrinaryViewHolder vh = (CheckTrinaryViewHolder) holder;

                vh.title.setText(item.title);
                vh.options[PACE_TOO_SLOW].setText(item.option1);
                vh.options[PACE_RIGHT].setText(item.option2);
                vh.options[PACE_TOO_FAST].setText(item.option3);
                // The option labels are placed by the same pace indices that clicks write, so the
                // label, the box and the stored value stay aligned.
                vh.showSelection(podcastSurveyViewModel.pace);
            } else if (viewType == TYPE_RADIO_BINARY) {
                RadioBinaryItem item = (RadioBinaryItem) items.get(position);
                RadioBinaryViewHolder vh = (RadioBinaryViewHolder) holder;

                // Must be set before any click, because setAnswer reads the item to choose between
                // the voice and content answers.
                vh.item = item;
                vh.title.setText(item.title);
                vh.showSelection(item.answer == ANSWER_VOICE ? podcastSurveyViewModel.voice : podcastSurveyViewModel.content);
            } else if (viewType == TYPE_INPUT_MULTI) {
                InputMultiItem item = (InputMultiItem) items.get(position);
                InputMultiViewHolder vh = (InputMultiViewHolder) holder;

                vh.title.setText(item.title);
                // Writing the comment into the field fires the watcher, which stores the same text
                // back.
                vh.input.setText(podcastSurveyViewModel.comment);
            } else if (viewType == TYPE_BUTTON) {
                ButtonItem item = (ButtonItem) items.get(position);
                ButtonViewHolder vh = (ButtonViewHolder) holder;

                vh.button.setText(item.label);
            }
        }
    }

    /**
     * Each item class stores only display text, plus an answer id for binary rows, and reports its
     * view type; the answers themselves live in the ViewModel.
     */
    private class TitleItem extends ListItem {
        private String title;
        private String subtitle;

        public TitleItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        @Override
        public int getViewType() {
            return TYPE_TITLE;
        }
    }

    private class StarsItem extends ListItem {
        private String title;

        public StarsItem(String title) {
            this.title = title;
        }

        @Override
        public int getViewType() {
            return TYPE_STARS;
        }
    }

    private class QuestionItem extends ListItem {
        private String leftTitle;
        private String title;

        public QuestionItem(String leftTitle, String title) {
            this.leftTitle = leftTitle;
            this.title = title;
        }

        @Override
        public int getViewType() {
            return TYPE_QUESTION;
        }
    }

    private class InputSingleItem extends ListItem {
        private String hint;

        public InputSingleItem(String hint) {
            this.hint = hint;
        }

        @Override
        public int getViewType() {
            return TYPE_INPUT_SINGLE;
        }
    }

    /**
     * The three options are shown in the order of the PACE constants: too slow, right, too fast.
     */
    private class CheckTrinaryItem extends ListItem {
        private String title;
        private String option1;
        private String option2;
        private String option3;

        public CheckTrinaryItem(String title, String option1, String option2, String option3) {
            this.title = title;
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
        }

        @Override
        public int getViewType() {
            return TYPE_CHECK_TRINARY;
        }
    }

    /**
     * The answer id is fixed at construction and copied to the holder on each bind.
     */
    private class RadioBinaryItem extends ListItem {
        private String title;
        private int answer;

        public RadioBinaryItem(String title, int answer) {
            this.title = title;
            this.answer = answer;
        }

        @Override
        public int getViewType() {
            return TYPE_RADIO_BINARY;
        }
    }

    private class InputMultiItem extends ListItem {
        private String title;

        public InputMultiItem(String title) {
            this.title = title;
        }

        @Override
        public int getViewType() {
            return TYPE_INPUT_MULTI;
        }
    }

    private class ButtonItem extends ListItem {
        private String label;

        public ButtonItem(String label) {
            this.label = label;
        }

        @Override
        public int getViewType() {
            return TYPE_BUTTON;
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;

        public TitleViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubtitle);
        }
    }

    /**
     * The listener writes every rating change straight into the ViewModel; onBindViewHolder pushes
     * the stored value back into the bar.
     */
    private class StarsViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public BetterRatingBar rating;

        public StarsViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            rating = itemView.findViewById(R.id.rbRating);

            rating.setOnRatingChangedListener(new BetterRatingBar.OnRatingChangedListener() {
                @Override
                public void onRatingChanged(float value) {
                    podcastSurveyViewModel.rating = value;
                }
            });
        }
    }

    private class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView leftTitle;
        public TextView title;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            leftTitle = itemView.findViewById(R.id.tvLeftTitle);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * One field for the 0 to RECOMMEND_MAX recommend answer; its watcher keeps the ViewModel in
     * step on every edit.
     */
    private class InputSingleViewHolder extends RecyclerView.ViewHolder {
        public EditText input;

        public InputSingleViewHolder(View itemView) {
            super(itemView);

            input = itemView.findViewById(R.id.etInput);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);

            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Digits only, so anything that is not a number is an empty field.
                    try {
                        // Text that parses but is out of range, such as "15", is kept and rejected
                        // later at submit. Digit strings too long for an int throw and are stored
                        // as null.
                        podcastSurveyViewModel.recommend = Integer.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        podcastSurveyViewModel.recommend = null;
                    }
                }
            });
        }
    }

    /**
     * Three checkboxes made to behave as a single choice, indexed by the PACE constants.
     */
    private class CheckTrinaryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CheckBox[] options = new CheckBox[3];

        public CheckTrinaryViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            options[PACE_TOO_SLOW] = itemView.findViewById(R.id.chkOption1);
            options[PACE_RIGHT] = itemView.findViewById(R.id.chkOption2);
            options[PACE_TOO_FAST] = itemView.findViewById(R.id.chkOption3);

            // The boxes act as one choice: the one tapped becomes the answer and the others clear.
            for (int i = 0; i < options.length; i++) {
                final int option = i;
                options[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the tapped index as the pace, even when that box was already
                        // checked.
                        podcastSurveyViewModel.pace = option;
                        showSelection(option);
                    }
                });
            }
        }

        /**
         * A null selection clears all three boxes; otherwise only the box at the selected index is
         * checked.
         */
        public void showSelection(Integer selected) {
            for (int i = 0; i < options.length; i++) {
                options[i].setChecked(selected != null && selected == i);
            }
        }
    }

    /**
     * Yes/no row backed by two checkboxes. The item set on bind decides whether clicks write the
     * voice or content answer.
     */
    private class RadioBinaryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CheckBox yes;
        public CheckBox no;
        public RadioBinaryItem item;

        public RadioBinaryViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            yes = itemView.findViewById(R.id.chkOption1);
            no = itemView.findViewById(R.id.chkOption2);

            // The yes and no labels come from the holder itself, so the item carries only the
            // question title.
            yes.setText(R.string.podcast_survey_yes);
            no.setText(R.string.podcast_survey_no);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAnswer(true);
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAnswer(false);
                }
            });
        }

        /**
         * Writes the answer before refreshing the boxes, so the ViewModel and the display match
         * after each tap.
         */
        private void setAnswer(boolean answer) {
            if (item.answer == ANSWER_VOICE) {
                podcastSurveyViewModel.voice = answer;
            } else {
                podcastSurveyViewModel.content = answer;
            }

            showSelection(answer);
        }

        /**
         * Null, meaning unanswered, leaves both boxes clear; otherwise exactly one is checked.
         */
        public void showSelection(Boolean answer) {
            yes.setChecked(answer != null && answer);
            no.setChecked(answer != null && !answer);
        }
    }

    /**
     * The optional free-text comment; submitFeedback sends it whether empty or not.
     */
    private class InputMultiViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public EditText input;

        public InputMultiViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            input = itemView.findViewById(R.id.etInput);

            input.setHint(R.string.podcast_survey_comment_hint);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit replaces the stored comment with the whole current text.
                    podcastSurveyViewModel.comment = s.toString();
                }
            });
        }
    }

    /**
     * The submit row; its only action is to start submitFeedback.
     */
    private class ButtonViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public ButtonViewHolder(View itemView) {
            super(itemView);

            button = itemView.findViewById(R.id.btnButton);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation and sending both happen in submitFeedback, so this tap and the
                    // retry dialog follow the same path.
                    submitFeedback();
                }
            });
        }
    }
}
