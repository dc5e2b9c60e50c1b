/*
 * Shows a podcast's "next steps" survey as a dynamic list below a header image that shrinks and
 * fades as the list scrolls. With no journal entry in the arguments, it is an editable form for a
 * podcast loaded asynchronously from Realm. With a journal entry, it shows that entry's saved
 * answers read-only. Network calls run on plain threads and post their results into LiveData on a
 * fragment-scoped ViewModel. Observers on the main thread then open the confirmation screen,
 * prompt the user to listen to the podcast, or open a support service. On a 503 error they refresh
 * the auth token and retry the same call. The networkInFlight flag drives a blocking overlay while
 * a submission or service request runs.
 */
package com.renlemex.renlemex.fragment.survey;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.audio.Podcast;
import com.renlemex.renlemex.data.entity.dynamic.DynamicAdapter;
import com.renlemex.renlemex.data.entity.dynamic.DynamicMetadata;
import com.renlemex.renlemex.data.entity.emotion.JournalEntryData;
import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.audio.NextStepSubmissionResponse;
import com.renlemex.renlemex.data.network.json.support.SupportServiceResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.podcast.PodcastVerifyCompleteResponse;
import com.renlemex.renlemex.dialog.PodcastListenPromptDialog;
import com.renlemex.renlemex.fragment.audio.PodcastDetailFragment;
import com.renlemex.renlemex.fragment.audio.PodcastPlayerFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.JsonUtils;
import com.renlemex.renlemex.utils.ServiceUtils;

import io.realm.RealmModel;
import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;

public class NextStepSurveyFragment extends Fragment {

    /**
     * Every navigation started from this screen uses this back-stack tag.
     */
    public static final String BACKSTACK_TAG = "_nextStepSurveyFragment";
    /**
     * The mere presence of this key switches the screen into read-only journal mode.
     */
    public static final String ARG_JOURNAL_DATA = "_journalEntryData";
    public static final String ARG_PODCAST_ID = "_podcastId";

    private Realm realm;

    private Handler handler;
    private SystemBarViewModel systemBarViewModel;
    private NextStepSurveyViewModel nextStepSurveyViewModel;

    private RecyclerView rvItems;

    private View vStatusBarSpacer;

    private FrameLayout flImage;
    private FrameLayout flBlocker;
    private ImageView ivImage;

    private DynamicAdapter.DynamicDecoration itemDecoration;
    private DynamicAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * This is a running sum of the scroll listener's dy values, starting at 0. It measures offset
     * from the list top only because the list starts unscrolled.
     */
    private int scrollY = 0;
    private int imageHeight = 0;
    /**
     * This stays 0 until the posted runnable measures the image after layout. Until then,
     * sizeImageView computes side margins of 0.
     */
    private int imageWidthSmallest = 0;

    /**
     * This comes from the arguments, or from the journal entry in journal mode. It stays 0 when
     * neither supplies it.
     */
    private int podcastId;
    private Podcast podcast;

    /**
     * Kept so the retry after a token refresh can fetch the same service again.
     */
    private int currentServiceId;

    private SharedPreferences sp;
    private JournalEntryData journalEntryData;
    /**
     * Passed to the adapter when it is constructed, so it has to be final before that point. It is
     * false in journal mode.
     */
    private boolean isEditable = true;

    /**
     * The ViewModel is scoped to the fragment, so values posted by worker threads survive view
     * recreation. Each response field is set back to null once handled, so a recreated view does
     * not act on it twice.
     */
    public static class NextStepSurveyViewModel extends ViewModel {
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<PodcastVerifyCompleteResponse> podcastVerifyCompleteResponse = new MutableLiveData<>();
        public MutableLiveData<NextStepSubmissionResponse> submissionResponse = new MutableLiveData<>();
        public MutableLiveData<SupportServiceResponse> serviceResponse = new MutableLiveData<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_common_paralax_image_recycler, container, false);

        vStatusBarSpacer = view.findViewById(R.id.vStatusBarSpace);
        rvItems = view.findViewById(R.id.rvItems);
        flImage = view.findViewById(R.id.flImage);
        ivImage = view.findViewById(R.id.ivImage);
        flBlocker = view.findViewById(R.id.flBlocker);

        // The guard keeps one Realm instance per fragment even if onCreateView runs again for the
        // same instance. That instance is closed in onDestroy.
        if(realm == null) {
            realm = Realm.getDefaultInstance();
        }
        handler = new Handler(Looper.getMainLooper());

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if(getArguments() != null) {
            // The current field value is the default, so a missing key keeps the previous id
            // rather than resetting it to 0.
            podcastId = getArguments().getInt(ARG_PODCAST_ID, podcastId);

            if (getArguments().containsKey(ARG_JOURNAL_DATA)) {
                journalEntryData = getArguments().getParcelable(ARG_JOURNAL_DATA);
                // This is set before the adapter is built below, so the adapter receives the
                // read-only flag.
                isEditable = false;
            }
        }

        // The system bar ViewModel is shared at activity scope. The survey ViewModel belongs to
        // this fragment only.
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);
        nextStepSurveyViewModel = ViewModelProviders.of(this).get(NextStepSurveyViewModel.class);

        getResources().getDimension(R.dimen.padding_large);

        imageHeight = (int) getResources().getDimension(R.dimen.common_paralax_header_image_height);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter is given (int) (imageHeight * 0.66f). For example, a 300 px header gives
        // 198.
        adapter = new DynamicAdapter(getContext(), (int)(imageHeight * 0.66f), 0, isEditable);
        itemDecoration = new DynamicAdapter.DynamicDecoration(getContext(), null);

        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(itemDecoration);

        // The scroll listener accumulates dy rather than reading the list position, then
        // recomputes the header's margins and alpha on every scroll event.
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                sizeImageView();
            }
        });

        adapter.setOnActionSelectedListener(new DynamicAdapter.OnActionSelectedListener() {
            @Override
            public void onSubmit() {
                submitForm();
            }

            @Override
            public void onCancel() {
                getActivity().onBackPressed();
            }

            @Override
            public void onCustomAction(DynamicMetadata.DynamicRowDataAction action, DynamicMetadata.DynamicRowData rowData) {
                // A "service" action fetches the service over the network, and navigation happens
                // in the serviceResponse observer. A "podcast" action navigates at once. Any other
                // type is only logged.
                if(action.getType().equals("service")){
                    currentServiceId = action.getData().getServiceId();
                    getServiceFromNetwork(currentServiceId);
                } else if (action.getType().equals("podcast")){
                    actUponPodcast(action.getData().getPodcastId());
                } else {
                    Log.d("NEXTSTEP", "Received custom action: " + action.getType() + ". This feature is not supported.");
                }
            }
        });


        /*
         *  Clicks
         */
        view.findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        /*
         *  Data Stuff
         */
        if(journalEntryData == null) {
            // A placeholder is shown only in form mode. setupList replaces it with the podcast's
            // header image once the podcast has loaded. Journal mode sets no header image here.
            Glide.with(getActivity()).asBitmap().apply(new RequestOptions().circleCrop()).load(R.drawable.bg_connect_reg).transition(BitmapTransitionOptions.withCrossFade()).into(ivImage);
        }

        /*
         *  Observers
         */
        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                setupStatusBar();
            }
        });

        /*
         *  Misc
         */

        handler.post(new Runnable() {
            @Override
            public void run() {
                imageWidthSmallest = ivImage.getMeasuredWidth();
                sizeImageView();
            }
        });

        // Observers are registered before the list setup below, because that setup can already
        // start the podcast completion check.
        setupObservers();

        if(journalEntryData != null) {
            setupJournalDataList();

            // This is assigned after setupJournalDataList, so getPodcastFromDatabase below queries
            // the journal entry's podcast.
            podcastId = journalEntryData.getPodcastNextStepsID();

        } else {
            // Here the podcast is normally still null, so the list shows a single loading row
            // until the Realm query completes.
            setupList();
        }

        // On first creation a new async query and listener are set up. If the fragment's view is
        // recreated, the podcast already loaded is kept and no second query or listener is added.
        if(podcast == null){
            getPodcastFromDatabase();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Realm is closed in onDestroy rather than onDestroyView, matching the open-once guard
        // in onCreateView.
        realm.close();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reset status bar appearance
        ((MainActivity)getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity)getActivity()).setStatusBarColour(getResources().getColor(android.R.color.transparent), true);
        ((MainActivity)getActivity()).hideStatusBarSpacer();

        setupStatusBar();
    }


    private void checkPodcastCompleteOnNetwork(final int podcastId){
        // Ids of zero or below, such as the unset default, skip the check.
        if(podcastId <= 0){
            return;
        }

        // The activity is captured on the main thread before the worker starts. postValue hands
        // the result back to the main-thread observer.
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                nextStepSurveyViewModel.podcastVerifyCompleteResponse.postValue(activity.getNetworking().verifyPodcastCompleted(podcastId));
            }
        }, "VERIFY_PODCAST_COMPLETE_THREAD");
        t.start();
    }

    private void getPodcastFromDatabase(){
        // findFirstAsync returns at once with an object that is not yet loaded. The listener fires
        // when the query completes and on every later change. Each firing rebuilds the list once
        // next steps exist.
        podcast = realm.where(Podcast.class).equalTo("id", podcastId).findFirstAsync();

        // Listen for changes and rebuild the list once next steps are available
        podcast.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(@NonNull RealmModel model) {
                if(podcast != null && podcast.isValid()) {
                   if(podcast.getNextSteps() != null){
                       setupList();
                   }
                }
            }
        });
    }

    private void getServiceFromNetwork(final int serviceId){
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        // The blocker overlay is shown until the serviceResponse observer sets this back to false.
        nextStepSurveyViewModel.networkInFlight.setValue(true);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                nextStepSurveyViewModel.serviceResponse.postValue(activity.getNetworking().getSupportService(serviceId));
            }
        }, "SERVICE_GET_THREAD");
        t.start();
    }

    private void setupObservers(){
        nextStepSurveyViewModel.networkInFlight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A null value leaves the overlay as it is.
                if(aBoolean == null) return;

                flBlocker.setVisibility((aBoolean) ? View.VISIBLE : View.GONE);
            }
        });

        nextStepSurveyViewModel.submissionResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<NextStepSubmissionResponse>() {
            @Override
            public void onChanged(NextStepSubmissionResponse response) {
                // This runs before the null check, so even the reset to null below clears the
                // overlay.
                nextStepSurveyViewModel.networkInFlight.setValue(false);

                if(response == null) return;

                // Reset to null so the same response is not acted on again when the view is recreated.
                nextStepSurveyViewModel.submissionResponse.setValue(null);

                if(response.isSuccess()){

                    Bundle b = new Bundle();
                    // The confirmation screen gets the podcast's header image URL and two string
                    // resources as its title and body.
                    b.putString(NextStepConfirmationFragment.ARG_IMAGE, podcast.getHeaderImageUrl());
                    b.putString(NextStepConfirmationFragment.ARG_MESSAGE, getString(R.string.next_step_confirmation_title));
                    b.putString(NextStepConfirmationFragment.ARG_MESSAGE_BODY, getString(R.string.next_step_confirmation_message));

                    Fragment f = new NextStepConfirmationFragment();
                    f.setArguments(b);

                    // The confirmation screen is hosted through the parent fragment with this
                    // screen's back-stack tag. Its Done button then leaves through the activity's
                    // back handling.
                    Navigator.createFragmentBuilder(NextStepSurveyFragment.this.getParentFragment(), getActivity())
                            .setFragment(f).setBackstackTag(BACKSTACK_TAG).popLastBackstackTag().setTransitionPreset(1)
                            .navigate();

                } else {
                    // A 503 is handled by refreshing the stored auth token and then submitting
                    // again. Any other failure only clears the overlay, with no message shown.
                    if(response.getError().getCode() == 503) {
                        // Refresh auth token
                        String token = sp.getString("_authToken", "");
                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                @Override
                                public void run() {
                                    submitForm();
                                }
                            });
                        }
                    }
                }
            }
        });

        nextStepSurveyViewModel.podcastVerifyCompleteResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<PodcastVerifyCompleteResponse>() {
            @Override
            public void onChanged(PodcastVerifyCompleteResponse response) {
                // The null check skips the reset below, which itself triggers this observer with
                // null.
                if(response != null) {
                    if(response.isSuccess()){
                        if(response.getData() != null){
                            // Podcast has not been listened to, show prompt
                            if(response.getData().getCompleted() == 0){
                                PodcastListenPromptDialog podcastListenPromptDialog = new PodcastListenPromptDialog();
                                podcastListenPromptDialog.setOnPodcastListenButtonPressedListener(new PodcastListenPromptDialog.OnPodcastListenButtonPressedListener() {
                                    @Override
                                    public void onPodcastListenButtonPressed() {
                                        // Start listening!
                                        Bundle b = new Bundle();
                                        b.putInt(ARG_PODCAST_ID, podcastId);

                                        Fragment f = new PodcastPlayerFragment();
                                        f.setArguments(b);

                                        Navigator.Builder(getActivity()).setFragment(f).setBackstackTag(BACKSTACK_TAG)
                                                .setTransitionPreset(4).navigate();
                                    }
                                });
                                podcastListenPromptDialog.show(getChildFragmentManager(), "_PODCAST_LISTEN_PROMPT_DIALOG");
                            }
                        }
                    } else {
                        // As with submissions, a 503 refreshes the token and then repeats the
                        // completion check. Other errors are ignored.
                        if(response.getError().getCode() == 503){
                            // Refresh auth token
                            String token = sp.getString("_authToken", "");

                            if(isAdded()){
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        checkPodcastCompleteOnNetwork(podcastId);
                                    }
                                });
                            }
                        }
                    }

                    nextStepSurveyViewModel.podcastVerifyCompleteResponse.setValue(null);
                }
            }
        });

        nextStepSurveyViewModel.serviceResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<SupportServiceResponse>() {
            @Override
            public void onChanged(SupportServiceResponse supportServiceResponse) {
                // showError starts as true only while a service fetch is in flight. Setting
                // serviceResponse to null below re-enters this observer after networkInFlight is
                // already false, so that second pass shows nothing.
                boolean showError = nextStepSurveyViewModel.networkInFlight.getValue();
                String errorMessage = getString(R.string.error_generic_unknown);

                nextStepSurveyViewModel.networkInFlight.setValue(false);

                // Outcomes by case: success with data navigates and shows no dialog. Success
                // without data shows the generic error. A 503 refreshes the token and refetches,
                // but the generic error is still shown. Any other error shows the server's
                // description. A null response shows the generic error.
                if(supportServiceResponse != null){
                    if(supportServiceResponse.isSuccess()){
                        if(supportServiceResponse.getData() != null){
                            actUponService(supportServiceResponse.getData().getService());
                            showError = false;
                        }
                    } else {
                        if(supportServiceResponse.getError().getCode() == 503){
                            // Refresh auth token
                            String token = sp.getString("_authToken", "");

                            if(isAdded()){
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getServiceFromNetwork(currentServiceId);
                                    }
                                });
                            }

                        } else {
                            errorMessage = supportServiceResponse.getError().getDesc();
                        }
                    }

                    nextStepSurveyViewModel.serviceResponse.setValue(null);
                }

                if(showError){
                    showError(errorMessage);
                }
            }
        });
    }

    private void setupStatusBar() {
        // Set height of spacer
        vStatusBarSpacer.getLayoutParams().height = ((MainActivity)getActivity()).getStatusBarHeight();
    }

    private void setupList(){

        // This is also reached from the Realm listener, which can fire after the fragment is
        // detached. The guard stops it from touching the activity or resources then.
        if(!isAdded()) return;

        if(podcast != null) {

            // Update header image
            if(journalEntryData == null) {
                Glide.with(getActivity()).load(podcast.getHeaderImageUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(ivImage);
            }

            if(podcast.getNextSteps() != null){
                // Verify completion
                checkPodcastCompleteOnNetwork(podcastId);

                if(podcast.getNextSteps().getStyle() != null){
                    if(podcast.getNextSteps().getStyle().getMargins() != null) {
                        itemDecoration.setDefaultMargins(podcast.getNextSteps().getStyle().getMargins().toRect());
                    }
                }

                // Update adapter
                if(podcast.getNextSteps().getElements() != null) {
                    // Style margins go to the item decoration first, then the rows and style go to
                    // the adapter.
                    adapter.setItemsFromRowData(podcast.getNextSteps().getElements(), podcast.getNextSteps().getStyle());
                }
            }
        } else {
            // Without a podcast, a single loading row stands in for the list.
            ArrayList<ListItem> items = new ArrayList<>();
            items.add(new DynamicAdapter.LoadingItem());
            adapter.setItems(items);
        }
    }

    private void setupJournalDataList(){

        if(!isAdded()) return;

        isEditable = false;

        // The check uses the podcast id stored in the journal entry. The podcastId field is only
        // assigned after this method returns.
        checkPodcastCompleteOnNetwork(journalEntryData.getPodcastNextStepsID());

        // Update adapter styling
        if(journalEntryData.getNextSteps().getStyle() != null){
            if(journalEntryData.getNextSteps().getStyle().getMargins() != null) {
                itemDecoration.setDefaultMargins(journalEntryData.getNextSteps().getStyle().getMargins().toRect());
            }
        }

        // Update adapter with answers
        if(journalEntryData.getResponseString() != null){
            // The saved answers are converted from their JSON string into a map and given to the
            // adapter before the rows are set.
            adapter.setAnswers(JsonUtils.convertToArrayMap(journalEntryData.getResponseString()));
        } else {
            Log.d("JOURNAL", "NextSteps Response is null");
        }

        if(journalEntryData.getNextSteps().getElements() != null) {
            adapter.setItemsFromRowData(journalEntryData.getNextSteps().getElements(), journalEntryData.getNextSteps().getStyle());
        }
    }

    /**
     * Before the midpoint, the side margins go from minus 10% of the width to 0. For example,
     * width 1000, height 400, midpoint 200 and scrollY 100 give diff 100, marginMod 0.5 and
     * margins of -50. After the midpoint, the image rises by a third of the extra scroll and alpha
     * becomes midpoint / scrollY. At scrollY 400 that gives topMargin -66 and alpha 0.5. The
     * spacer's alpha holds at 0.5 until scrollY reaches the image height, then climbs to 1.0 at
     * twice that height.
     */
    private void sizeImageView(){
        // Size image
        android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) ivImage.getLayoutParams();

        int midpoint = imageHeight/2;

        if(scrollY < midpoint) {
            float diff = imageWidthSmallest * 0.1f;
            float marginMod = ((float)scrollY/midpoint);
            params.leftMargin = (int) -(diff - diff * marginMod);
            params.rightMargin = params.leftMargin;
            // topMargin is reset here so that scrolling back above the midpoint removes the upward
            // shift.
            params.topMargin = 0;

            ivImage.setAlpha(1.0f);

            vStatusBarSpacer.setAlpha(0.5f);
        } else {
            float imageMod = 3.0f;

            params.topMargin = (int) -((scrollY - midpoint)/imageMod);

            float alphaMod = midpoint/(float)scrollY;

            ivImage.setAlpha(alphaMod);

            float statusMod = Math.max(0.5f, (float)(scrollY - imageHeight) / imageHeight + 0.5f);

            vStatusBarSpacer.setAlpha(statusMod);
        }

        ivImage.setLayoutParams(params);
    }

    private void actUponPodcast(int podcastId){
        // The detail screen opens for the podcast named by the action, not for this screen's
        // podcastId.
        Bundle b = new Bundle();
        b.putInt(ARG_PODCAST_ID, podcastId);

        Fragment f = new PodcastDetailFragment();
        f.setArguments(b);

        Navigator.createFragmentBuilder(getParentFragment(), getActivity()).setFragment(f).setBackstackTag(BACKSTACK_TAG).setTransitionPreset(1).navigate();
    }

    private void actUponService(SupportService service){
        // Nothing happens unless ServiceUtils returns a bundle with a fragment. When the bundle
        // asks for the activity and a parent exists, the host passed is null. Otherwise the parent
        // fragment hosts the service screen.
        ServiceUtils.ActionBundle bundle = ServiceUtils.resolveServiceAction(service);

        if(bundle != null && bundle.getFragment() != null){
            Fragment topFragment = getParentFragment();

            Navigator.createFragmentBuilder((bundle != null && topFragment != null && bundle.getUseActivity()) ? null : topFragment, getActivity())
                        .setFragment(bundle.getFragment()).setBackstackTag(BACKSTACK_TAG).setTransitionPreset(1).navigate();
        }

    }

    private void showError(String errorMessage){
        // A one-button dialog that shows the given message under the generic error title.
        new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(errorMessage)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    private void submitForm(){
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        // The blocker overlay stays shown until the submissionResponse observer clears it.
        nextStepSurveyViewModel.networkInFlight.setValue(true);

        // The podcast's next-steps id is read on the main thread before the worker starts.
        final int podcastSurveyId = podcast.getNextStepsId();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The adapter's collected answers are read on the worker thread and sent with the
                // next-steps id. The response is posted back to the submissionResponse observer.
                nextStepSurveyViewModel.submissionResponse.postValue(activity.getNetworking().submitNextStepResponse(podcastSurveyId, adapter.getAnswers()));
            }
        }, "NEXT_STEP_SURVEY_SUBMIT_THREAD");
        t.start();
    }
}
