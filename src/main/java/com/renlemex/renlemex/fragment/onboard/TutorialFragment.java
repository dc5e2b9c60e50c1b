/*
 * Shows an onboarding tutorial as horizontally paged image slides, with one indicator dot per
 * slide, previous/next buttons, and a start button on the last slide. onCreateView sets up a
 * horizontal RecyclerView with a PagerSnapHelper so each swipe settles on a single slide.
 * setupList then fills the item list, builds the dots and refreshes the adapter. Each time
 * scrolling goes idle, updateIndicatorPosition stores the visible page in currentPage and fades
 * the controls in or out, and the prev/next buttons use currentPage to choose where to scroll.
 * Pressing start saves a seen flag in the default shared preferences and hands navigation to the
 * hosting MainActivity.
 */
package com.renlemex.renlemex.fragment.onboard;

import android.animation.Animator;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;

import java.util.ArrayList;

public class TutorialFragment extends Fragment {
    public static final String BACKSTACK_TAG = "_tutorialFragment";
    private RecyclerView rvItems;
    private LinearLayout llIndicator;
    private ImageButton ibPrev;
    private ImageButton ibNext;
    private Button btnStart;
    private TutorialAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Slides shown, in order. The adapter, the number of indicator dots and the next button's
     * bound all read this list, so setupList fills it before the indicators are built.
     */
    private ArrayList<TutorialItem> items = new ArrayList<>();

    /**
     * Pixel sizes read from dimension resources in onCreateView and used by TutorialDecoration for
     * vertical offsets; they stay 0 until the view is created.
     */
    private int minTouchHeight = 0;
    private int paddingLarge = 0;
    /**
     * Index of the slide last settled on, written only by updateIndicatorPosition; it starts at 0
     * to match the first slide.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_tutorial, container, false);
        rvItems = v.findViewById(R.id.rvItems);
        llIndicator = v.findViewById(R.id.llIndicator);
        ibPrev = v.findViewById(R.id.ibPrev);
        ibNext = v.findViewById(R.id.ibNext);
        btnStart = v.findViewById(R.id.btnDone);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        adapter = new TutorialAdapter();

        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new TutorialDecoration()); //Add padding

        // Snapping makes one slide fill the view whenever scrolling stops, which is why
        // updateIndicatorPosition can treat the last visible item as the current page.
        androidx.recyclerview.widget.PagerSnapHelper  pagerSnapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvItems); //Enable snap to any element

        minTouchHeight = (int)getResources().getDimension(R.dimen.min_touch_area);
        paddingLarge = (int)getResources().getDimension(R.dimen.padding_large);

        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state is handled, so indicators and buttons update once per
                // settled page rather than on every scroll frame; this also covers scrolls started
                // by the prev/next buttons.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateIndicatorPosition();
                }
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() writes synchronously, so the flag is stored before navigation moves
                // away from this fragment.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("_tutorialSeen", true).commit();
                ((MainActivity) getActivity()).navigateToStartingScreen();
            }
        });

        ibNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upper bound keeps the target inside the list: with 3 items, page 1 scrolls
                // to 2, while page 2 does nothing.
                if(currentPage < items.size() -1) {
                    rvItems.smoothScrollToPosition(currentPage + 1);
                }
            }
        });

        ibPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lower bound stops page 0 from scrolling to -1.
                if(currentPage > 0) {
                    rvItems.smoothScrollToPosition(currentPage -1);
                }
            }
        });

        // Called last so the adapter and all view references exist before items and indicators are
        // created.
        setupList();
        return v;
    }

    /**
     * Inflates one indicator view per item into llIndicator, so dot i matches slide i, then marks
     * the current page. Existing children are not removed first, so it expects llIndicator to be
     * empty.
     */
    private void setupIndicators() {
        for(int i = 0; i < items.size(); i++) {
            View layout = getLayoutInflater().inflate(R.layout.indicator_item_basic, llIndicator, false);
            llIndicator.addView(layout);
        }
        updateIndicatorPosition();
    }

    /**
     * Fills items from three drawable/string pairs, then builds the indicators, then notifies the
     * adapter; the indicators must come after the items so the dot count matches.
     */
    private void setupList() {
        items.clear();
        //Add all tutorial screens
        items.add(new TutorialItem(R.drawable.tutorial_1, getString(R.string.tutorial_accessibility_step_1)));
        items.add(new TutorialItem(R.drawable.tutorial_2, getString(R.string.tutorial_accessibility_step_2)));
        items.add(new TutorialItem(R.drawable.tutorial_3, getString(R.string.tutorial_accessibility_step_3)));

        setupIndicators();
        adapter.notifyDataSetChanged();
    }

    private void updateIndicatorPosition() {
        // findLastVisibleItemPosition returns -1 when nothing is laid out yet (for example before
        // the first layout pass), so the position falls back to 0.
        int position = layoutManager.findLastVisibleItemPosition();

        if(position < 0) {
            position = 0;
        }
        currentPage = position;

        // Guards getChildAt(position) against a position past the last dot, for example before the
        // indicators have been added.
        if(llIndicator.getChildCount() > position) {
            for (int i = 0; i < llIndicator.getChildCount(); i++) {
                llIndicator.getChildAt(i).setAlpha(0.5f);
            }
            llIndicator.getChildAt(position).setAlpha(1.0f);

            ViewPropertyAnimator indAnim;
            // Last page: show the start button and fade out the dots and the next button. With 3
            // dots, position 2 takes this branch, and ibPrev keeps its previous state.
            if(llIndicator.getChildCount() -1 == position) {
                btnStart.setVisibility(View.VISIBLE);

                indAnim = llIndicator.animate().alpha(0f);
                indAnim.start();

                // setListener(null) removes the set-GONE-on-end listener the other branch may have
                // left, because a ViewPropertyAnimator keeps its listener between animations; if
                // it stayed, the button could be hidden again after fading in.
                indAnim = btnStart.animate().setListener(null).alpha(1f);
                indAnim.start();

                // A button that fades out is also excluded from accessibility, so screen readers
                // don't focus an invisible control.
                ibNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                indAnim = ibNext.animate().alpha(0f);
                indAnim.start();

            } else {

                // The first page has no previous slide, so the back button fades out and is
                // excluded from accessibility.
                if(position == 0) {
                    ibPrev.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    indAnim = ibPrev.animate().alpha(0f);
                } else {
                    ibPrev.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    indAnim = ibPrev.animate().alpha(1f);
                }
                indAnim.start();

                ibNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                indAnim = ibNext.animate().alpha(1f);
                indAnim.start();

                // The start button fades out and is set to GONE when the fade ends, so it takes no
                // space or touches while hidden; the listener then clears itself.
                indAnim = btnStart.animate().alpha(0f);
                indAnim.setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        btnStart.setVisibility(View.GONE);
                        btnStart.animate().setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                indAnim = llIndicator.animate().alpha(1f);
                indAnim.start();
            }

        }
    }

    /**
     * Applied on every resume, so coming back to this fragment restores the tutorial's status bar
     * colour.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.tutorial_bg), true);
    }

    /**
     * Binds each TutorialItem to an image cell: Glide loads the drawable with a cross-fade, and
     * the step text becomes the content description because the slide shows only an image.
     */
    private class TutorialAdapter extends RecyclerView.Adapter<TutorialViewHolder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TutorialViewHolder holder, int position) {

            TutorialItem item = items.get(position);

            Glide.with(getContext()).load(item.getTutorialResource()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.image);
            holder.image.setContentDescription(item.getAccessibilityText());

        }

        @NonNull
        @Override
        public TutorialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.listitem_tutorial_image, parent, false);
            return new TutorialViewHolder(view);
        }

    }

    private class TutorialViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public TutorialViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root of the inflated item layout is cast to ImageView, so
            // listitem_tutorial_image must have an ImageView as its root.
            image = (ImageView) itemView;
        }
    }

    private class TutorialDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Insets each slide by minTouchHeight at the top and by minTouchHeight plus
            // paddingLarge at the bottom; for example, 48 and 24 pixels give 48 above and 72
            // below.
            outRect.top = minTouchHeight;
            outRect.bottom = minTouchHeight + paddingLarge;
        }
    }

    /**
     * Pairs a slide's drawable resource id with the text that accessibility services read out for
     * it.
     */
    private class TutorialItem {
        private int tutorialResource;
        private String accessibilityText;


        public TutorialItem(int tutorialResource, String accessibilityText) {
            this.tutorialResource = tutorialResource;
            this.accessibilityText = accessibilityText;
        }

        public String getAccessibilityText() {
            return accessibilityText;
        }

        public int getTutorialResource() {
            return tutorialResource;
        }
    }
}
