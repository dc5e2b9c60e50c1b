/*
 * Runs the first onboarding choice screen: OK opens the assessment flow, and Skip marks onboarding
 * complete on the server. completeOnboarding shows the activity's blocker, makes the network call
 * on a worker thread and posts the response to a LiveData in a fragment-scoped view model. The
 * observer hides the blocker and, on success only, saves a local completion flag and navigates to
 * the starting screen. setupObservers must run in onCreateView so the observer is in place before
 * Skip can be tapped.
 */
package com.renlemex.renlemex.fragment.onboard;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.network.json.onboarding.CompleteOnboardingResponse;
import com.renlemex.renlemex.fragment.wellbeing.assessment.AssessmentFragment;
import com.renlemex.renlemex.navigator.Navigator;

public class OnboardingInitialScreenFragment extends Fragment {

    public static final String BACKSTACK_TAG = "onboardingInitialScreenFragment";

    private OnboardingViewModel onboardingViewModel;

    private Button btnOk;
    private Button btnSkip;

    /**
     * The blocker stays up until the observer gets a response, which keeps the screen from taking
     * more taps while the request is pending.
     */
    private void completeOnboarding(){
        ((MainActivity)getActivity()).showMainBlocker(true);
        final MainActivity activity = (MainActivity)getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                CompleteOnboardingResponse response = activity.getNetworking().completeOnboardingFlag();
                // postValue is used because this runs on a worker thread; the value reaches the
                // observer on the main thread.
                onboardingViewModel.onboardingCompleteFlag.postValue(response);
            }
        }).start();
    }

    private void setupObservers(){

        // Bound to the view lifecycle, so it stops when the view is destroyed; the blocker is
        // hidden for any response, and a null or failed one leaves the user on this screen.
        onboardingViewModel.onboardingCompleteFlag.observe(getViewLifecycleOwner(), new Observer<CompleteOnboardingResponse>() {
            @Override
            public void onChanged(CompleteOnboardingResponse completeOnboardingResponse) {
                ((MainActivity)getActivity()).hideMainBlocker(true);
                if(completeOnboardingResponse != null && completeOnboardingResponse.isSuccess()){
                    // commit writes synchronously, so the flag is saved before the navigation
                    // below.
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("_isOnboardingComplete", true).commit();
                    ((MainActivity)getActivity()).navigateToStartingScreen();
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_onboarding_initial_screen, container, false);

        ((MainActivity)getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground));

        // Scoped to this fragment, so the LiveData is shared only with this fragment's observer.
        onboardingViewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);

        btnOk = view.findViewById(R.id.btnOk);
        btnSkip = view.findViewById(R.id.btnSkip);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(getActivity())
                        .setFragment(new AssessmentFragment())
                        .setBackstackTag(OnboardingInitialScreenFragment.BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeOnboarding();
            }
        });

        setupObservers();

        return view;
    }

    /**
     * Holds the completion response so the worker thread can hand it to the main-thread observer.
     */
    public static class OnboardingViewModel extends ViewModel {

        public MutableLiveData<CompleteOnboardingResponse> onboardingCompleteFlag = new MutableLiveData<>();

    }

}
