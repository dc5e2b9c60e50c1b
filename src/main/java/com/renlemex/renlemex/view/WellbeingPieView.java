/*
 * Draws a circular chart split into numSections equal wedges, each filled with its colour from
 * colours when its count is positive, and reports which wedge a touch lands on. Static helpers
 * read the default Realm and turn a list of HabitLog rows into per-slice pending flags, scheduled
 * counts and completed counts, mapping a category's 1-based order to a 0-based slice index.
 * setupView sizes the per-slice arrays and builds the Paint objects, so it must run before draw;
 * setNumSections reruns it. draw lays out wedges, optional labels with count pills, and an
 * optional star, then passes the pill rectangles to a focus listener. A touch's angle is turned
 * into a slice index on ACTION_DOWN and delivered on ACTION_UP.
 */
package com.renlemex.renlemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.content.res.ResourcesCompat;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.utils.ColourUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class WellbeingPieView extends View {
    Context context;
    AttributeSet attrs = null;
    private Drawable plusIcon;
    /**
     * Slice under the last ACTION_DOWN, or -1 when none matched or no slice listener is set;
     * ACTION_UP reads it to decide whether to report a slice click.
     */
    private int clickedIndex = -1;
    /**
     * Called at the end of every draw with touchRects, so the receiver sees the pill bounds as
     * last laid out.
     */
    private OnFocusRectsChangedListener onFocusRectsChangedListener;
    private Drawable plusIconMutated;
    private Paint slicePaint;
    private Paint borderPaint;
    private Paint backCirclePaint;
    private Paint sliceTextPaint;
    private Paint starPaint;
    private Paint sliceCircleLabelPaint;
    private Paint sliceCirclePaint;
    private Paint sliceCircleStrokePaint;
    private Path wedgePath;
    private Path starPath;
    /**
     * Callback that receives the per-slice pill rectangles after each draw.
     */
    public abstract static class OnFocusRectsChangedListener {
        public abstract void onFocusRectsChanged(RectF[] rects);
    }
    private RectF sliceCircleIconRect = new RectF();
    /**
     * Per-slice flag marking a slice as pending; draw gives a pending slice an outer band in a
     * darker shade of its colour and uses it to decide whether the star appears.
     */
    private boolean[] pending;
    /**
     * Three parallel arrays indexed by slice: pending flags, scheduled-log counts and
     * completed-log counts, as built by getPieSliceData.
     */
    public static class PieSliceData {
        private boolean[] pendingCategories;
        private int[] categoryCounts;
        private int[] completedCounts;
        public PieSliceData(boolean[] pendingCategories, int[] categoryCounts, int[] completedCounts) {
            this.pendingCategories = pendingCategories;
            this.categoryCounts = categoryCounts;
            this.completedCounts = completedCounts;
        }

        public int[] getCategoryCounts() {
            return categoryCounts;
        }

        public int[] getCompletedCounts() {
            return completedCounts;
        }

        public boolean[] getPendingCategories() {
            return pendingCategories;
        }

        public void setCategoryCounts(int[] categoryCounts) {
            this.categoryCounts = categoryCounts;
        }

        public void setCompletedCounts(int[] completedCounts) {
            this.completedCounts = completedCounts;
        }

        public void setPendingCategories(boolean[] pendingCategories) {
            this.pendingCategories = pendingCategories;
        }
    }
    /**
     * Hit areas for each slice's count pill, rebuilt in setupView at numSections length and
     * replaced in draw when pills are drawn.
     */
    private RectF[] touchRects;
    public WellbeingPieView(Context context) {
        super(context);
        this.context = context;
        setupView(context, null);
    }

    public WellbeingPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        setupView(context, attrs);
    }

    public WellbeingPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        setupView(context, attrs);
    }

    /**
     * Builds a star inside a starSize-by-starSize box with its origin at the top-left, outer
     * points on a circle of radius starSize/2 and inner points at half that radius. For numPoints
     * 5 the step is 72° and inner points sit 36° after each outer point; the caller is expected to
     * translate the canvas so the box lines up with the circle.
     */
    private Path createStarBySize(float starSize, int numPoints) {
        // The radius is equal to half the size (diameter)
        float radius = starSize / 2;

        // This will house the angle as we traverse around the star
        double angle = 0;

        // The angle from one outer point to the next, in radians.
        float steppingAngle = (float) Math.toRadians(360.0F / numPoints);

        // The inner points sit halfway between two outer points.
        float halfAngle = steppingAngle / 2.0f;

        // starPath is a reused field, so it is cleared here; without this each draw would append
        // another star to the old outline.
        starPath.reset();

        // This defines the even-odd rule for connecting the star.
        starPath.setFillType(Path.FillType.EVEN_ODD);

        // (starSize, radius) is the outer point at angle 0, so the first lineTo in the loop
        // repeats the start point.
        starPath.moveTo(starSize, radius); // Start out to the right first

        // This loop adds two points at a time.
        // The used "angle" is in relation to the origin, adding the radius gives us the
        // absolute coordinates on the screen.
        while (angle < (float) (2 * Math.PI))
        {
            // Line to the outer point
            starPath.lineTo(
                    (float) (radius + Math.cos(angle) * radius),
                    (float) (radius + Math.sin(angle) * radius));

            // Line to the inner point, at half the radius
            starPath.lineTo(
                    (float) (radius + Math.cos(angle + halfAngle) * radius/2),
                    (float) (radius + Math.sin(angle + halfAngle) * radius/2));

            // Increase the angle
            angle += steppingAngle;
        }

        starPath.close();

        return starPath;
    }
    /**
     * Returns the id of the category whose order field equals index, or -1 when none matches; each
     * call opens its own default Realm and closes it in finally.
     */
    public static int getCategoryIdForSliceIndex(int index) {
        Realm realm = Realm.getDefaultInstance();
        try {
            WellbeingCategory category = realm.where(WellbeingCategory.class).equalTo("order", index).findFirst();
            if(category != null) {
                return category.getId();
            }
            return -1;
        } finally {
            realm.close();
        }
    }

    /**
     * For each valid log, looks up its Habit and the habit's category, then converts that category
     * to a slice index. A log with scheduled == 1 marks the slice pending, adds to its count, and
     * adds to its completed count only when completedAt is set; any other log adds only to the
     * completed count. Example: two scheduled logs for a category with order 2, one completed,
     * give pending[1] = true, counts[1] = 2, completed[1] = 1.
     */
    public static PieSliceData getPieSliceData(ArrayList<HabitLog> logs) {
        Log.d("PIE", "getSliceData logs.size(): " + logs.size());
        Realm realm = Realm.getDefaultInstance();
        RealmResults<WellbeingCategory> dbCats = WellbeingCategory.getWellbeingCategories();
        // Array length follows the number of rows returned by getWellbeingCategories, so a slice
        // index past that size is dropped by the bounds checks below.
        boolean[] pendingList = new boolean[dbCats.size()];
        int[] countsList = new int[dbCats.size()];
        int[] completedCountsList = new int[dbCats.size()];
        for (int i = 0; i < logs.size(); i++) {
            HabitLog log = logs.get(i);
            Log.d("PIE", "isValid: "+log.isValid());
            if (log.isValid())  {

                Habit habit = realm.where(Habit.class).equalTo("id", log.getHabitId()).findFirst();
                if (habit != null) {
                    // Habits with a category id of zero or below are not counted in any slice.
                    if (habit.getCategoryId() > 0) {
                        Log.d("PIE", "categoryId: " + habit.getCategoryId());
                        int sliceIndex = getSliceIndexForCategoryId(habit.getCategoryId());


                        // A scheduled log is what makes a slice pending; completion is counted
                        // inside it only when completedAt is set.
                        if (log.getScheduled() == 1) {
                            if (sliceIndex >= 0 && sliceIndex < pendingList.length) {
                                pendingList[sliceIndex] = true;
                                countsList[sliceIndex] += 1;
                                if (log.getCompletedAt() != null) {
                                    completedCountsList[sliceIndex] += 1;
                                }
                            }

                        } else {
                            // A log that is not scheduled counts as completed whether or not
                            // completedAt is set.
                            if (sliceIndex >= 0 && sliceIndex < completedCountsList.length) {
                                completedCountsList[sliceIndex] += 1;
                            }
                        }
                    }
                }
            }
        }

        // Close the Realm instance
        realm.close();

        return new PieSliceData(pendingList, countsList, completedCountsList);
    }

    /**
     * Turns a category id into a 0-based slice index as its order minus one, e.g. order 3 gives
     * slice 2; returns -1 for an unknown id.
     */
    public static int getSliceIndexForCategoryId(int categoryId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            WellbeingCategory category = realm.where(WellbeingCategory.class).equalTo("id", categoryId).findFirst();
            if(category != null) {
                return category.getOrder()-1;
            }
            return -1;
        } finally {
            realm.close();
        }
    }

    /**
     * Reads styled attributes, fills default arrays, and recreates every Paint from the current
     * field values; setters that only touch a Paint lose that change here unless the matching
     * field holds it too.
     */
    private void setupView(Context context, AttributeSet attrs) {


        // backCirclePaint is null only on the first call, so these resource defaults are applied
        // once and a later call from setNumSections keeps any colour or wedge size already set.
        if (backCirclePaint == null) {
            circleColour = context.getResources().getColor(R.color.greyLight);
            sliceWedgeSize = (float) context.getResources().getDimensionPixelSize(R.dimen.padding_medium);
        }
        Log.d("PIE_VIEW", "setupView sliceWedgeSize: "+ sliceWedgeSize);
        // Each attribute falls back to the field's current value, except showLabels, which falls
        // back to true; setNumSections passes null attrs, so attributes are not read again.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WellbeingPieView);
            numSections = typedArray.getInt(6, numSections);
            sliceMargin = typedArray.getDimension(11, sliceMargin);
            plusIcon = typedArray.getDrawable(7);
            showLabels = typedArray.getBoolean(8, true);
            borderSize = typedArray.getDimension(1, borderSize);

            borderColour = typedArray.getColor(0, borderColour);
            circleColour = typedArray.getColor(2, circleColour);
            drawSliceBorder = typedArray.getBoolean(4, drawSliceBorder);

            sliceColour = typedArray.getColor(10, sliceColour);
            sliceBorderRounded = typedArray.getBoolean(12, sliceBorderRounded);
            showStar = typedArray.getBoolean(9, showStar);
            sliceWedgeSize = typedArray.getDimensionPixelSize(13, (int) sliceWedgeSize);

            drawPills = typedArray.getBoolean(3, drawPills);
            textLabelFontSize = typedArray.getDimensionPixelSize(
                                    5,
                                    textLabelFontSize);
            Log.d("PIE_VIEW", "setupView 2 sliceWedgeSize: "+ sliceWedgeSize);
            typedArray.recycle();
        }

        // -1 marks that no font size came from the attributes, so the text_body dimension is used.
        if (textLabelFontSize == -1) {
            textLabelFontSize = context.getResources().getDimensionPixelSize(R.dimen.text_body);
        }
        sliceCirclePadding = (float) context.getResources().getDimensionPixelSize(R.dimen.padding_small);
        sliceCircleHeight = (float) context.getResources().getDimensionPixelSize(R.dimen.wellbeing_circle_height);
        if (plusIcon == null) {
            plusIcon = context.getResources().getDrawable(R.drawable.ic_add_small);
        }
        plusIcon = DrawableCompat.wrap(plusIcon);
        // These arrays are rebuilt only when null or empty, so after setNumSections they keep
        // their old length if they already had entries, while touchRects below always matches
        // numSections.
        if (colours == null || colours.length == 0) {
            colours = new int[numSections];
            for (int i = 0; i < colours.length; i++) {
                colours[i] = -1;
            }
        }
        if (labels == null || labels.length == 0) {
            labels = new String[numSections];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = "";
            }
        }

        if (counts == null || counts.length == 0) {
            counts = new int[numSections];
            for (int i = 0; i < counts.length; i++) {
                counts[i] = 0;
            }
        }

        if (pending == null || pending.length == 0) {
            pending = new boolean[numSections];
            for (int i = 0; i < pending.length; i++) {
                pending[i] = false;
            }
        }

        // Each slice starts with an empty hit rectangle; draw replaces it only when pills are
        // drawn.
        touchRects = new RectF[numSections];
        for (int i = 0; i < touchRects.length; i++) {
            touchRects[i] = new RectF();
        }

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(borderSize);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColour);
        borderPaint.setAntiAlias(true);
        if (sliceBorderRounded) {
            borderPaint.setStrokeCap(Paint.Cap.ROUND);
            borderPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        backCirclePaint = new Paint();
        backCirclePaint.setStyle(Paint.Style.FILL);
        backCirclePaint.setColor(circleColour);
        backCirclePaint.setAntiAlias(true);

        wedgePath = new Path();

        slicePaint = new Paint();
        slicePaint.setStyle(Paint.Style.FILL);
        slicePaint.setColor(sliceColour);
        slicePaint.setAntiAlias(true);
        if (sliceBorderRounded) {
            slicePaint.setStrokeCap(Paint.Cap.ROUND);
            slicePaint.setStrokeJoin(Paint.Join.ROUND);
        }

        sliceTextPaint = new Paint();
        sliceTextPaint.setTypeface(ResourcesCompat.getFont(context, R.font.barlowcondensed_bold));
        sliceTextPaint.setAntiAlias(true);
        sliceTextPaint.setTextSize(textLabelFontSize);
        sliceTextPaint.setTextAlign(Paint.Align.CENTER);
        sliceCirclePaint = new Paint();
        sliceCirclePaint.setStyle(Paint.Style.FILL);
        // TODO: Dp size
        sliceCirclePaint.setStrokeWidth((float) context.getResources().getDimensionPixelSize(R.dimen.common_stroke_size));
        sliceCirclePaint.setAntiAlias(true);

        sliceCircleStrokePaint = new Paint();
        sliceCircleStrokePaint.setStyle(Paint.Style.STROKE);
        // TODO: Dp size
        sliceCircleStrokePaint.setStrokeWidth((float) context.getResources().getDimensionPixelSize(R.dimen.common_stroke_size));
        sliceCircleStrokePaint.setAntiAlias(true);

        sliceCircleLabelPaint = new Paint();
        // TODO: Dp size
        sliceCircleLabelPaint.setTextSize((float) context.getResources().getDimensionPixelSize(R.dimen.text_subheading));
        sliceCircleLabelPaint.setAntiAlias(true);
        sliceCircleLabelPaint.setFakeBoldText(true);

        starPaint = new Paint();
        // The star is filled with the background circle's colour, so where it lies over the wedges
        // it shows the background colour.
        starPaint.setColor(backCirclePaint.getColor());
        starPaint.setStyle(Paint.Style.FILL);
        starPaint.setAntiAlias(true);

        starPath = new Path();
    }

    /**
     * Field initializers run before any constructor body, so these defaults are in place when
     * setupView reads them as attribute fallbacks.
     */
    private float borderSize = 0;
    private int borderColour = 0xFF888888;
    private int circleColour = 0xFFCCCCCC;
    private int sliceColour = 0xFFFFFFFF;

    private int[] colours;
    private RectF circleRect = new RectF();
    private RectF sliceRect = new RectF();
    private RectF sliceCircleRect = new RectF();
    private RectF innerSliceRect = new RectF();

    private Rect textBounds = new Rect();

    /**
     * -1 is the "not set" marker checked in setupView.
     */
    private int textLabelFontSize = -1;

    private float sliceCirclePadding;

    private String[] labels;
    private int numSections;
    private int[] counts;

    /**
     * Overwritten from the wellbeing_circle_height dimension in setupView; this value is only seen
     * before that runs.
     */
    private float sliceCircleHeight = 32;
    /**
     * Width of the darker outer band on pending slices; halved when labels are hidden.
     */
    private float sliceWedgeSize = 20;
    private float sliceMargin = 10;
    private boolean drawSliceBorder = false;
    private boolean sliceBorderRounded = false;
    private boolean showLabels = false;
    private boolean showStar = false;
    private boolean drawPills = true;
    private View.OnClickListener onClickListener;


    /**
     * Fits a circle to the smaller canvas side, fills it and strokes its border, then draws one
     * wedge per section, then the labels and pills, then the star, and finally reports the pill
     * rectangles.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Example: a 400×300 canvas with borderSize 4 gives size 296, radius 146, top 2 and left
        // 52, so the circle is centred with room for the stroke.
        float size = Math.min(canvas.getWidth(), canvas.getHeight());
        size -= borderSize;
        float radius = size / 2 - borderSize / 2;

        float top = (canvas.getHeight() - size) / 2;
        float left = (canvas.getWidth() - size) / 2;

        circleRect.top = top;
        circleRect.bottom = top + size;
        circleRect.left = left;
        circleRect.right = left + size;

        borderPaint.setColor(borderColour);
        // Background circle
        canvas.drawArc(circleRect, 0, 360, true, backCirclePaint);
        // Front circle border
        canvas.drawArc(circleRect, 0, 360, true, borderPaint);


        // At the moment, assuming numSections >= 1
        float angle = 360.0F / numSections;

        // sliceRect is the circle inset by sliceMargin on each side but placed 1.5×sliceMargin
        // down and right of centre; the translate inside the loop moves most of that back.
        float wedgeTop = (canvas.getHeight() - (size - sliceMargin)) / 2;
        float wedgeLeft = (canvas.getWidth() - (size - sliceMargin)) / 2;
        sliceRect.top = wedgeTop + (sliceMargin * 2);
        sliceRect.bottom = sliceRect.top + (size - sliceMargin * 2);
        sliceRect.left = wedgeLeft + (sliceMargin * 2);
        sliceRect.right = sliceRect.left + (size - sliceMargin * 2);
        // The star shows only when at least one slice is pending and every pending slice has a
        // count above zero: a pending slice with count 0 clears showStarStatus, and with no
        // pending slice counterSuccess stays true and clears it below.
        boolean showStarStatus = true;
        boolean counterSuccess = true;
        for (int i = 0; i < numSections; i++) {
            if (pending.length > i && pending[i]) {
                if (counts[i] == 0) {
                    counterSuccess = false;
                    showStarStatus = false;
                } else {
                    counterSuccess = false;
                }
            }
        }
        if (counterSuccess) {
            showStarStatus = false;
        }
        // Each wedge is drawn at 0..angle inside a saved frame, and an unsaved rotate by angle
        // after restore moves the next wedge one slot clockwise; after numSections turns the total
        // rotation is 360°, leaving the canvas in its original orientation for the labels.
        for (int i = 0; i < numSections; i++) {
            // Save the rotation matrix
            canvas.save();


            // Rotating by -(angle/2 + 90) centres slice 0 on twelve o'clock, since drawArc
            // measures 0° at three o'clock, clockwise.
            canvas.rotate(-(angle / 2.0F + 90), canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F);
            // With the 1.5×margin offset built into sliceRect, this leaves each wedge's rect
            // 0.3×margin right and 0.25×margin down of centre in its rotated frame, which opens
            // small gaps between wedges.
            canvas.translate(-1.2f * sliceMargin, -1.25f * sliceMargin);

            // Draw the pie wedge
            int sliceColour = this.sliceColour;
            // A wedge takes its own colour when it has a positive count or when the star is
            // showing; otherwise it uses the default sliceColour.
            if ((counts.length > i && counts[i] > 0) || (showStar && showStarStatus)) {
                sliceColour = colours[i];
            }
            slicePaint.setColor(sliceColour);

            int tempColour = borderColour;
            boolean drawMultiColoredSlice = false;
            if(pending !=null) {
                // A pending slice gets an inner rect inset by sliceWedgeSize; with no slice border
                // the full wedge is filled with colours[i] blended with black at 0.2 and the inner
                // wedge is then filled with the normal colour, leaving a band at the rim.
                if (pending.length > i && pending[i]) {
                    drawMultiColoredSlice = true;
                    innerSliceRect.set(sliceRect);
                    float circleSizeTenPercent = sliceWedgeSize;       // TODO: Extract as DP
                    if (!showLabels) {
                        circleSizeTenPercent = sliceWedgeSize / 2.f;
                    }
                    Log.d("PIE_VIEW", "circleSizeTenPercent: " + circleSizeTenPercent + " :: color: " + colours[i]);
                    innerSliceRect.top += circleSizeTenPercent;
                    innerSliceRect.bottom -= circleSizeTenPercent;
                    innerSliceRect.left += circleSizeTenPercent;
                    innerSliceRect.right -= circleSizeTenPercent;
                    if (!drawSliceBorder) {
                        slicePaint.setColor(ColourUtils.blendColour(colours[i], Color.BLACK, 0.2f));
                    } else {
                        tempColour = ColourUtils.blendColour(colours[i], Color.BLACK, 0.2f);
                    }

                }
            }
            // Full-size wedge; for pending slices without a border this is the darker band, partly
            // covered by the inner wedge drawn next.
            canvas.drawArc(sliceRect, 0.f, angle, true, slicePaint);
            if (drawMultiColoredSlice && !drawSliceBorder) {
                slicePaint.setColor(sliceColour);
                canvas.drawArc(innerSliceRect, 0f, angle, true, slicePaint);
            }
            if (drawSliceBorder && counts[i] > 0) {
                borderPaint.setColor(slicePaint.getColor());
            } else if (drawSliceBorder){
                borderPaint.setColor(borderColour);
            }

            // The stroke uses tempColour, which is borderColour unless the slice is pending, in
            // which case it is the blended darker colour.
            if(drawSliceBorder) {
                borderPaint.setColor(tempColour);
                canvas.drawArc(sliceRect, 0.f, angle, true, borderPaint);
            }

            // Restore the rotation matrix
            canvas.restore();

            // Set up the rotation matrices for the next round
            canvas.rotate(angle, canvas.getWidth() / 2, canvas.getHeight() / 2);
        }

        // Labels sit at radius/2 + radius/8 = 5/8 of the radius from the centre, e.g. about 91 px
        // for a radius of 146.
        float circleRadius = radius / 4;
        float layoutRadius = radius / 2;

        if (showLabels && this.counts.length > 0 && labels.length > 0) {
            for (int i = 0; i < numSections; i++) {
                float childLayoutRadius = layoutRadius + (circleRadius / 2);
                // The angle/2 terms cancel, leaving angle*i - 90, the bisector of slice i; with 4
                // sections slice 1 gets 0°, directly right of centre, matching the wedge order.
                float pointAngle = (angle * i) + (angle / 2) - (angle / 2 + 90);
                float xPos = (float) (canvas.getWidth() / 2 + childLayoutRadius * Math.cos(Math.toRadians(pointAngle)));
                float yPos = (float) (canvas.getHeight() / 2 + childLayoutRadius * Math.sin(Math.toRadians(pointAngle)));

                String text = labels[i];
                sliceTextPaint.getTextBounds(text, 0, text.length(), textBounds);
                // getTextBounds measures from the baseline, so top is negative and subtracting
                // half of it lowers the anchor by about half the text height; the paint is
                // centre-aligned, so x is the label's middle.
                float textLeft = xPos - textBounds.left / 2;
                float textTop = yPos - textBounds.top / 2;

                String count = String.valueOf(this.counts[i]);
                sliceCircleLabelPaint.getTextBounds(count, 0, count.length(), textBounds);

                // Pills are twice as wide as they are tall; with drawPills off both are zero, so
                // the label is not lifted and no pill space is reserved.
                float circleWidth = sliceCircleHeight*2;
                float circleHeight = sliceCircleHeight;

                if (!drawPills) {
                    circleHeight = 0;
                    circleWidth = 0;
                }

                // Raises the label baseline by half a pill height so the label and the pill below
                // it stay grouped around the anchor point.
                float sliceLabelY = textTop - (circleHeight/2);

                // Pick the label and pill colours
                if (counts.length > i && counts[i] > 0) {
                    // A slice with a positive count gets a filled white pill and white label, with
                    // count and cross in the slice colour; otherwise the pill is outlined and all
                    // parts use the slice colour.
                    sliceCirclePaint.setStyle(Paint.Style.FILL);
                    sliceTextPaint.setColor(Color.WHITE);
                    sliceCirclePaint.setColor(Color.WHITE);

                    sliceCircleLabelPaint.setColor(colours[i]);
                    sliceCircleStrokePaint.setColor(colours[i]);
                } else {
                    sliceCirclePaint.setStyle(Paint.Style.STROKE);
                    sliceTextPaint.setColor(colours[i]);
                    sliceCirclePaint.setColor(colours[i]);

                    sliceCircleLabelPaint.setColor(colours[i]);
                    sliceCircleStrokePaint.setColor(colours[i]);
                }

                // The pill is centred horizontally on the label and starts two paddings below the
                // label baseline.
                sliceCircleRect.left = textLeft - circleWidth/2;
                sliceCircleRect.right = sliceCircleRect.left + circleWidth;
                sliceCircleRect.top = sliceLabelY + sliceCirclePadding*2;
                sliceCircleRect.bottom = sliceCircleRect.top + circleHeight;

                // The icon is a square of side circleHeight - 2×padding, inset by one padding from
                // the pill's right end; values are truncated to whole pixels.
                sliceCircleIconRect.top = (int) (sliceCircleRect.top + sliceCirclePadding);
                sliceCircleIconRect.bottom = (int) (sliceCircleRect.bottom - sliceCirclePadding);
                sliceCircleIconRect.right = (int) (sliceCircleRect.right - sliceCirclePadding);
                sliceCircleIconRect.left = (int) (sliceCircleIconRect.right - (circleHeight - sliceCirclePadding*2));


                canvas.drawText(text, textLeft, sliceLabelY, sliceTextPaint);

                if (drawPills) {
                    // Pill corners use half its height as the radius, giving round ends; the count
                    // text starts two paddings in from the left edge with its baseline 1.5
                    // paddings below the pill's vertical middle.
                    canvas.drawRoundRect(sliceCircleRect, circleHeight/2, circleHeight/2, sliceCirclePaint);

                    // Draw the count text
                    canvas.drawText(
                            count,
                            sliceCircleRect.left + sliceCirclePadding * 2,
                            sliceCircleRect.top + (sliceCircleRect.bottom - sliceCircleRect.top) / 2 + (sliceCirclePadding + sliceCirclePadding/2),
                            sliceCircleLabelPaint
                    );

                    // Draw the plus icon: a circle with a cross inside
                    float diameter = sliceCircleIconRect.bottom - sliceCircleIconRect.top;
                    // Cross arms stop 20% of the icon's diameter short of its edge on each end.
                    float newDiameter = diameter * 0.2f;

                    canvas.drawOval(sliceCircleIconRect, sliceCircleStrokePaint);
                    canvas.drawLine(
                            sliceCircleIconRect.left + (sliceCircleIconRect.right - sliceCircleIconRect.left) / 2,
                            sliceCircleIconRect.top + newDiameter,
                            sliceCircleIconRect.left + (sliceCircleIconRect.right - sliceCircleIconRect.left) / 2,
                            sliceCircleIconRect.bottom - newDiameter,
                            sliceCircleStrokePaint
                    );
                    // The horizontal arm is placed at the pill's vertical middle, which is also
                    // the icon's middle since the icon is inset equally top and bottom.
                    canvas.drawLine(
                            sliceCircleIconRect.left + newDiameter,
                            sliceCircleRect.top + (sliceCircleRect.bottom - sliceCircleRect.top) / 2,
                            sliceCircleIconRect.right - newDiameter,
                            sliceCircleRect.top + (sliceCircleRect.bottom - sliceCircleRect.top) / 2,
                            sliceCircleStrokePaint
                    );

                    // A fresh copy is stored so the listener's array does not share
                    // sliceCircleRect, which is reused for every slice.
                    touchRects[i] = new RectF(sliceCircleRect);
                }
            }
        }
        // The star uses the same rotation as slice 0, so its first outer point lies on slice 0's
        // leading edge and each further point falls on the next wedge boundary.
        if (showStarStatus && showStar) {
            canvas.save();
            canvas.rotate(-(angle / 2.0F + 90), canvas.getWidth() / 2, canvas.getHeight() / 2);

            // In the rotated frame this offset puts the star box's centre, (size-borderSize)/2 in,
            // at the canvas centre, which is also the rotation pivot, so the star stays centred
            // with outer radius equal to radius.
            canvas.translate(left + borderSize / 2, top + borderSize / 2);
            starPath = createStarBySize(size-borderSize, numSections);

            canvas.drawPath(starPath, starPaint);
            canvas.restore();
        }
        // Called on every draw, whether or not the rectangles changed.
        if (onFocusRectsChangedListener != null) {
            onFocusRectsChangedListener.onFocusRectsChanged(touchRects);
        }
    }

    public float getBorderSize() {
        return borderSize;
    }

    public int[] getColours() {
        return colours;
    }

    public int[] getCounts() {
        return counts;
    }

    /**
     * Returns the live array that draw fills, not a copy.
     */
    public RectF[] getFocusRects() {
        return touchRects;
    }

    public String[] getLabels() {
        return labels;
    }

    public int getNumSections() {
        return numSections;
    }

    public boolean[] getPending() {
        return pending;
    }

    public float getSliceMargin() {
        return sliceMargin;
    }

    /**
     * ACTION_DOWN is consumed whenever either listener is set so that ACTION_UP arrives; a slice
     * listener takes precedence over the plain click listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickedIndex = -1;
            if (onSliceClickedListener != null) {
                MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
                event.getPointerCoords(0, pointerCoords);


                float endX = pointerCoords.x;
                float endY = pointerCoords.y;

                // Angle of the touch around the view's centre in degrees, from -180 to 180, with 0
                // to the right and positive values going clockwise in screen coordinates.
                double angle = Math.toDegrees(Math.atan2(endY - getMeasuredHeight() / 2.0f, endX - getMeasuredWidth() / 2.0f));

                // Undo the rotation applied when drawing the slices
                float drawRotationDegrees = (360.0F / numSections) / 2.0F + 90;
                // Moves the angle into [0, 360), rounds it, and adds the wedge rotation so 0 lines
                // up with slice 0's leading edge. Example with 4 sections (offset 135): a touch
                // straight up gives -90, then 270, then 405, wrapped to 45, which is slice 0; a
                // touch to the right gives 135, which is slice 1.
                angle = Math.round((angle + 360.0) % 360.0) + drawRotationDegrees;
                if (angle > 360.0) {
                    angle -= 360.0;
                }
                float slice = 360.0F / numSections;
                for (int i = 0; i < numSections; i++) {
                    // Both ends are inclusive, so a touch exactly on a shared edge goes to the
                    // lower index; an angle of exactly 360 falls in the last slice.
                    if (angle >= slice*i && angle <= (slice*i + slice)) {
                        clickedIndex = i;
                        break;
                    }
                }
                handled = true;
            } else if (onClickListener != null) {
                handled = true;
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release the slice listener is called only if ACTION_DOWN found a slice; the plain
            // click listener is called only when no slice listener is set.
            if (onSliceClickedListener == null) {
                if (onClickListener != null) {
                    handled = true;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    onClickListener.onClick(this);
                }
            } else {
                if (clickedIndex != -1) {
                    // Exceptions from the slice callback are caught and printed so a failing
                    // listener does not break touch handling; this path is not marked handled, so
                    // View.onTouchEvent also sees the event.
                    try {
                        playSoundEffect(SoundEffectConstants.CLICK);
                        onSliceClickedListener.onSliceClicked(clickedIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (handled) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Calls the plain click listener only when no slice listener is set, mirroring the ACTION_UP
     * path, before View's default handling.
     */
    @Override
    public boolean performClick() {
        if (onSliceClickedListener == null) {
            if (onClickListener != null) {
                onClickListener.onClick(this);
            }
        }
        return super.performClick();
    }

    /**
     * Set through setOnSliceClickedListener; while non-null, taps report slices and the plain
     * click listener is skipped.
     */
    private OnSliceClickedListener onSliceClickedListener;

    /**
     * Callback that receives the 0-based index of the tapped slice.
     */
    public abstract static class OnSliceClickedListener {
        public abstract void onSliceClicked(int sliceIndex);
    }

    public void setBorderColour(int borderColour) {
        this.borderColour = borderColour;
        if (borderPaint != null) {
            borderPaint.setColor(borderColour);
        }
        invalidate();
    }

    public void setBorderColourRes(int borderColourRes) {
        this.borderColour = getContext().getResources().getColor(borderColourRes);
        if (borderPaint != null) {
            borderPaint.setColor(borderColour);
        }
        invalidate();
    }

    public void setBorderSize(float borderSize) {
        this.borderSize = borderSize;
        invalidate();
    }

    /**
     * The array is stored as given, so changes the caller makes to it later show up on the next
     * draw; it should hold at least numSections entries, since draw indexes it by slice.
     */
    public void setColours(int[] colours) {
        this.colours = colours;
        invalidate();
    }

    public void setCounts(int[] counts) {
        this.counts = counts;
        invalidate();
    }

    public void setDrawPills(boolean drawPills) {
        this.drawPills = drawPills;
        invalidate();
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
        invalidate();
    }

    /**
     * Reruns setupView, which rebuilds touchRects and the paints for the new count but keeps
     * existing non-empty colours, labels, counts and pending arrays; it does not call invalidate.
     */
    public void setNumSections(int numSections) {
        this.numSections = numSections;
        setupView(context, null);
    }

    /**
     * The listener is kept only in this class's field, not passed to View, so clicks are delivered
     * by onTouchEvent and performClick here.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
    }

    public void setOnFocusRectsChangedListener(OnFocusRectsChangedListener onFocusRectsChangedListener) {
        this.onFocusRectsChangedListener = onFocusRectsChangedListener;
    }

    public void setOnSliceClickedListener(OnSliceClickedListener onSliceClickedListener) {
        this.onSliceClickedListener = onSliceClickedListener;
    }
    public void setPending(boolean[] pending) {
        this.pending = pending;
        invalidate();
    }

    public void setShowStar(boolean showStar) {
        this.showStar = showStar;
        invalidate();
    }

    public void setSliceBorderRounded(boolean sliceBorderRounded) {
        this.sliceBorderRounded = sliceBorderRounded;
        if (borderPaint != null) {
            borderPaint.setStrokeCap(sliceBorderRounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        }
        if (slicePaint != null) {
            slicePaint.setStrokeCap(sliceBorderRounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        }
        invalidate();
    }
    public void setSliceColour(int sliceColour) {
        this.sliceColour = sliceColour;
        if (slicePaint != null) {
            slicePaint.setColor(sliceColour);
        }
        invalidate();
    }

    public void setSliceMargin(float sliceMargin) {
        this.sliceMargin = sliceMargin;
        invalidate();
    }


}
