package com.renlemex.renlemex.fragment.support.helpnow.hereandnow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.fragment.shared.NavigableFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ShareUtil;
import com.renlemex.renlemex.utils.UserUtil;

/**
 * The "Here and Now" grounding exercise. It holds its steps as child fragments: five counting
 * steps, one sense each (5 things to see, 4 to touch, 3 to hear, 2 to smell, 1 to taste), then a
 * closing step to breathe with. Each step replaces the last without a back stack entry, so back
 * leaves the whole exercise.
 */
public class HereAndNowContainerFragment extends NavigableFragment {

    public static final String BACKSTACK_TAG = "_hereAndNowContainerFragment";

    private ImageButton ibShare;

    public HereAndNowContainerFragment() {
        setContentId(R.id.flHereNowContent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_here_and_now_container, container, false);

        ibShare = view.findViewById(R.id.ibShare);

        ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = UserUtil.getUser();
                String organisation = user != null ? user.getOrganisationName() : "";

                ShareUtil.shareService(getContext(), SupportService.TYPE_NATIVE_FEATURE,
                        SupportService.getServiceId(SupportService.FEATURE_HERE_AND_NOW),
                        getString(R.string.here_now_title), null, organisation);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A step restored by the child fragment manager stays; otherwise the exercise starts.
        if (getChildFragmentManager().findFragmentById(R.id.flHereNowContent) == null) {
            Navigator.Builder(this)
                    .setFragment(HereAndNowCountFragment.newInstance(0))
                    .setTransitionPreset(0)
                    .navigate();
        }
    }
}
