/*
 * Shows a user's wellbeing assessment results as one RecyclerView list built from the shared items
 * list, where each ListItem carries a view type that picks its layout and how it is bound. On view
 * creation the list starts as title, key and a loading row, and a background thread fetches the
 * user's scores. LiveData in the fragment-scoped ResultsViewModel carries each response back to
 * the main thread, where observers append rows and start the next request. Requests run as a
 * chain: scores first, then the next-assessment date when not onboarding, then the SOS page when
 * the latest score flags it, so the sections land in that order. Graph rows plot the score history
 * over a stack of coloured bands sized from the server's score levels.
 */
package com.renlemex.renlemex.fragment.wellbeing.assessment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.Challenges.ChallengeDescription;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.dynamic.DynamicAdapter;
import com.renlemex.renlemex.data.entity.dynamic.DynamicMetadata;
import com.renlemex.renlemex.data.entity.scoring.ScoreLevel;
import com.renlemex.renlemex.data.entity.scoring.UserScore;
import com.renlemex.renlemex.data.network.json.assessment.SosPageResponse;
import com.renlemex.renlemex.data.network.json.assessment.TakeNextAssessmentResponse;
import com.renlemex.renlemex.data.network.json.assessment.UserScoresResponse;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.GraphUtil;
import com.renlemex.renlemex.utils.ServiceUtils;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

public class WellbeingScoreResultsFragment extends Fragment {

    /**
     * Back stack tag passed to Navigator when this screen opens AssessmentFragment or a fragment
     * resolved from a dynamic row action.
     */
    public static final String BACKSTACK_TAG = "_scoreResultsFrag";
    /**
     * Boolean argument read in onCreateView; when true the close button is hidden, the graph is
     * replaced by the onboarding message and the next-assessment request is skipped.
     */
    public static final String ARG_FROM_ONBOARDING = "_argFromOnboarding";

    // VIEW ITEM TYPES
    private static final int TYPE_LOADING = 0;
    /**
     * Each ListItem subclass returns one of these from getViewType, and ResultsAdapter uses the
     * same value to inflate a layout and to cast item and holder when binding, so a new row type
     * needs a constant, an item class, a holder and a branch in both adapter methods.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_KEY = 2;
    private static final int TYPE_GRAPH = 3;
    private static final int TYPE_LINK = 4;
    private static final int TYPE_DIVIDER = 5;
    private static final int TYPE_DYNAMIC = 6;
    private static final int TYPE_ASSESSMENT_SCORE_LEVEL = 7;

    // VIEWS
    private RecyclerView rvItems;
    private ResultsAdapter adapter;
    private GridLayoutManager layoutManager;
    private ImageButton ibClose;

    // DATA
    private ResultsViewModel resultsViewModel;
    /**
     * Parses every createdAt string from the server; a string not matching this pattern makes
     * parse throw ParseException, which each caller catches and logs.
     */
    private SimpleDateFormat formatFromServer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Full date used for the key row's "last score" text and for graph debug logs.
     */
    private SimpleDateFormat displayFormat = new SimpleDateFormat("d MMMM yyyy");
    /**
     * Short day-and-month form used for the six labels under the graph's x axis.
     */
    private SimpleDateFormat shortDisplayFormat = new SimpleDateFormat("d MMM");
    /**
     * Milliseconds per hour (3,600,000); dividing epoch milliseconds by it gives whole hours since
     * the epoch, the x unit of the graph, e.g. 7,200,000 ms becomes 2.
     */
    private int millisToHours = 60*60*1000;
    /**
     * Converted to pixels with GraphUtil.scalePX, used as the height of the extra top and bottom
     * bands and subtracted twice from the container height.
     */
    private static final int GRAPH_PADDING = 10;

    /**
     * Single backing list for ResultsAdapter and ItemDecoration; every change is followed by an
     * adapter notify call on the main thread.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    private boolean isOnboarding = false;
    /**
     * Set from the latest score's SOS flag in the scores observer; when true, the SOS page is
     * fetched at the end of the chain.
     */
    private boolean showSos = false;
    /**
     * Each retrieved flag is set before its request starts, so the matching fetch method runs at
     * most once per fragment instance; they belong to the fragment, not the view, so a rebuilt
     * view does not request again.
     */
    private boolean retrievedScores = false;
    private boolean retrievedSos = false;
    private boolean retrievedNextAssessment = false;
    /**
     * Score range of the graph's y axis; it starts at 7 to 35 and only widens as score levels with
     * a larger max or smaller min arrive, e.g. a level with max 40 raises scoreMax to 40. Used for
     * the limit line and for band heights.
     */
    private int scoreMax = 35;
    private int scoreMin = 7;
    /**
     * Levels from the latest successful scores response, in server order; they drive the band
     * layout in setupGraphBackgrounds.
     */
    private ArrayList<ScoreLevel> scoreLevels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_onboarding_score_results, container, false);

        ((MainActivity)getActivity()).hideMainBlocker(true);

        // Scoped to this fragment, so the LiveData and their last values outlive a view rebuild;
        // LiveData hands its latest value to each new observer, so a rebuilt view refills items
        // from these cached responses.
        resultsViewModel = new ViewModelProvider(this).get(ResultsViewModel.class);

        rvItems = view.findViewById(R.id.rvItems);
        ibClose = view.findViewById(R.id.ibClose);

        if (getArguments() != null) {
            isOnboarding = getArguments().getBoolean(ARG_FROM_ONBOARDING);
        }

        layoutManager = new GridLayoutManager(getContext(), 1);
        adapter = new ResultsAdapter();

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        // Adds extra spacing between consecutive dividers and below the last row, based on the
        // items list.
        rvItems.addItemDecoration(new ItemDecoration());

        ((MainActivity)getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground));

        // Onboarding returns to the starting screen; otherwise the close button acts as a back
        // press.
        ibClose.setOnClickListener(v -> {
            if (isOnboarding) ((MainActivity)getActivity()).navigateToStartingScreen();
            else {
                Log.d("RESULTS", "not onboarding close button pressed");
                ((MainActivity)getActivity()).onBackPressed();
            }
        });

        // setupView runs first so the key row exists at index 1 when the scores observer searches
        // for it.
        setupView();
        setupObservers();

        // fetch scores
        getScores();

        return view;
    }

    /**
     * Runs the blocking network call on a new thread and hands the result over with postValue,
     * which can be called from any thread and delivers to the observer on the main thread. The
     * activity is read before the thread starts, while the fragment is attached.
     */
    private void getNextAssessmentDate() {
        if (!retrievedNextAssessment) {
            retrievedNextAssessment = true;

            final MainActivity activity = (MainActivity) getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TakeNextAssessmentResponse res = activity.getNetworking().getNextAssessmentDate();
                    resultsViewModel.nextAssessmentDateResponse.postValue(res);
                }
            }).start();
        }
    }

    /**
     * First request of the chain; its observer decides whether the next-assessment date or the SOS
     * page follows.
     */
    private void getScores() {
        if (!retrievedScores) {
            retrievedScores = true;

            final MainActivity activity = (MainActivity) getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserScoresResponse res = activity.getNetworking().getUserScores();
                    resultsViewModel.scoresResponse.postValue(res);
                }
            }).start();
        }
    }

    /**
     * Last request of the chain, called from either the scores or the next-assessment observer
     * when showSos is true.
     */
    private void getSosPage() {
        if (!retrievedSos) {
            retrievedSos = true;
            final MainActivity activity = (MainActivity) getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SosPageResponse res = activity.getNetworking().getSos();
                    resultsViewModel.getSosPageResponse.postValue(res);
                }
            }).start();
        }
    }

    /**
     * Drops the loading row that setupView added once the scores response arrives, and notifies
     * the removal at its index so only that row is updated.
     */
    private void removeLoadingItem() {
        for (int i=0;i<items.size();i++) {
            if (items.get(i).getViewType() == TYPE_LOADING) {
                items.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }
    }

    /**
     * Fills one graph row: the x axis runs from 14 days before the earliest score to 7 days after
     * the latest, in whole hours since the epoch, with six date labels across it. Index 0 of the
     * list is taken as the latest score and the last index as the earliest. With no scores the
     * chart stays hidden and the spinner keeps showing.
     */
    private void setupGraph(GraphViewHolder vh, GraphItem item) {

        if (item.getScores().size() > 0) {
            vh.chartView.setVisibility(View.VISIBLE);
            vh.graphSpinner.setVisibility(View.GONE);

            String current = item.getScores().get(0).getCreatedAt();
            String start = item.getScores().get(item.getScores().size()-1).getCreatedAt();
            Log.d("GRAPH","start: " + start);
            Log.d("GRAPH", "last: " + current);

            int minXAxis = 0;
            int maxXAxis = 0;
            try {
                Date startDate = formatFromServer.parse(start);
                Date endDate = formatFromServer.parse(current);
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startDate);
                long test = startCalendar.getTimeInMillis();
                startCalendar.add(Calendar.DAY_OF_YEAR, -14);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                endCalendar.add(Calendar.DAY_OF_YEAR, 7);

                //set dates on axis
                vh.tvDate1.setText(shortDisplayFormat.format(startCalendar.getTime()));
                vh.tvDate6.setText(shortDisplayFormat.format(endCalendar.getTime()));

                long startMillis = startCalendar.getTimeInMillis();
                // Hours since the epoch fit in an int, and the point x values use the same unit,
                // so points and axis bounds line up.
                minXAxis = (int)(startMillis/millisToHours);

                Log.d("GRAPH", "startMillis: " + startMillis + " :: minXAxis: " + minXAxis + " :: test: " + test);

                long lastMillis = endCalendar.getTimeInMillis();
                maxXAxis = (int)(lastMillis/millisToHours);

                Log.d("GRAPH", "lastMillis: " + lastMillis + " :: maxXAxis: " + maxXAxis);

                // Example: scores on day 0 and day 28 give an axis from day -14 to day 35, a
                // 49-day span; portion is 49/5 = 9.8 days, so labels 2 to 5 fall at days -4.2,
                // 5.6, 15.4 and 25.2, and label 6 at day 35.
                long diff = lastMillis - startMillis;
                long portion = (diff / 5);

                //set calendar 2
                startCalendar.setTimeInMillis(startMillis + portion);
                // startCalendar is reused as a scratch calendar for the middle labels; the axis
                // start is already saved in startMillis.
                Log.d("GRAPH","set date2: " + displayFormat.format(startCalendar.getTime()));
                vh.tvDate2.setText(shortDisplayFormat.format(startCalendar.getTime()));

                //set calendar 3
                startCalendar.setTimeInMillis(startMillis + (portion*2));
                Log.d("GRAPH","set date3: " + displayFormat.format(startCalendar.getTime()));
                vh.tvDate3.setText(shortDisplayFormat.format(startCalendar.getTime()));

                //set calendar 4
                startCalendar.setTimeInMillis(startMillis + (portion*3));
                Log.d("GRAPH","set date4: " + displayFormat.format(startCalendar.getTime()));
                vh.tvDate4.setText(shortDisplayFormat.format(startCalendar.getTime()));

                //set calendar 5
                startCalendar.setTimeInMillis(startMillis + (portion*4));
                Log.d("GRAPH","set date5: " + displayFormat.format(startCalendar.getTime()));
                vh.tvDate5.setText(shortDisplayFormat.format(startCalendar.getTime()));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            LineChartData data;

            data = new LineChartData();

            List<PointValue> pVals = new ArrayList<>();
            //generate values
            for (UserScore score : item.getScores()) {
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(formatFromServer.parse(score.getCreatedAt()));

                    int xVal = (int)(calendar.getTimeInMillis()/millisToHours);
                    int yVal = (int)score.getScore();

                    Log.d("GRAPH","Plotting point -> x: " + xVal + ", y: " + yVal);

                    // a single score is plotted as two identical points
                    if (item.getScores().size() > 1) pVals.add(new PointValue(xVal, yVal));
                    else {
                        pVals.add(new PointValue((float)xVal, (float)yVal));
                        pVals.add(new PointValue((float)xVal, (float)yVal));
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // styling of the score line
            Line pline = new Line(pVals)
                    .setColor(Color.WHITE)
                    .setHasPoints(true)
                    .setFilled(true)
                    .setAreaTransparency(1)
                    .setPointColor(Color.WHITE)
                    .setCubic(false)
                    .setPointRadius(8)
                    .setStrokeWidth(3);

            List<Line> lines = new ArrayList<>();
            // The limit line spans the padded x range and the current score range and is placed in
            // the list ahead of the score line.
            lines.add(GraphUtil.setUpLimit(minXAxis, maxXAxis, scoreMin, scoreMax));
            lines.add(pline);

            data.setLines(lines);

            //add input data to chart
            vh.chartView.setLineChartData(data);
        }
    }

    /**
     * Builds the coloured bands behind the chart: one per score level, sized by its share of the
     * score range, plus a band of graphPadding height at top and bottom that reuses the colours of
     * the levels touching scoreMax and scoreMin. Levels touching neither edge get
     * pixelsToAddPerBackground added. The container height is read from its layout params, so the
     * layout must give a fixed height there.
     */
    private void setupGraphBackgrounds(GraphViewHolder vh) {
        int containerHeight = vh.flGraphContainer.getLayoutParams().height;
        int graphPadding = GraphUtil.scalePX(getContext(), GRAPH_PADDING);
        int graphHeight = containerHeight - (graphPadding*2); // minus top & bottom paddings
        int totalScoreRange = scoreMax - scoreMin;

        int additionalBackgrounds = 0;
        if (scoreLevels.size() > 2) additionalBackgrounds = scoreLevels.size()-2; // minus top & bottom

        // Example: a 300px container with 10px padding leaves 280px; a 7 to 35 range gives 28
        // points, so 10px per point, and four levels give two middle levels with 5px added to
        // each.
        double pointHeight = graphHeight/totalScoreRange;
        double pixelsToAddPerBackground = pointHeight/additionalBackgrounds;

        Log.d("GRAPH_BACKGROUNDS","graphHeight: " + graphHeight + " :: totalScoreRange: " + totalScoreRange + " :: heightPerScore: " + pointHeight + " :: graphPadding: " + graphPadding + " :: middleSectionPadding: " + pixelsToAddPerBackground);

        int topColour = 0;
        int botColour = 0;

        ArrayList<GraphBackgroundItem> backgrounds = new ArrayList<>();
        for (ScoreLevel level : scoreLevels) {
            int selfScoreRange = level.getMax() - level.getMin();
            // With the example above, a level from 7 to 14 spans 7 points and gets 70px.
            double backgroundSizeD = (pointHeight * selfScoreRange);
            int backgroundSize = (int) Math.round(backgroundSizeD);

            int colour = Color.parseColor(level.getColour());

            //save top & bottom colours
            if (level.getMax() == scoreMax) topColour = colour;
            if (level.getMin() == scoreMin) botColour = colour;

            // middle levels get extra height
            if (level.getMax() != scoreMax && level.getMin() != scoreMin) {
                backgroundSizeD = backgroundSize + pixelsToAddPerBackground;
                backgroundSize = (int) Math.round(backgroundSizeD);
            }

            Log.d("GRAPH_BACKGROUNDS","level color: " + level.getColour() + " :: max: " + level.getMax() + " :: min: " + level.getMin() + " :: levelRange: " + selfScoreRange + " :: height: " + backgroundSize + " :: dHeight: " + backgroundSizeD);

            backgrounds.add(new GraphBackgroundItem(backgroundSize, colour));
        }

        // add padding backgrounds
        backgrounds.add(0, new GraphBackgroundItem(graphPadding, topColour));
        backgrounds.add(new GraphBackgroundItem(graphPadding, botColour));

        // The band list is replaced as a whole, then the nested adapter redraws every band.
        vh.graphBackgroundAdapter.setBackgrounds(backgrounds);
        vh.graphBackgroundAdapter.notifyDataSetChanged();
    }

    /**
     * All three observers are tied to the view lifecycle, so they stop with the view and are
     * registered again on each onCreateView; each ignores a null or unsuccessful response, which
     * also ends the chain at that step.
     */
    private void setupObservers() {
        resultsViewModel.scoresResponse.observe(getViewLifecycleOwner(), new Observer<UserScoresResponse>() {
            @Override
            public void onChanged(UserScoresResponse res) {
                // Runs before the success check, so a failed response still removes the spinner
                // and leaves only the title and an empty key.
                removeLoadingItem();

                if (res != null && res.isSuccess()) {
                    // With an empty score array no rows are added, but the next-assessment request
                    // still follows when not onboarding.
                    if (res.getData().getUserScores().length > 0) {
                        // if onboarding we need to show the "all done" message instead of the history
                        if (isOnboarding) {

                            // Onboarding shows only the latest score's onboarding text with a
                            // continue button; the two leading dividers get extra space between
                            // them from ItemDecoration.
                            if (res.getData().getUserScores()[0].getOnboardingInfo() != null) {
                                items.add(new DividerItem());
                                items.add(new DividerItem());
                                items.add(new LinkItem(res.getData().getUserScores()[0].getOnboardingInfo(), getString(R.string.generic_continue), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //close
                                        ((MainActivity)getActivity()).navigateToStartingScreen();
                                    }
                                }, true));
                                items.add(new DividerItem());
                            }
                        } else {
                            // The whole history goes into one graph row, appended after the title
                            // and key.
                            ArrayList<UserScore> scoresForGraph = new ArrayList<>();
                            UserScore[] scores = res.getData().getUserScores();
                            for (UserScore score : scores) scoresForGraph.add(score);

                            items.add(new GraphItem(scoresForGraph));
                        }

                        // The key row is found by type; setupView places it at index 1, and it is
                        // filled with the first, latest, score.
                        int keyItemLocation = -1;

                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getViewType() == TYPE_KEY) {
                                //populate key item
                                ((KeyItem) items.get(i)).setScore(res.getData().getUserScores()[0]);
                                keyItemLocation = i;
                            }
                        }

                        // insert score levels below the key item
                        if (res.getData().getScoreLevels() != null && keyItemLocation > 0) {
                            if (res.getData().getScoreLevels().length > 0) {
                                // Cleared first so a repeated response does not add the same bands
                                // twice.
                                scoreLevels.clear();
                                for (ScoreLevel level : res.getData().getScoreLevels()) {
                                    if (level.getMax() > scoreMax) scoreMax = level.getMax();
                                    if (level.getMin() < scoreMin) scoreMin = level.getMin();
                                    scoreLevels.add(level);
                                    items.add(++keyItemLocation, new ScoreLevelItem(level));
                                }
                            }
                        }

                        //checks if need to show dynamic sos page
                        if (res.getData().getUserScores()[0].getShowSOSPage() == 1) showSos = true;
                    }

                    // When not onboarding the next-assessment date follows, and its observer then
                    // asks for the SOS page; onboarding goes straight to the SOS page when
                    // flagged.
                    adapter.notifyDataSetChanged();
                    if (!isOnboarding) getNextAssessmentDate();
                    else if (showSos) getSosPage();
                }
            }
        });

        // Appends a link section between two dividers: an enabled button that opens
        // AssessmentFragment when the next assessment may be taken, otherwise the server's
        // next-assessment text with a disabled button and no listener. The SOS page is fetched
        // only afterwards, so it lands below this section.
        resultsViewModel.nextAssessmentDateResponse.observe(getViewLifecycleOwner(), new Observer<TakeNextAssessmentResponse>() {
            @Override
            public void onChanged(TakeNextAssessmentResponse res) {
                if (res != null && res.isSuccess()) {

                    items.add(new DividerItem());
                    if (res.getData().isCanTakeNextAssessment()) {
                        //show link to take new assessment
                        items.add(new LinkItem(null, getString(R.string.assessment_results_calculate_score), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // START ASSESSMENT FRAG & INSERT INTO BACK STACK
                                Navigator.Builder(getActivity())
                                        .setBackstackTag(WellbeingScoreResultsFragment.BACKSTACK_TAG)
                                        .setFragment(new AssessmentFragment())
                                        .setTransitionPreset(1)
                                        .navigate();
                            }
                        }, true));
                    } else {
                        //show next assessment date
                        items.add(new LinkItem(res.getData().getNextAssessmentText(), getString(R.string.assessment_results_calculate_score), null, false));
                    }
                    items.add(new DividerItem());

                    adapter.notifyDataSetChanged();

                    if (showSos) getSosPage();
                }
            }
        });

        // Appends the server's page content as one dynamic row between dividers at the end of the
        // list.
        resultsViewModel.getSosPageResponse.observe(getViewLifecycleOwner(), new Observer<SosPageResponse>() {
            @Override
            public void onChanged(SosPageResponse res) {
                if (res != null && res.isSuccess()) {

                    items.add(new DividerItem());
                    items.add(new DynamicItem(res.getData().getPageContent()));
                    items.add(new DividerItem());

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Resets the list to its three starting rows; clearing and notifying first lets a rebuilt view
     * start from an empty adapter. The loading row stays until the scores observer removes it.
     */
    private void setupView() {
        Log.d("RESULTS", "setupView start. Items: " + items.size());
        items.clear();

        adapter.notifyDataSetChanged();

        Log.d("RESULTS", "setupView2 start. Items: " + items.size());

        if (isOnboarding) ibClose.setVisibility(View.GONE);

        items.add(new TitleItem());
        items.add(new KeyItem());
        items.add(new LoadingItem());

        adapter.notifyDataSetChanged();
    }

    /**
     * Spacing is decided from the items list rather than the views, so it must index the same list
     * the adapter shows.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // position is the row's adapter index; position > 0 guards the lookup of the row
            // before it, and the second of two dividers gets padding_large on top while the last
            // row gets it at the bottom.
            int position = parent.getChildAdapterPosition(view);

            // add space between two consecutive dividers
            if (position > 0 && items.get(position).getViewType() == TYPE_DIVIDER && items.get(position-1).getViewType() == TYPE_DIVIDER) {
                outRect.top = (int)getResources().getDimension(R.dimen.padding_large);
            }
            // extra space below the last item
            else if (position == items.size()-1) {
                outRect.bottom = (int)getResources().getDimension(R.dimen.padding_large);
            }
        }
    }

    /**
     * ITEM TYPE LOADING
     */

    private class LoadingItem extends ListItem {

        @Override
        public int getViewType() {
            return TYPE_LOADING;
        }
    }

    /**
     * The loading, title and divider holders keep no view references because nothing is bound to
     * those rows.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * ITEM TYPE TITLE
     */

    private class TitleItem extends ListItem {

        @Override
        public int getViewType() {
            return TYPE_TITLE;
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * ITEM TYPE KEY
     */

    private class KeyItem extends ListItem {

        /**
         * Null until the scores observer sets the latest score; while null the key row binds
         * nothing.
         */
        private UserScore score;

        public UserScore getScore() { return score; }

        public void setScore(UserScore score) { this.score = score; }

        @Override
        public int getViewType() {
            return TYPE_KEY;
        }
    }

    /**
     * Views for the latest score's category colour, category name, score and date.
     */
    private class KeyViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout flPreviousCategory;
        public TextView tvPreviousCategory;
        public TextView tvPreviousScore;
        public TextView tvPreviousDate;

        public KeyViewHolder(@NonNull View itemView) {
            super(itemView);

            flPreviousCategory = itemView.findViewById(R.id.flPreviousRatingCategory);
            tvPreviousCategory = itemView.findViewById(R.id.tvPreviousScoreCatagory);
            tvPreviousScore = itemView.findViewById(R.id.tvPreviousScore);
            tvPreviousDate = itemView.findViewById(R.id.tvLastDate);
        }
    }

    /**
     * ITEM TYPE GRAPH
     */

    private class GraphItem extends ListItem {

        /**
         * Newest first, as setupGraph expects when it reads the first and last entries.
         */
        private ArrayList<UserScore> scores;

        public GraphItem(ArrayList<UserScore> scores) {
            this.scores = scores;
        }

        public ArrayList<UserScore> getScores() { return scores; }

        public void setScores(ArrayList<UserScore> scores) { this.scores = scores; }

        @Override
        public int getViewType() {
            return TYPE_GRAPH;
        }
    }

    /**
     * Holds six x-axis date labels, the chart, a spinner shown until scores exist, and a nested
     * vertical RecyclerView of coloured bands whose adapter setupGraphBackgrounds fills.
     */
    private class GraphViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDate1;
        public TextView tvDate2;
        public TextView tvDate3;
        public TextView tvDate4;
        public TextView tvDate5;
        public TextView tvDate6;
        public FrameLayout flGraphContainer;
        public ProgressBar graphSpinner;

        private LineChartView chartView;
        private RecyclerView rvGraphBackground;
        private LinearLayoutManager graphLayoutManager;
        private GraphBackgroundAdapter graphBackgroundAdapter;

        public GraphViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDate1 = itemView.findViewById(R.id.tvDate1);
            tvDate2 = itemView.findViewById(R.id.tvDate2);
            tvDate3 = itemView.findViewById(R.id.tvDate3);
            tvDate4 = itemView.findViewById(R.id.tvDate4);
            tvDate5 = itemView.findViewById(R.id.tvDate5);
            tvDate6 = itemView.findViewById(R.id.tvDate6);
            flGraphContainer = itemView.findViewById(R.id.flGraphContainer);

            graphSpinner = itemView.findViewById(R.id.graphSpinner);
            chartView = itemView.findViewById(R.id.chart);
            rvGraphBackground = itemView.findViewById(R.id.rvBackgrounds);

            graphLayoutManager = new LinearLayoutManager(getContext());
            graphBackgroundAdapter = new GraphBackgroundAdapter();

            rvGraphBackground.setAdapter(graphBackgroundAdapter);
            rvGraphBackground.setLayoutManager(graphLayoutManager);
        }
    }

    /**
     * ITEM TYPE LINK
     */

    private class LinkItem extends ListItem {

        /**
         * text and buttonText are optional: a null value leaves what the holder's views already
         * show; enabled controls the button apart from whether a listener exists.
         */
        private String text;
        private String buttonText;
        private boolean enabled;
        private View.OnClickListener onClickListener;

        public LinkItem(String text, String buttonText, View.OnClickListener onClickListener, boolean enabled) {
            this.text = text;
            this.buttonText = buttonText;
            this.onClickListener = onClickListener;
            this.enabled = enabled;
        }

        public String getButtonText() { return buttonText; }

        public View.OnClickListener getOnClickListener() { return onClickListener; }

        public String getText() { return text; }

        public boolean isEnabled() { return enabled; }

        public void setButtonText(String buttonText) { this.buttonText = buttonText; }

        public void setEnabled(boolean enabled) { this.enabled = enabled; }

        public void setOnClickListener(View.OnClickListener onClickListener) { this.onClickListener = onClickListener; }

        public void setText(String text) { this.text = text; }

        @Override
        public int getViewType() {
            return TYPE_LINK;
        }
    }

    private class LinkViewHolder extends RecyclerView.ViewHolder {

        public TextView tvText;
        public Button btnLink;

        public LinkViewHolder(@NonNull View itemView) {
            super(itemView);

            tvText = itemView.findViewById(R.id.tvText);
            btnLink = itemView.findViewById(R.id.btnLink);
        }
    }

    /**
     * ITEM TYPE DIVIDER
     */

    private class DividerItem extends ListItem {

        @Override
        public int getViewType() {
            return TYPE_DIVIDER;
        }
    }

    private class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * ITEM TYPE DYNAMIC
     */

    private class DynamicItem extends ListItem {

        /**
         * Page content from the SOS response; when null the row binds nothing.
         */
        private ChallengeDescription desc;

        public DynamicItem(ChallengeDescription desc) {
            this.desc = desc;
        }

        public ChallengeDescription getDesc() { return desc; }

        @Override
        public int getViewType() {
            return TYPE_DYNAMIC;
        }
    }

    /**
     * Each holder owns its own DynamicAdapter and layout manager, so the nested list's rows stay
     * with this row.
     */
    private class DynamicViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView rvItems;

        private DynamicAdapter dynamicAdapter;
        private LinearLayoutManager dynamicLayoutManager;
        private DynamicAdapter.DynamicDecoration itemDecoration;

        public DynamicViewHolder(@NonNull View itemView) {
            super(itemView);

            // setup views
            rvItems = itemView.findViewById(R.id.rvItems);

            dynamicAdapter = new DynamicAdapter(getContext(), 16, 16);
            dynamicLayoutManager = new LinearLayoutManager(getContext());
            itemDecoration = new DynamicAdapter.DynamicDecoration(getContext(), null);

            rvItems.setAdapter(dynamicAdapter);
            rvItems.setLayoutManager(dynamicLayoutManager);
            rvItems.addItemDecoration(itemDecoration);
        }
    }

    /**
     * ITEM TYPE SCORE LEVEL
     */

    private class ScoreLevelItem extends ListItem {

        /**
         * The level shown as one row below the key.
         */
        private ScoreLevel scoreLevel;

        public ScoreLevelItem(ScoreLevel scoreLevel) {
            this.scoreLevel = scoreLevel;
        }

        public ScoreLevel getScoreLevel() { return scoreLevel; }

        @Override
        public int getViewType() {
            return TYPE_ASSESSMENT_SCORE_LEVEL;
        }
    }

    /**
     * Shows one level as a coloured title box and puts the level's description into tvScore.
     */
    private class ScoreLevelViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvScore;
        public FrameLayout flTitleContainer;
        public FrameLayout flScoreContainer;

        public ScoreLevelViewHolder(@NonNull View itemView) {
            super(itemView);

            // setup views
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvScore = itemView.findViewById(R.id.tvScore);

            flTitleContainer = itemView.findViewById(R.id.flTitleContainer);
            flScoreContainer = itemView.findViewById(R.id.flScoreContainer);
        }
    }

    /**
     * LIST ADAPTER
     */

    private class ResultsAdapter extends RecyclerView.Adapter {

        /**
         * Counts every row in items, including the loading row while it is present.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The value from super is discarded; the type always comes from the item.
            super.getItemViewType(position);

            return items.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Branches on the item's view type and casts both item and holder; the casts hold
            // because onCreateViewHolder built the holder for that same type.
            int viewType = items.get(position).getViewType();

            if (viewType == TYPE_LOADING) {
                LoadingItem item = (LoadingItem)items.get(position);
                LoadingViewHolder vh = (LoadingViewHolder)holder;
            }
            else if (viewType == TYPE_TITLE) {
                TitleItem item = (TitleItem)items.get(position);
                TitleViewHolder vh = (TitleViewHolder)holder;

            }
            else if (viewType == TYPE_KEY) {
                KeyItem item = (KeyItem)items.get(position);
                KeyViewHolder vh = (KeyViewHolder)holder;

                if (item.getScore() != null) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // read, so colours must be in a form it accepts such as #RRGGBB.
                    if (item.getScore().getColour() != null) vh.flPreviousCategory.setBackgroundColor(Color.parseColor(item.getScore().getColour()));

                    if (item.getScore().getName() != null) vh.tvPreviousCategory.setText(item.getScore().getName());

                    // Only a positive score is shown, with one decimal in the default locale, e.g.
                    // 21 shows as 21.0; a zero score leaves the text as laid out.
                    if (item.getScore().getScore() > 0) vh.tvPreviousScore.setText(String.format("%.1f", item.getScore().getScore()));


                    if (item.getScore().getCreatedAt() != null) {
                        // The raw server string is set first and then replaced by the formatted
                        // date, so a parse failure still shows the raw value.
                        vh.tvPreviousDate.setText(getString(R.string.assessment_results_score_date, item.getScore().getCreatedAt()));

                        try {
                            Date createdAt = formatFromServer.parse(item.getScore().getCreatedAt());
                            String displayDate = displayFormat.format(createdAt);
                            vh.tvPreviousDate.setText(getString(R.string.assessment_results_score_date, displayDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else if (viewType == TYPE_GRAPH) {
                GraphItem item = (GraphItem)items.get(position);
                GraphViewHolder vh = (GraphViewHolder)holder;

                // Both graph parts are rebuilt on every bind, using scoreLevels and the score
                // range as they are at bind time.
                setupGraph(vh, item);
                setupGraphBackgrounds(vh);
            }
            else if (viewType == TYPE_LINK) {
                LinkItem item = (LinkItem)items.get(position);
                LinkViewHolder vh = (LinkViewHolder)holder;

                // The enabled flag is applied on every bind, while text, button label and listener
                // change only when non-null.
                vh.btnLink.setEnabled(item.isEnabled());

                if (item.getText() != null) vh.tvText.setText(item.getText());

                if (item.getButtonText() != null) vh.btnLink.setText(item.getButtonText());

                if (item.getOnClickListener() != null) vh.btnLink.setOnClickListener(item.getOnClickListener());
            }
            else if (viewType == TYPE_DIVIDER) {
                DividerItem item = (DividerItem)items.get(position);
                DividerViewHolder vh = (DividerViewHolder)holder;
            }
            else if (viewType == TYPE_DYNAMIC) {
                DynamicItem item = (DynamicItem)items.get(position);
                DynamicViewHolder vh = (DynamicViewHolder) holder;

                if (item.getDesc() != null) {

                    // Rows and style come from the page content; the listener handles actions
                    // raised from those rows, and cancel and submit do nothing here.
                    vh.dynamicAdapter.setItemsFromRowData(item.getDesc().getElements(), item.getDesc().getStyle());
                    vh.dynamicAdapter.setOnActionSelectedListener(new DynamicAdapter.OnActionSelectedListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSubmit() {

                        }

                        @Override
                        public void onCustomAction(DynamicMetadata.DynamicRowDataAction component, DynamicMetadata.DynamicRowData field) {
                            // A service action launches that service by id through the activity;
                            // any other action is resolved by ServiceUtils into a fragment or an
                            // intent, the fragment taking precedence, and nothing happens when it
                            // resolves to null or to neither.
                            if (component.getType().equals("service")) {
                                ((MainActivity)getActivity()).launchService(component.getData().getServiceId());
                            } else {
                                ServiceUtils.ActionBundle bundle = ServiceUtils.resolveDefaultServiceItemAction(component, field);
                                if (bundle != null) {
                                    if (bundle.getFragment() != null) Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                                            .setFragment(bundle.getFragment())
                                            .setBackstackTag(WellbeingScoreResultsFragment.BACKSTACK_TAG)
                                            .setTransitionPreset(1)
                                            .navigate();
                                    else if (bundle.getIntent() != null) startActivity(bundle.getIntent());
                                }
                            }
                        }
                    });
                }
            }
            else if (viewType == TYPE_ASSESSMENT_SCORE_LEVEL) {
                ScoreLevelItem item = (ScoreLevelItem)items.get(position);
                ScoreLevelViewHolder vh = (ScoreLevelViewHolder)holder;

                // The colour only sets the title box background; the name and description fill the
                // two texts when present.
                if (item.getScoreLevel().getColour() != null) {
                    Log.d("SCORE_LEVEL","key colour: " + item.getScoreLevel().getColour());
                    int colour = Color.parseColor(item.getScoreLevel().getColour());
                    vh.flTitleContainer.setBackgroundColor(colour);
                }

                if (item.getScoreLevel().getName() != null) vh.tvTitle.setText(item.getScoreLevel().getName());

                if (item.getScoreLevel().getDesc() != null) vh.tvScore.setText(item.getScoreLevel().getDesc());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Maps each view type to its layout; a type outside the eight constants gets null.
            if (viewType == TYPE_LOADING) {
                View v = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
                return new LoadingViewHolder(v);
            }
            else if (viewType == TYPE_TITLE) {
                View v = getLayoutInflater().inflate(R.layout.listitem_assessment_result_title, parent, false);
                return new TitleViewHolder(v);
            }
            else if (viewType == TYPE_KEY) {
                View v = getLayoutInflater().inflate(R.layout.listitem_assessment_key, parent, false);
                return new KeyViewHolder(v);
            }
            else if (viewType == TYPE_GRAPH) {
                View v = getLayoutInflater().inflate(R.layout.listitem_assessment_graph, parent, false);
                return new GraphViewHolder(v);
            }
            else if (viewType == TYPE_LINK) {
                View v = getLayoutInflater().inflate(R.layout.listitem_assessment_link, parent, false);
                return new LinkViewHolder(v);
            }
            else if (viewType == TYPE_DIVIDER) {
                View v = getLayoutInflater().inflate(R.layout.listitem_assessment_results_divider, parent, false);
                return new DividerViewHolder(v);
            }
            else if (viewType == TYPE_DYNAMIC) {
                View v = getLayoutInflater().inflate(R.layout.listitem_assessment_dynamic_item, parent, false);
                return new DynamicViewHolder(v);
            }
            else if (viewType == TYPE_ASSESSMENT_SCORE_LEVEL) {
                View v = getLayoutInflater().inflate(R.layout.listitem_assessment_key_score_level, parent, false);
                return new ScoreLevelViewHolder(v);
            }

            return null;
        }
    }

    /**
     * Graph recycler view
     */

    public class GraphBackgroundItem {

        /**
         * One band behind the graph: height in pixels and colour as an ARGB int.
         */
        private int height;
        private int color;

        public GraphBackgroundItem(int height, int color) {
            this.height = height;
            this.color = color;
        }

        public int getColor() { return color; }

        public int getHeight() { return height; }
    }

    private class GraphBackgroundViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout flBackground;

        public GraphBackgroundViewHolder(@NonNull View itemView) {
            super(itemView);

            flBackground = itemView.findViewById(R.id.flBackground);
        }
    }

    /**
     * Shows bands top to bottom in list order, each at full width and its exact pixel height, so
     * the stack follows the chart's y scale.
     */
    private class GraphBackgroundAdapter extends RecyclerView.Adapter {

        private ArrayList<GraphBackgroundItem> backgrounds;

        public ArrayList<GraphBackgroundItem> getBackgrounds() { return backgrounds; }

        @Override
        public int getItemCount() {
            // backgrounds stays null until setupGraphBackgrounds calls setBackgrounds.
            return backgrounds.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GraphBackgroundViewHolder vh = (GraphBackgroundViewHolder)holder;

            GraphBackgroundItem item = backgrounds.get(position);

            vh.flBackground.setBackgroundColor(item.getColor());
            // Layout params are replaced on every bind, so a recycled view takes the height of its
            // new band.
            vh.flBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, item.getHeight()));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.listitem_graph_background, parent, false);
            return new GraphBackgroundViewHolder(v);
        }

        /**
         * Keeps the caller's list as is; the caller notifies the adapter after setting it.
         */
        public void setBackgrounds(ArrayList<GraphBackgroundItem> backgrounds) {
            this.backgrounds = backgrounds;
        }
    }

    /**
     * VIEWMODEL
     */

    public static class ResultsViewModel extends ViewModel {

        /**
         * Each field holds the last response of one request; the fetch methods post into them from
         * worker threads and the observers read them on the main thread, ignoring a null value.
         */
        public MutableLiveData<UserScoresResponse> scoresResponse = new MutableLiveData<>();
        public MutableLiveData<TakeNextAssessmentResponse> nextAssessmentDateResponse = new MutableLiveData<>();
        public MutableLiveData<SosPageResponse> getSosPageResponse = new MutableLiveData<>();

    }
}
