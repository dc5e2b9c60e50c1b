/*
 * Shows a scrolling introduction to pomodoro work sessions that ends in a button opening
 * PomodoroTimerFragment. onCreateView wires the close and share buttons, then rebuilds a fixed
 * list of three text blocks, a "how" block and a start block. IntroAdapter picks each row's layout
 * from the view type that the item's ListItem subclass returns, and binds data only to text rows.
 * The start row's holder calls startTimer, which navigates to a new timer screen under this
 * fragment's back-stack tag.
 */
package com.renlemex.renlemex.fragment.support.helpnow.pomodoro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ShareUtil;
import com.renlemex.renlemex.utils.UserUtil;

import java.util.ArrayList;

/**
 * Explains the pomodoro technique (work in focused sessions with a break after each, and a longer
 * break after every fourth) and starts the timer.
 */
public class PomodoroIntroFragment extends Fragment {

    /**
     * Passed as the back-stack tag when this screen opens the timer.
     */
    public static final String BACKSTACK_TAG = "_pomodoroIntroFragment";

    /**
     * View-type codes returned by the item classes and matched in IntroAdapter; they must stay
     * distinct, or onCreateViewHolder would inflate the wrong layout for a row.
     */
    private final int TYPE_TEXT = 1;
    private final int TYPE_HOW = 2;
    private final int TYPE_START_TIMER = 3;

    private ImageButton ibClose;
    private ImageButton ibShare;
    private TextView tvTitle;
    private RecyclerView rvItems;

    private IntroAdapter adapter;
    /**
     * A field that outlives the view, which is why onCreateView clears it before adding items.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_pomodoro_intro, container, false);

        ibClose = view.findViewById(R.id.ibClose);
        ibShare = view.findViewById(R.id.ibShare);
        tvTitle = view.findViewById(R.id.tvTitle);
        rvItems = view.findViewById(R.id.rvItems);

        tvTitle.setText(R.string.pomodoro_title);

        ibClose.setContentDescription(getString(R.string.accessibility_back));
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button behaves exactly like the system back button.
                getActivity().onBackPressed();
            }
        });

        ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = UserUtil.getUser();
                // With no signed-in user the service is still shared, with an empty organisation
                // name instead of a failure.
                String organisation = user != null ? user.getOrganisationName() : "";

                ShareUtil.shareService(getContext(), SupportService.TYPE_NATIVE_FEATURE,
                        SupportService.getServiceId(SupportService.FEATURE_POMODORO),
                        getString(R.string.pomodoro_title), null, organisation);
            }
        });

        // Without this clear, a view rebuilt on return from the back stack would append a second
        // copy of the five items to the surviving list.
        items.clear();
        // Insertion order is display order: what the technique is, how it goes, the long break,
        // distractions, then the start button.
        items.add(new TextItem(getString(R.string.pomodoro_intro_text_what)));
        items.add(new HowItem());
        items.add(new TextItem(getString(R.string.pomodoro_intro_text_long_break)));
        items.add(new TextItem(getString(R.string.pomodoro_intro_text_distractions)));
        items.add(new StartTimerItem());

        adapter = new IntroAdapter();
        // A plain vertical, non-reversed list, so rows appear top to bottom in the order of items.
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvItems.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);
    }

    /**
     * A new PomodoroTimerFragment is created on every start; its timer view model is scoped to
     * that instance, so each start begins from the first work session.
     */
    private void startTimer() {
        Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                .setFragment(new PomodoroTimerFragment())
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate();
    }

    private class IntroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the item itself, so the codes returned here are the ones
            // onCreateViewHolder and onBindViewHolder branch on.
            return items.get(position).getViewType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any code other than TYPE_TEXT and TYPE_HOW falls to the start-timer layout.
            if (viewType == TYPE_TEXT) {
                return new TextViewHolder(getLayoutInflater().inflate(R.layout.listitem_pomodoro_text, parent, false));
            } else if (viewType == TYPE_HOW) {
                return new HowViewHolder(getLayoutInflater().inflate(R.layout.listitem_pomodoro_how, parent, false));
            } else {
                return new StartTimerViewHolder(getLayoutInflater().inflate(R.layout.listitem_pomodoro_start_timer, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only text rows carry data; the cast holds because only TextItem returns TYPE_TEXT,
            // while the how and start rows are complete from their layouts and holder
            // constructors.
            if (items.get(position).getViewType() == TYPE_TEXT) {
                ((TextViewHolder) holder).text.setText(((TextItem) items.get(position)).text);
            }
        }
    }

    /**
     * A row of prose whose string is resolved in onCreateView and set on the holder at bind time.
     */
    private class TextItem extends ListItem {
        private String text;

        public TextItem(String text) {
            this.text = text;
        }

        @Override
        public int getViewType() {
            return TYPE_TEXT;
        }
    }

    /**
     * The layout itself shows how a session and its break go.
     */
    private class HowItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_HOW;
        }
    }

    private class StartTimerItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_START_TIMER;
        }
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public TextViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder, so rebinding a recycled row only changes its text.
            text = itemView.findViewById(R.id.tvText);
        }
    }

    private class HowViewHolder extends RecyclerView.ViewHolder {
        public HowViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class StartTimerViewHolder extends RecyclerView.ViewHolder {
        public Button startTimer;

        public StartTimerViewHolder(View itemView) {
            super(itemView);

            startTimer = itemView.findViewById(R.id.btnStartTimer);
            startTimer.setText(R.string.pomodoro_start_timer);
            // Set once when the holder is created; it needs no position because the row always
            // starts the same timer.
            startTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTimer();
                }
            });
        }
    }
}
