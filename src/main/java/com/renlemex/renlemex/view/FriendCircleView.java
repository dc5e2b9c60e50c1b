/*
 * Draws a gradient-filled ring with six icons spaced around it and optional bold text in its
 * middle, and reports which icon a finger lifts on. onDraw writes each icon's rectangle into
 * itemRegions, and onTouchEvent hit-tests against those same rectangles, so taps follow the last
 * drawn layout. Icons come from setItemImage, and one shared add drawable stands in for empty
 * slots.
 */
package com.renlemex.renlemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlemex.renlemex.R;

public class FriendCircleView extends View {
    private String innerText;

    private RectF ringRect = new RectF(0, 0, 0, 0);
    private RectF innerRect = new RectF(0,0,0,0);
    private Path path = new Path();

    private Paint ringPaint;
    private Paint ringStroke;

    private Paint innerPaint;
    private Paint textPaint;

    private Paint imagePaint;

    /*   CIRCLE ITEM VARIABLES */
    private int itemCount = 6;
    /**
     * Both arrays take their length from itemCount at construction, so they hold six slots.
     */
    private RectF[] itemRegions = new RectF[itemCount];
    private Drawable[] itemImages = new Drawable[itemCount];
    private Drawable defaultDrawable;

    /*   RING VARIABLES */
    private float innerRadius;
    private int[] colourArray;

    private OnCirclePressedListener onCirclePressedListener;

    public FriendCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    public FriendCircleView(Context context) {
        super(context);
        setupView(context, null);
    }

    public FriendCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context, attrs);
    }

    /**
     * The copied paint keeps centre alignment, so each line is centred on the layout's left edge,
     * which onDraw moves to the view's middle. API 23 and newer use StaticLayout.Builder; older
     * versions use the constructor with normal spacing and no extra padding.
     */
    private StaticLayout createStaticLayoutText(String value, int clipWidth) {
        TextPaint tempHeader = new TextPaint(textPaint);
        StaticLayout returnVal;
        if(Build.VERSION.SDK_INT >= 23) {
            returnVal = StaticLayout.Builder.obtain(value, 0, value.length(), tempHeader, clipWidth).build();
        } else {
            returnVal = new StaticLayout(value, tempHeader, clipWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        }
        return returnVal;
    }

    private void setupView(Context context, AttributeSet attrs) {

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FriendCircleView, 0, 0);
            innerText = a.getString(R.styleable.FriendCircleView_fcInnerText);

            a.recycle();
        }

        defaultDrawable = context.getResources().getDrawable(R.drawable.ic_add);
        // Only a starting value, since onDraw overwrites it with half the ring diameter on every
        // frame.
        innerRadius = context.getResources().getDimensionPixelSize(R.dimen.lrg_touch_area);
        colourArray = new int[]{context.getResources().getColor(R.color.uiGradientBlueStart), context.getResources().getColor(R.color.uiGradientBlueEnd)};

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);

        ringStroke = new Paint();
        ringStroke.setAntiAlias(true);
        ringStroke.setStyle(Paint.Style.STROKE);
        ringStroke.setColor(Color.WHITE);
        ringStroke.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.common_stroke_size));

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.BLACK);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        textPaint = new Paint();
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_subheading));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(context.getResources().getColor(R.color.greyDark));

        imagePaint = new Paint();
        imagePaint.setFilterBitmap(true);
        imagePaint.setStyle(Paint.Style.FILL);

        // Regions start as empty rectangles so onTouchEvent can read them before the first draw;
        // until then only a touch at exactly 0,0 matches slot 0.
        for(int i = 0; i < itemCount; i++) {
            itemRegions[i] = new RectF(0,0,0,0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        path.reset();

        // Normalize diameter
        int diameter = Math.min(canvas.getWidth(), canvas.getHeight());
        // On a non-square canvas the ring sits at the bottom right: 300 by 200 gives diameter 200,
        // xPos 100 and yPos 0.
        int yPos = canvas.getHeight() - diameter;
        if(yPos < 0) {
            yPos = 0;
        }
        int xPos = canvas.getWidth() - diameter;
        if(xPos < 0) {
            xPos = 0;
        }

        ringRect.top = yPos;
        ringRect.bottom = yPos + diameter;
        ringRect.left = xPos;
        ringRect.right = xPos + diameter;

        // Rebuilt each frame so the diagonal gradient, top-left to bottom-right, follows the
        // current size.
        LinearGradient gradient = new LinearGradient(0, 0, canvas.getWidth(), canvas.getHeight(), colourArray, null, Shader.TileMode.CLAMP);
        ringPaint.setShader(gradient);

        // Outer ring
        path.addCircle(ringRect.left + (diameter / 2), ringRect.top + (diameter / 2), diameter / 2, Path.Direction.CW);

        // Inner portion
        innerRadius = diameter / 2;
        innerRect.left = (int)((canvas.getWidth() / 2) - (innerRadius / 2));
        innerRect.right = innerRect.left + innerRadius;
        innerRect.top = (canvas.getHeight() / 2) - (innerRadius / 2);
        innerRect.bottom = innerRect.top + innerRadius;

        path.addCircle(innerRect.left + (innerRadius / 2), innerRect.top + (innerRadius / 2), innerRadius / 2, Path.Direction.CCW);

        canvas.drawPath(path, ringPaint);
        canvas.drawPath(path, ringStroke);

        // Equals the width of the ring band, 50 for diameter 200; each icon is drawn at half this
        // size.
        int imageDiameter = (int)((diameter - innerRadius) / 2);

        for(int i = 0; i < itemCount; i++) {
            // Subtracting a quarter turn puts slot 0 at the top, and the others follow every 60
            // degrees clockwise, as screen y grows downward.
            double angle = ((Math.PI * 2) / itemCount) * i - (Math.PI / 2);

            // Icon centres lie innerRadius / 1.3 from the middle, about 77 for diameter 200,
            // inside the band between radii 50 and 100.
            int xOffset = (int)((innerRadius / 1.3) * Math.cos(angle));
            int yOffset = (int)((innerRadius / 1.3) * Math.sin(angle));
            // Subtracting a quarter of imageDiameter turns the centre into the top-left corner of
            // a box half imageDiameter wide. For diameter 200, slot 0 spans 88,12 to 113,37.
            int xCentre = (int)((diameter / 2.0) + xOffset - (imageDiameter / 4));
            int yCentre = (int)((diameter / 2.0) + yOffset - (imageDiameter / 4));

            itemRegions[i].left = xCentre;
            itemRegions[i].right = xCentre + (imageDiameter / 2);
            itemRegions[i].top = yCentre;
            itemRegions[i].bottom = yCentre + (imageDiameter / 2);

            Drawable toDraw;
            // The single default drawable is shared by every empty slot, so its bounds are set
            // again just before each draw.
            if(itemImages[i] != null) {
                itemImages[i].setBounds((int)itemRegions[i].left, (int)itemRegions[i].top, (int)itemRegions[i].right, (int)itemRegions[i].bottom);
                toDraw = itemImages[i];
            } else {
                defaultDrawable.setBounds((int)itemRegions[i].left, (int)itemRegions[i].top, (int)itemRegions[i].right, (int)itemRegions[i].bottom);
                toDraw = defaultDrawable;
            }
            toDraw.draw(canvas);
        }

        if(innerText != null) {
            // Text wraps to the inner square's width, and the translation centres the block
            // vertically using its measured height.
            StaticLayout layout = createStaticLayoutText(innerText, (int)(innerRect.right - innerRect.left));
            canvas.save();
            canvas.translate(canvas.getWidth() / 2, (canvas.getHeight() / 2) - (layout.getHeight() / 2));
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the spec of the smaller size for both dimensions, so the square fits the space
        // the parent gives; a height of zero (unspecified) takes the width.
        int newWidth = widthMeasureSpec;
        int newHeight = heightMeasureSpec;
        // Example: a width spec of 300 and a height spec of 500 both become the width spec, mode
        // included.
        if(MeasureSpec.getSize(newWidth) < MeasureSpec.getSize(newHeight) || MeasureSpec.getSize(newHeight) == 0) {
            newHeight = newWidth;
        } else if (MeasureSpec.getSize(newWidth) > MeasureSpec.getSize(newHeight)) {
            newWidth = newHeight;
        }
        super.onMeasure(newWidth, newHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        super.onTouchEvent(e);
        // Only a finger lift counts as a press. Returning true for every event keeps the gesture's
        // events coming here, so the lift arrives.
        if(e.getAction() == MotionEvent.ACTION_UP) {
            MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
            e.getPointerCoords(0, pointerCoords);
            float xCoord = pointerCoords.getAxisValue(MotionEvent.AXIS_X);
            float yCoord = pointerCoords.getAxisValue(MotionEvent.AXIS_Y);

            // The first matching slot in index order wins, and the loop stops even when no
            // listener is set; a throwing listener is caught and printed.
            for(int i = 0; i < itemRegions.length; i++) {
                if(xCoord >= itemRegions[i].left && xCoord <= itemRegions[i].right && yCoord >= itemRegions[i].top && yCoord <= itemRegions[i].bottom) {
                    if(onCirclePressedListener != null) {
                        try {
                            onCirclePressedListener.onCirclePressed(i);
                        } catch(Exception error) {
                            error.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Out-of-range indexes are ignored. Passing null returns the slot to the default drawable on
     * the next draw.
     */
    public void setItemImage(int index, Drawable image) {
        if(itemImages.length > index && index >= 0) {
            itemImages[index] = image;
            invalidate();
        }
    }

    public void setOnCirclePressedListener(OnCirclePressedListener listener) {
        this.onCirclePressedListener = listener;
    }

    public static abstract class OnCirclePressedListener {
        public abstract void onCirclePressed(int index);
    }

}
