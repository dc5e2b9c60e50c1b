package com.renlemex.renlemex.fragment.shared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;

/**
 * Lets the user pick why a question or an answer is reported. The screen sends nothing itself: the
 * chosen reason and the caller's "_requestCode" are handed back through the activity-scoped
 * ReportOptionViewModel, and the caller submits the report when it resumes.
 */
public class ReportOptionFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_reportOptionFragment";
    public static final String ARG_REQUEST_CODE = "_requestCode";

    private Toolbar tbToolbar;
    private TextView tvTitle;
    private RadioGroup rgSelection;
    private RadioButton rbInappropriate;
    private RadioButton rbOffensive;
    private RadioButton rbOther;

    /**
     * 0 when the caller passed no request code.
     */
    private int requestCode = 0;
    private ReportOptionViewModel reportOptionViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_report_option, container, false);

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        rgSelection = rootView.findViewById(R.id.rgSelection);
        rbInappropriate = rootView.findViewById(R.id.rbInappropriate);
        rbOffensive = rootView.findViewById(R.id.rbOffensive);
        rbOther = rootView.findViewById(R.id.rbOther);

        // Scoped to the activity so the reporting screen still holds it after this one is popped.
        reportOptionViewModel = ViewModelProviders.of(getActivity()).get(ReportOptionViewModel.class);

        if (getArguments() != null) {
            requestCode = getArguments().getInt(ARG_REQUEST_CODE, requestCode);
        }

        // A reason left from an earlier report must not be sent for this one when the user leaves
        // without choosing.
        if (savedInstanceState == null) {
            reportOptionViewModel.value.setValue(null);
        }

        tbToolbar.setTitle(R.string.report_option_title);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        tvTitle.setText(R.string.report_option_question);
        rbInappropriate.setText(R.string.report_option_inappropriate);
        rbOffensive.setText(R.string.report_option_offensive);
        rbOther.setText(R.string.report_option_other);

        // The label of the chosen option is the message sent with the report. Choosing closes the
        // screen, and the caller picks the reason up in onResume.
        rgSelection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton selected = group.findViewById(checkedId);
                if (selected == null || !selected.isChecked()) {
                    return;
                }

                reportOptionViewModel.requestCode = requestCode;
                reportOptionViewModel.value.setValue(selected.getText().toString());

                getActivity().onBackPressed();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }

    /**
     * Hands the chosen reason back to the screen that opened the report. value holds the reason
     * (null when none was chosen), requestCode the code the opener passed.
     */
    public static class ReportOptionViewModel extends ViewModel {
        public MutableLiveData<String> value = new MutableLiveData<>();
        public int requestCode = 0;

        /**
         * Called by the opener once it has handled a result, so the same reason is not matched to
         * a request code again.
         */
        public void clearRequestCode() {
            requestCode = 0;
        }
    }
}
