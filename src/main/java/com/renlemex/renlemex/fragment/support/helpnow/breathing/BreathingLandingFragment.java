/*
 * Inflates the landing layout, fills the header gradient and explanation, and lists the three
 * exercises in a RecyclerView whose adapter reads the items field directly. A tap on a row calls
 * openExercise, which routes by the row's ExerciseItem: a nonzero introMode opens
 * BreathingIntroFragment, otherwise the exercise id opens BreathingExerciseFragment. The next
 * fragment goes through Navigator under this fragment's back stack tag. onResume turns the status
 * bar white, hides the activity's spacer and sizes this layout's own spacer in its place, and
 * onPause gives the spacer back. The activity must be a MainActivity, because every status bar
 * call casts to it.
 */
package com.renlemex.renlemex.fragment.support.helpnow.breathing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The breathing help-now feature: a short explanation and the breathing exercises to choose from.
 * Breathing control starts straight away; belly breathing and 4-7-8 breathing open their
 * introduction first.
 */
public class BreathingLandingFragment extends Fragment {

    /**
     * Given to Navigator as the back stack tag for each exercise opened from this screen.
     */
    public static final String BACKSTACK_TAG = "_breathingLandingFragment";

    /**
     * The only view type: every ExerciseItem reports it, and onCreateViewHolder ignores the type,
     * so all rows share one layout.
     */
    private final int TYPE_EXERCISE = 1;

    private View vStatusBarSpacer;
    private Toolbar tbToolbar;
    private ImageButton ibClose;
    private ImageView ivHeader;
    private TextView tvExplain;
    private RecyclerView rvItems;

    private ExerciseAdapter adapter;
    /**
     * Filled in onCreateView and read by position in ExerciseAdapter, which casts each entry to
     * ExerciseItem, so only ExerciseItem instances may be added.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    private SystemBarViewModel systemBarViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_support_breathing_landing, container, false);

        vStatusBarSpacer = view.findViewById(R.id.vStatusBarSpace);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        ibClose = view.findViewById(R.id.ibClose);
        ivHeader = view.findViewById(R.id.ivHeader);
        tvExplain = view.findViewById(R.id.tvExplain);
        rvItems = view.findViewById(R.id.rvItems);

        // Scoped to the activity, so this is the same SystemBarViewModel instance that other
        // fragments of that activity receive.
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        tbToolbar.setTitle(R.string.breathing_landing_title);

        ibClose.setContentDescription(getString(R.string.accessibility_back));
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The header gradient runs from the breathing blue start colour to the breathing blue end
        // colour.
        ivHeader.setImageDrawable(ViewUtils.createGradientRectangle(new int[]{
                getResources().getColor(R.color.breathing_blue_start),
                getResources().getColor(R.color.breathing_blue_end)}, 0.5f, 0.5f));

        tvExplain.setText(R.string.breathing_landing_explain);

        // The fragment instance and this list outlive its view, so onCreateView can run again with
        // the three rows still present; without the clear a recreated view would list six rows.
        items.clear();
        // An introMode of 0 means no introduction, so this row opens the exercise at once; the
        // next two rows pass exercise 0 and depend on their MODE constants being nonzero to reach
        // the introduction.
        items.add(new ExerciseItem(getString(R.string.breathing_control_title), getString(R.string.breathing_control_caption),
                BreathingExerciseFragment.EXERCISE_BREATHING_CONTROL, 0));
        items.add(new ExerciseItem(getString(R.string.breathing_belly_title), getString(R.string.breathing_belly_caption),
                0, BreathingIntroFragment.MODE_BELLY_BREATHING));
        items.add(new ExerciseItem(getString(R.string.breathing_four_seven_eight_title), getString(R.string.breathing_four_seven_eight_caption),
                0, BreathingIntroFragment.MODE_FOUR_SEVEN_EIGHT));

        adapter = new ExerciseAdapter();
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvItems.setAdapter(adapter);

        // Bound to the view lifecycle, so each recreated view gets one observer that ends with it;
        // the height passed in is not used, because setStatusBarHeight reads the value from
        // MainActivity.
        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                setStatusBarHeight();
            }
        });

        return view;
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
        // Sized here as well as in the observer, so the spacer is correct as soon as this fragment
        // returns to the front.
        setStatusBarHeight();
    }

    /**
     * Packs one int argument and picks the target fragment from the item. For belly breathing,
     * introMode is MODE_BELLY_BREATHING, so ARG_MODE is set and BreathingIntroFragment opens; for
     * breathing control, introMode is 0, so ARG_EXERCISE is set to EXERCISE_BREATHING_CONTROL and
     * BreathingExerciseFragment opens.
     */
    private void openExercise(ExerciseItem item) {
        Bundle args = new Bundle();
        Fragment fragment;

        if (item.introMode != 0) {
            args.putInt(BreathingIntroFragment.ARG_MODE, item.introMode);
            fragment = new BreathingIntroFragment();
        } else {
            args.putInt(BreathingExerciseFragment.ARG_EXERCISE, item.exercise);
            fragment = new BreathingExerciseFragment();
        }

        fragment.setArguments(args);

        // Navigation is built from the parent fragment and the activity, not from this fragment.
        Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate();
    }

    /**
     * A positive height shows the spacer at exactly that height, for example 63 px gives a 63 px
     * spacer; zero or less sets it to GONE, so no empty band is left at the top.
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

    private class ExerciseAdapter extends RecyclerView.Adapter<ExerciseViewHolder> {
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
        public ExerciseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row inflates the same item layout, whatever viewType is passed.
            View view = getLayoutInflater().inflate(R.layout.listitem_support_info_item, parent, false);
            return new ExerciseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ExerciseViewHolder holder, int position) {
            // The cast holds because onCreateView adds only ExerciseItem entries.
            final ExerciseItem item = (ExerciseItem) items.get(position);

            holder.title.setText(item.title);
            holder.subtitle.setText(item.subtitle);
            // The divider is hidden only on the last row: with three items, position 2 hides it
            // and positions 0 and 1 show it.
            holder.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);

            // A new listener is set on every bind, so a recycled holder opens the item now bound
            // to it and not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExercise(item);
                }
            });
        }
    }

    /**
     * Either an exercise to run at once (exercise) or one with an introduction (introMode).
     */
    private class ExerciseItem extends ListItem {
        private String title;
        private String subtitle;
        /**
         * Read only when introMode is 0.
         */
        private int exercise;
        private int introMode;

        public ExerciseItem(String title, String subtitle, int exercise, int introMode) {
            this.title = title;
            this.subtitle = subtitle;
            this.exercise = exercise;
            this.introMode = introMode;
        }

        @Override
        public int getViewType() {
            return TYPE_EXERCISE;
        }
    }

    /**
     * Looks up the title, subtitle and divider once per inflated row, so binding only sets their
     * values.
     */
    private class ExerciseViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public View divider;

        public ExerciseViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubtitle);
            divider = itemView.findViewById(R.id.vDivider);
        }
    }
}
