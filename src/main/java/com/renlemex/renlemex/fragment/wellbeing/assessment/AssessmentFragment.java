/*
 * Shows a scored questionnaire as a one-column list, lets the user pick one of five answers per
 * question, and submits the answers to the server. On view creation it fetches the assessment by
 * id or by a type id, falling back to type 1. Worker threads post each network result into a
 * LiveData of a fragment-scoped view model, whose observers rebuild the shared items list and
 * drive navigation. Each answer tap stores the choice on its list item and re-runs validation,
 * which enables the submit button once every question is answered. A successful submit goes to a
 * results screen, or first marks onboarding complete.
 */
package com.renlemex.renlemex.fragment.wellbeing.assessment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.scoring.Assessment;
import com.renlemex.renlemex.data.entity.scoring.ScoringAnswer;
import com.renlemex.renlemex.data.network.json.BaseResponse;
import com.renlemex.renlemex.data.network.json.assessment.AssessmentResponse;
import com.renlemex.renlemex.data.network.json.assessment.QuestionsResponse;
import com.renlemex.renlemex.data.network.json.onboarding.CompleteOnboardingResponse;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.navigator.Navigable;
import com.renlemex.renlemex.navigator.Navigator;

import java.util.ArrayList;

/**
 * Expects to be hosted by MainActivity, because every network call, the blocker and the navigation
 * helpers are reached by casting getActivity(); any other host fails with a ClassCastException.
 */
public class AssessmentFragment extends Fragment {

    /**
     * Argument keys read once in onCreateView. A positive assessment id takes precedence over the
     * type id, and both default to -1 when the key is absent.
     */
    public static final String ARG_ASSESSMENT_ID = "_argAssessmentId";
    public static final String ARG_ASSESSSMENT_TYPE = "_argAssessmentType";
    /**
     * When true, the back button is hidden and a skip button is added below the submit button.
     */
    public static final String ARG_IS_ONBOARDING = "_isOnboarding";
    /**
     * Used only after a successful submit by a user whose onboarding flag is already stored: true
     * sends them to the starting screen instead of the results page.
     */
    public static final String ARG_FROM_SERVICE = "_isFromService";
    /**
     * Type id used for the type lookup when neither a positive assessment id nor a positive type
     * id was supplied.
     */
    public static final int ID_WELLBEING_SCORE = 1;
    public static final int ID_COUNSELLOR_ASSESSMENT = 2;

    /**
     * Also serves as the log tag when a view has been recorded.
     */
    public static final String BACKSTACK_TAG = "_scoreAssessmentFrag";

    /**
     * View types returned by each ListItem subclass and switched on by the adapter. The submit and
     * skip buttons share one layout but have separate types, so validation drives the enabled
     * state of the submit button only.
     */
    private static final int
            TYPE_LOADING = 0,
            TYPE_TITLE = 1,
            TYPE_QUESTION = 2,
            TYPE_BUTTON = 3,
            TYPE_SKIP_BUTTON = 4;

    private Handler handler;
    private AssessmentViewModel assessmentViewModel;
    private AssessmentAdapter adapter;
    private RecyclerView rvItems;
    private GridLayoutManager layoutManager;
    private ImageButton ibBack;

    /**
     * Backing list for the adapter, changed only on the main thread (by observers and by a posted
     * runnable). It starts with a single loading row, which the assessment observers replace.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Rebuilt from the question rows on every validation and copied into an array by
     * submitAnswers, so it reflects the latest selections.
     */
    private ArrayList<ScoringAnswer> answers = new ArrayList<>();

    /**
     * Starts as the argument value, or 0 when there are no arguments. The type observer overwrites
     * it with the fetched assessment's id when that id is positive, and submit and view recording
     * send whatever it holds at that moment.
     */
    private int assessmentId, assessmentTypeId;
    private boolean isOnboarding = false;
    /**
     * Set by the skip button before it completes onboarding, so the onboarding observer goes to
     * the starting screen rather than the results page.
     */
    private boolean isSkip = false;
    private boolean isFromService = false;

    /**
     * Holds one LiveData per server call. Because it comes from a ViewModelProvider scoped to the
     * fragment, it outlives the fragment's view and keeps the last value posted to each LiveData.
     */
    public static class AssessmentViewModel extends ViewModel {
        public MutableLiveData<QuestionsResponse> questionsResponse = new MutableLiveData<>();
        public MutableLiveData<BaseResponse> submitAnswersResponse = new MutableLiveData<>();
        public MutableLiveData<BaseResponse> recordViewResponse = new MutableLiveData<>();
        public MutableLiveData<CompleteOnboardingResponse> completeOnboardingResponse = new MutableLiveData<>();
        /**
         * Both assessment LiveData carry the same response type. They are kept apart because only
         * the type-lookup path adopts the returned id and may add a skip button.
         */
        public MutableLiveData<AssessmentResponse> assessmentTypeIdResponse = new MutableLiveData<>();
        public MutableLiveData<AssessmentResponse> assessmentIdResponse = new MutableLiveData<>();

        public AssessmentViewModel() {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The status bar colour is set through MainActivity before anything else, so the activity
        // cast must succeed here.
        View root = inflater.inflate(R.layout.fragment_onboarding_score_assessment, container, false);
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground));

        handler = new Handler();
        rvItems = root.findViewById(R.id.rvItems);
        ibBack = root.findViewById(R.id.ibBack);

        // Without arguments, every field keeps its Java default (ids 0, flags false). That still
        // routes to the wellbeing type lookup below.
        if (getArguments() != null){
            assessmentId = getArguments().getInt(ARG_ASSESSMENT_ID, -1);
            assessmentTypeId = getArguments().getInt(ARG_ASSESSSMENT_TYPE, -1);
            isOnboarding = getArguments().getBoolean(ARG_IS_ONBOARDING, false);
            isFromService = getArguments().getBoolean(ARG_FROM_SERVICE, false);
        }

        // Scoped to this fragment, so the observers registered in setupObserver and the worker
        // threads started later share one instance.
        assessmentViewModel = new ViewModelProvider(this).get(AssessmentViewModel.class);

        adapter = new AssessmentAdapter();
        // A one-column grid, so every row spans the full width.
        layoutManager = new GridLayoutManager(getContext(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new ItemDecoration());

        // A loading row is shown until one of the assessment observers clears the list and
        // replaces it.
        items.add(new LoadingItem());
        adapter.notifyDataSetChanged();

        // INVISIBLE rather than GONE, so the button keeps its space in the layout but offers no
        // way back out of onboarding.
        if (isOnboarding)
            ibBack.setVisibility(View.INVISIBLE);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // Observers are attached before the requests below start, so each posted response reaches
        // them as soon as it is dispatched.
        setupObserver();

        // A known assessment id is fetched directly and its view is recorded at once. Otherwise
        // the id is resolved from a type, and the view is recorded later in the type observer,
        // once the id is known. Example: assessment id 7 takes this branch; no id with type 3
        // looks up type 3; neither looks up type 1.
        if (assessmentId > 0){
            getAssessment(assessmentId);
            recordView();
        }
        else{

            if (assessmentTypeId > 0){
                //Getting the assessment associated with a selected service access type.
                getAssessmentIDForType(assessmentTypeId);
            }
            else{
                //Getting assessment for onboarding. Only doing wellbeing score.
                getAssessmentIDForType(ID_WELLBEING_SCORE);
            }
        }

        return root;
    }

    private void getQuestions(){

        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                assessmentViewModel.questionsResponse.postValue(activity.getNetworking().getAssessmentQuestions());
            }
        }).start();
    }

    /**
     * Every request follows one pattern. The activity is captured on the main thread, the blocking
     * networking call runs on a new thread, and postValue hands the result back to the observer on
     * the main thread.
     */
    private void getAssessment(final int id) {
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                assessmentViewModel.assessmentIdResponse.postValue(activity.getNetworking().getAssessment(id));
            }
        }).start();
    }

    /**
     * The argument is a type id. The response carries the assessment resolved for that type and is
     * handled by the assessmentTypeIdResponse observer.
     */
    private void getAssessmentIDForType(final int assessmentID) {
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                assessmentViewModel.assessmentTypeIdResponse.postValue(activity.getNetworking().getAssessmentIDForType(assessmentID));
            }
        }).start();
    }

    /**
     * Shows the blocking overlay, which the submit observer hides whatever the outcome.
     */
    private void submitAnswers() {
        ((MainActivity)getActivity()).showMainBlocker(true);

        // The answers are copied into an array on the main thread before the worker starts, so a
        // later validation that clears the list cannot change what is sent.
        final ScoringAnswer[] answersArray = new ScoringAnswer[answers.size()];
        for (int i = 0; i < answers.size(); i++) {
            answersArray[i] = answers.get(i);
        }

        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                assessmentViewModel
                        .submitAnswersResponse.postValue(activity
                        .getNetworking().submitAssessmentScore(assessmentId, answersArray));
            }
        }).start();
    }

    /**
     * Sends the current assessmentId. Both callers invoke it only after checking that the id is
     * positive, either in onCreateView or in the type observer.
     */
    private void recordView(){

        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                assessmentViewModel
                        .recordViewResponse.postValue(activity
                        .getNetworking().recordScoreAssessmentView(assessmentId));
            }
        }).start();
    }

    /**
     * Called by the submit observer when no onboarding flag is stored yet, and directly by the
     * skip button.
     */
    private void completeOnboarding(){
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                assessmentViewModel
                        .completeOnboardingResponse.postValue(activity
                        .getNetworking().completeOnboardingFlag());
            }
        }).start();
    }

    private void setupObserver(){

        assessmentViewModel.submitAnswersResponse.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                ((MainActivity)getActivity()).hideMainBlocker(true);

                // A null or failed response only removes the blocker, leaving the user on the
                // questions so they can submit again.
                if (baseResponse == null || !baseResponse.isSuccess())
                    return;

                // Presence of the key, not its value, decides the branch. Here the key is written
                // by the onboarding observer, so a user who has finished onboarding goes straight
                // to a result, while a first-time user first has onboarding marked complete.
                if (PreferenceManager.getDefaultSharedPreferences(getContext()).contains("_isOnboardingComplete")){
                    Log.d("ASSESSMENT", "Assessment to results page. Not Onboarding. IsFromService: " + isFromService);

                    if (!isFromService){
                        // Opens the holder fragment with _toResultsPage set, clearing the back
                        // stack to the given tag on the way.
                        Fragment fragment = new NavigationBarHolderFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("_toResultsPage", true);
                        fragment.setArguments(args);
                        Navigator.Builder((Navigable)getActivity())
                                .setFragment(fragment)
                                .setPopBackstackTo("__VOIDITALL__")
                                .setTransitionPreset(1)
                                .navigate();
                    }
                    else
                        ((MainActivity)getActivity()).navigateToStartingScreen();
                }
                else{
                    // The onboarding observer hides the blocker again and navigates once this
                    // request returns.
                    completeOnboarding();
                }
            }
        });

        // Logging only: a failed view record has no effect on the screen.
        assessmentViewModel.recordViewResponse.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {

                if (baseResponse == null || !baseResponse.isSuccess())
                    return;

                if (baseResponse.isSuccess())
                    Log.d(BACKSTACK_TAG, "successfully recorded view");
            }
        });

        assessmentViewModel.completeOnboardingResponse.observe(getViewLifecycleOwner(), new Observer<CompleteOnboardingResponse>() {
            @Override
            public void onChanged(final CompleteOnboardingResponse completeOnboardingResponse) {
                ((MainActivity)getActivity()).hideMainBlocker(true);

                // On failure the flag is not stored, so a later submit takes the onboarding path
                // again.
                if (completeOnboardingResponse == null || !completeOnboardingResponse.isSuccess())
                    return;

                if (completeOnboardingResponse.isSuccess()){
                    Log.d("ASSESSMENT", "Assessment to results page. Onboarding");
                    // commit() writes synchronously, so the flag exists before navigation
                    // continues and before any later submit checks for it.
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("_isOnboardingComplete", true).commit();

                    // A skipped assessment has no answers to show results for, so navigation goes
                    // to the starting screen.
                    if (isSkip)
                        ((MainActivity)getActivity()).navigateToStartingScreen();
                    else{
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("_argFromOnboarding", true);
                        Fragment fragment = new WellbeingScoreResultsFragment();

                        fragment.setArguments(bundle);

                        Navigator.Builder(getActivity())
                                .setFragment(fragment)
                                .setPopBackstackTo("__VOIDITALL__")
                                .setTransitionPreset(1)
                                .navigate();
                    }
                }
            }
        });

        assessmentViewModel.assessmentTypeIdResponse.observe(getViewLifecycleOwner(), new Observer<AssessmentResponse>() {
            @Override
            public void onChanged(AssessmentResponse assessmentResponse) {

                if (assessmentResponse == null || !assessmentResponse.isSuccess())
                    return;

                if (assessmentResponse.isSuccess()){

                    // Adopts the resolved id only when it is positive. Otherwise assessmentId
                    // keeps its earlier value and no view is recorded, but the list is still
                    // built.
                    if (assessmentResponse.getData().getAssessment().getId() > 0) {
                        assessmentId = assessmentResponse.getData().getAssessment().getId();
                        recordView();
                    }

                    // Clearing and notifying first drops the loading row; the notify at the end
                    // then shows the whole new list.
                    items.clear();
                    adapter.notifyDataSetChanged();

                    // The title row is added only when a header exists. The name may still be
                    // null, which the binder tolerates.
                    if (assessmentResponse.getData().getAssessment().getHeader() != null)
                        items.add(new TitleItem(assessmentResponse.getData().getAssessment().getName(), assessmentResponse.getData().getAssessment().getHeader()));

                    // Each question starts unanswered, so validation keeps the submit button
                    // disabled until every question has a choice.
                    if (assessmentResponse.getData().getAssessment().getQuestions() != null && assessmentResponse.getData().getAssessment().getQuestions().length > 0) {
                        for (Assessment.Question question : assessmentResponse.getData().getAssessment().getQuestions()) {
                            items.add(new QuestionItem(question, null));
                        }
                    }

                    // The submit button is created disabled; validateAnswers is the only code here
                    // that enables it.
                    items.add(new ButtonItem(getString(R.string.assessment_onboarding_complete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitAnswers();
                        }
                    }, false));

                    // Added only during onboarding. Skipping marks onboarding complete without
                    // submitting any answers.
                    if (isOnboarding)
                        items.add(new SkipButtonItem(getString(R.string.initial_onboarding_skip), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isSkip = true;
                                completeOnboarding();
                            }
                        }));

                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Builds the same list as the type observer, but adopts no id, records no view
        // (onCreateView already did) and adds no skip button.
        assessmentViewModel.assessmentIdResponse.observe(getViewLifecycleOwner(), new Observer<AssessmentResponse>() {
            @Override
            public void onChanged(AssessmentResponse assessmentResponse) {

                if (assessmentResponse == null || !assessmentResponse.isSuccess())
                    return;

                if (assessmentResponse.isSuccess()){

                    items.clear();
                    adapter.notifyDataSetChanged();

                    if (assessmentResponse.getData().getAssessment().getHeader() != null)
                        items.add(new TitleItem(assessmentResponse.getData().getAssessment().getName(), assessmentResponse.getData().getAssessment().getHeader()));

                    if (assessmentResponse.getData().getAssessment().getQuestions() != null && assessmentResponse.getData().getAssessment().getQuestions().length > 0) {
                        for (Assessment.Question question : assessmentResponse.getData().getAssessment().getQuestions()) {
                            items.add(new QuestionItem(question, null));
                        }
                    }

                    items.add(new ButtonItem(getString(R.string.assessment_onboarding_complete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitAnswers();
                        }
                    }, false));

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Called from each radio listener. It walks the question rows in list order, so the answers
     * follow question order, with -1 for any unanswered question. Example: three questions with
     * the second unanswered give answers [a, -1, c] and a disabled button.
     */
    private void validateAnswers(){

        // Deferred with post, so the list update runs after the current checked-change callback
        // returns rather than inside it, where the RecyclerView may be in the middle of binding.
        rvItems.post(new Runnable() {
            @Override
            public void run() {

                answers.clear();
                boolean allQuestionsAnswered = true;

                for (ListItem item : items) {
                    if (item.getViewType() == TYPE_QUESTION) {
                        QuestionItem qItem = (QuestionItem) item;
                        ScoringAnswer answer = new ScoringAnswer();
                        answer.setId(qItem.getQuestion().getId());

                        if (qItem.getAnswer() == null) {
                            answer.setAnswer(-1);
                            allQuestionsAnswered = false;
                        } else
                            answer.setAnswer(qItem.getAnswer().getId());

                        answers.add(answer);
                    }
                }

                // Defaults to the last row, and the loop moves it to the submit row. Example:
                // title, three questions, submit and skip make six rows, so the default 5 becomes
                // 4.
                int buttonPosition = items.size() - 1;
                for (int i = 0; i < items.size(); i++) {
                    ListItem item = items.get(i);
                    if (item.getViewType() == TYPE_BUTTON) {
                        ((ButtonItem) item).setCanSubmit(allQuestionsAnswered);
                        buttonPosition = i;
                    }
                }

                // Only the button row is rebound, which re-applies setEnabled from canSubmit;
                // question rows keep their views.
                adapter.notifyItemChanged(buttonPosition);
            }
        });
    }

    /**
     * Reads the fragment's items list directly, so every change to that list must be followed by a
     * notify call.
     */
    private class AssessmentAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);
            return items.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Dispatches on the item's view type and casts both holder and item. This relies on
            // onCreateViewHolder having built the matching holder for the same type.
            int viewType = items.get(position).getViewType();

            // The loading row has nothing to bind.
            if (viewType == TYPE_LOADING){
                LoadingViewHolder vh = (LoadingViewHolder) holder;
                LoadingItem item = (LoadingItem) items.get(position);
            }
            else if (viewType == TYPE_TITLE){
                TitleViewHolder vh = (TitleViewHolder) holder;
                TitleItem item = (TitleItem) items.get(position);

                if (item.getName() != null)
                    vh.tvTitle.setText(item.getName());

                // The title view is hidden on every bind even after its text is set, so only the
                // heading text is visible.
                vh.tvTitle.setVisibility(View.INVISIBLE);

                if (item.getHeading() != null)
                    vh.tvText.setText(item.getHeading());
            }
            else if (viewType == TYPE_QUESTION){
                final QuestionViewHolder vh = (QuestionViewHolder) holder;
                final QuestionItem item = (QuestionItem) items.get(position);

                vh.tvQuestion.setText(item.getQuestion().getTitle());

                Log.d("ASSESSMENT_ANSWER", "Question:" + item.getQuestion().getId() + " :: setting on binding");

                // Labels are read from answers 0 to 4 by fixed index, so each question needs at
                // least five answers. A null title leaves the layout's own text in place.
                if (item.getQuestion().getAnswers()[0].getTitle() != null)
                    vh.tvNone.setText(item.getQuestion().getAnswers()[0].getTitle());
                if (item.getQuestion().getAnswers()[1].getTitle() != null)
                    vh.tvRarely.setText(item.getQuestion().getAnswers()[1].getTitle());
                if (item.getQuestion().getAnswers()[2].getTitle() != null)
                    vh.tvsometimes.setText(item.getQuestion().getAnswers()[2].getTitle());
                if (item.getQuestion().getAnswers()[3].getTitle() != null)
                    vh.tvOften.setText(item.getQuestion().getAnswers()[3].getTitle());
                if (item.getQuestion().getAnswers()[4].getTitle() != null)
                    vh.tvAll.setText(item.getQuestion().getAnswers()[4].getTitle());

                    // Restores the checked state from the stored answer's order, mapping 1 to 5
                    // onto rbOne to rbFive. Selection below stores answers by array index, so the
                    // two agree when the answer at index i has order i+1. Example: a stored answer
                    // of order 3 checks rbThree.
                    if (item.getAnswer() != null) {

                        if (item.getAnswer().getOrder()  == 1) {
                            vh.rbOne.setChecked(true);

                            Log.d("ASSESSMENT_ANSWER", "Question:" + item.getQuestion().getId() + " :: setting answer 1");

                        }
                        else if (item.getAnswer().getOrder() == 2) {
                            vh.rbTwo.setChecked(true);

                            Log.d("ASSESSMENT_ANSWER", "Question:" + item.getQuestion().getId() + " :: setting answer 2");

                        }
                        else if (item.getAnswer().getOrder() == 3) {
                            vh.rbThree.setChecked(true);

                            Log.d("ASSESSMENT_ANSWER", "Question:" + item.getQuestion().getId() + " :: setting answer 3");

                        }
                        else if (item.getAnswer().getOrder()  == 4) {
                            vh.rbFour.setChecked(true);

                            Log.d("ASSESSMENT_ANSWER", "Question:" + item.getQuestion().getId() + " :: setting answer 4");

                        }
                        else if (item.getAnswer().getOrder()  == 5) {
                            vh.rbFive.setChecked(true);

                            Log.d("ASSESSMENT_ANSWER", "Question:" + item.getQuestion().getId() + " :: setting answer 5");

                        }

                    }
                    else {
                        // With no stored answer, every button is cleared, so a reused view does
                        // not show the previous question's choice.
                        vh.rbOne.setChecked(false);
                        vh.rbTwo.setChecked(false);
                        vh.rbThree.setChecked(false);
                        vh.rbFour.setChecked(false);
                        vh.rbFive.setChecked(false);
                    }

                // Listeners are attached after the checked state is restored, so the restore above
                // does not count as a new selection for this item.
                vh.rbOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only the check event is handled. The uncheck of the previously chosen
                        // button is ignored, and the newly checked button overwrites the stored
                        // answer.
                        if (isChecked) {

                            Log.d("ASSESSMENT_ANSWER", "Question:" + item.getQuestion().getId() + " :: selecting answer 1");


                            // Stores the answer object itself; validation later reads its id for
                            // the submission.
                            item.setAnswer(item.getQuestion().getAnswers()[0]);

                            validateAnswers();
                        }
                    }
                });

                vh.rbTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            Log.d("ASSESSMENT_ANSWER", "Question:" + item.getQuestion().getId() + " :: selecting answer 2.");


                            item.setAnswer(item.getQuestion().getAnswers()[1]);

                            validateAnswers();
                        }
                    }
                });

                vh.rbThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            Log.d("ASSESSMENT_ANSWER", "Question:" + item.getQuestion().getId() + " :: selecting answer 3.");


                            item.setAnswer(item.getQuestion().getAnswers()[2]);

                            validateAnswers();
                        }
                    }
                });

                vh.rbFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            Log.d("ASSESSMENT_ANSWER", "Question:" + item.getQuestion().getId() + " :: selecting answer 4.");


                            item.setAnswer(item.getQuestion().getAnswers()[3]);

                            validateAnswers();
                        }
                    }
                });

                vh.rbFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            Log.d("ASSESSMENT_ANSWER", "Question:" + item.getQuestion().getId() + " :: selecting answer 5.");


                            item.setAnswer(item.getQuestion().getAnswers()[4]);

                            validateAnswers();
                        }
                    }
                });
            }
            else if (viewType == TYPE_BUTTON){
                // The enabled state comes from canSubmit, which validateAnswers updates before it
                // notifies this row.
                ButtonViewHolder vh = (ButtonViewHolder) holder;
                ButtonItem item = (ButtonItem) items.get(position);

                vh.btn.setText(item.getText());
                vh.btn.setOnClickListener(item.getOnClickListener());
                vh.btn.setEnabled(item.isCanSubmit());
            }
            else if (viewType == TYPE_SKIP_BUTTON){
                // The skip button is never disabled, so it works before any question is answered.
                SkipButtonItem item = (SkipButtonItem) items.get(position);
                ButtonViewHolder vh = (ButtonViewHolder) holder;

                vh.btn.setText(item.getText());
                vh.btn.setOnClickListener(item.getOnClickListener());
            }
        }

        /**
         * Both button types inflate the same pill layout and use ButtonViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYPE_LOADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
                return new LoadingViewHolder(view);
            } else if (viewType == TYPE_TITLE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_onboarding_assessment_text, parent, false);
                return new TitleViewHolder(view);
            } else if (viewType == TYPE_QUESTION) {
                View view = getLayoutInflater().inflate(R.layout.listitem_onboarding_assessment_item, parent, false);
                return new QuestionViewHolder(view);
            } else if (viewType == TYPE_BUTTON) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_pill_button, parent, false);
                return new ButtonViewHolder(view);
            } else if (viewType == TYPE_SKIP_BUTTON) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_pill_button, parent, false);
                return new ButtonViewHolder(view);
            }

            // Reached only for a view type that no item returns.
            return null;
        }


        /**
         * Removes the five radio listeners from a question row leaving the screen. When the holder
         * is reused for another question, checked-state changes made while it is rebound then
         * cannot write into the old question's item.
         */
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);

            int position = holder.getAdapterPosition();

            // Skips rows at position 0 or below, including holders no longer tied to a position,
            // for which getAdapterPosition returns -1.
            if (position > 0){
                ListItem listItem = items.get(position);

                if (listItem.getViewType() == TYPE_QUESTION){

                    QuestionItem item = (QuestionItem) items.get(position);
                    QuestionViewHolder vh = (QuestionViewHolder) holder;

                    Log.d("ASSESSMENT_ANSWER", "Question: " + item.getQuestion().getId() + " :: recycling view");

                    vh.rbOne.setOnCheckedChangeListener(null);
                    vh.rbTwo.setOnCheckedChangeListener(null);
                    vh.rbThree.setOnCheckedChangeListener(null);
                    vh.rbFour.setOnCheckedChangeListener(null);
                    vh.rbFive.setOnCheckedChangeListener(null);
                }
            }
        }
    }

    /**
     * Pads only the last row: the skip button during onboarding, otherwise the submit button.
     * While the list is loading, the single loading row gets the padding.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Compared with the size of items at layout time, so the padding moves to whichever
            // row is last as the list changes.
            if (parent.getChildAdapterPosition(view) == items.size() - 1) {
                outRect.top = (int) getResources().getDimension(R.dimen.padding_large);
                outRect.bottom = (int) getResources().getDimension(R.dimen.padding_xlarge);
                outRect.left = (int) getResources().getDimension(R.dimen.padding_medium);
                outRect.right = (int) getResources().getDimension(R.dimen.padding_medium);
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Placeholder row with no data, present only until an assessment response arrives.
     */
    private class LoadingItem extends ListItem {

        public LoadingItem() {
        }

        @Override
        public int getViewType() {
            return TYPE_LOADING;
        }
    }

    /**
     * Fields pair up by position: rbOne with tvNone (answer index 0), through to rbFive with tvAll
     * (index 4).
     */
    private class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView tvQuestion;
        public RadioButton rbOne, rbTwo, rbThree, rbFour, rbFive;
        public TextView tvNone, tvRarely, tvsometimes, tvOften, tvAll;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);

            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            rbOne = itemView.findViewById(R.id.rbNone);
            rbTwo = itemView.findViewById(R.id.rbRarely);
            rbThree = itemView.findViewById(R.id.rbSome);
            rbFour = itemView.findViewById(R.id.rbOften);
            rbFive = itemView.findViewById(R.id.rbAll);

            tvNone = itemView.findViewById(R.id.tvNone);
            tvRarely= itemView.findViewById(R.id.tvRarely);
            tvsometimes = itemView.findViewById(R.id.tvSome);
            tvOften = itemView.findViewById(R.id.tvOften);
            tvAll = itemView.findViewById(R.id.tvAll);

        }
    }

    /**
     * Pairs a question with the answer currently chosen for it. The answer is null until a radio
     * button is checked, and it survives view recycling because it lives on the item, not on the
     * view.
     */
    private class QuestionItem extends ListItem {

        private Assessment.Question question;
        private Assessment.Answer answer;

        public QuestionItem(Assessment.Question question, Assessment.Answer answer) {
            this.question = question;
            this.answer = answer;
        }

        public void setQuestion(Assessment.Question question) {
            this.question = question;
        }

        public Assessment.Question getQuestion() {
            return question;
        }

        public void setAnswer(Assessment.Answer answer) {
            this.answer = answer;
        }

        public Assessment.Answer getAnswer() {
            return answer;
        }

        @Override
        public int getViewType() {
            return TYPE_QUESTION;
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvText;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvText = itemView.findViewById(R.id.tvText);
        }
    }

    /**
     * The name fills tvTitle, which the binder hides, and the heading fills tvText.
     */
    private class TitleItem extends ListItem {

        private String name, heading;

        public TitleItem(String name, String heading) {
            this.heading = heading;
            this.name = name;
        }

        public String getHeading() {
            return heading;
        }

        public String getName() {
            return name;
        }

        @Override
        public int getViewType() {
            return TYPE_TITLE;
        }
    }

    private class ButtonViewHolder extends RecyclerView.ViewHolder {

        public Button btn;

        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);

            btn = itemView.findViewById(R.id.btnButton);
        }
    }

    /**
     * canSubmit is the only state that changes after construction. The listener is fixed when the
     * item is built and reattached on every bind.
     */
    private class ButtonItem extends ListItem {

        private String text;
        private View.OnClickListener onClickListener;
        private boolean canSubmit;

        public ButtonItem(String text, View.OnClickListener onClickListener, boolean canSubmit) {
            this.text = text;
            this.onClickListener = onClickListener;
            this.canSubmit = canSubmit;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public String getText() {
            return text;
        }

        @Override
        public int getViewType() {
            return TYPE_BUTTON;
        }

        public boolean isCanSubmit() {
            return canSubmit;
        }

        public void setCanSubmit(boolean canSubmit) {
            this.canSubmit = canSubmit;
        }
    }

    /**
     * Like ButtonItem but without an enabled flag, so the binder never disables it.
     */
    private class SkipButtonItem extends ListItem {

        private String text;
        private View.OnClickListener onClickListener;

        public SkipButtonItem(String text, View.OnClickListener onClickListener) {
            this.text = text;
            this.onClickListener = onClickListener;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public String getText() {
            return text;
        }

        @Override
        public int getViewType() {
            return TYPE_SKIP_BUTTON;
        }
    }
}
