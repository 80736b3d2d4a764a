// Stands in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart, served by no registry): draws the slices
// of a PieData on a Canvas (hole, transparent ring, values, entry labels, centre text, legend below, description),
// grows them in with animateY, turns with a drag when rotation is on and reports taps on slices.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A plain View in this stub; in MPAndroidChart, PieChart descends from Chart, which is a
 * ViewGroup.
 */
public class PieChart extends View {
    private PieData mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private OnChartValueSelectedListener mSelectionListener;

    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mRotateEnabled = true;
    private boolean mHighLightPerTapEnabled = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private int mHoleColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private int mEntryLabelColor = Color.WHITE;
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private String mNoDataText = "No chart data available.";
    private float mRotationAngle = 270f;
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private float mPhaseY = 1f;
    private int mHighlighted = -1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();
    private float mDownX, mDownY, mStartAngle;
    private boolean mDragging;
    private final int mTouchSlop;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(PieData data) {
        mData = data;
        mHighlighted = -1;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        // Only the text is copied, and a null description becomes empty text, which draws nothing.
        // The library keeps the Description object itself, so its enabled flag, position, font,
        // colour and any later changes to it take effect there; this stub reads none of them.
        mDescription.setText(description == null ? "" : description.getText());
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Grows the slices from nothing over the given time along the easing curve. */
    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = easing.getInterpolation((Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        mPhaseY = 0f;
        animator.start();
    }

    private boolean hasData() {
        return mData != null && mData.getDataSet() != null && mData.getDataSet().getEntryCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            mTextPaint.setColor(0xfff7bd33);
            mTextPaint.setTextSize(dp(12));
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        PieDataSet set = mData.getDataSet();
        float legendHeight = mLegend.isEnabled() ? legendHeight(set) : 0f;
        RectF content = mViewPortHandler.getContentRect();
        content.set(getPaddingLeft() + dp(mExtraLeft), getPaddingTop() + dp(mExtraTop),
                getWidth() - getPaddingRight() - dp(mExtraRight), getHeight() - getPaddingBottom() - dp(mExtraBottom) - legendHeight);
        float radius = Math.max(0f, Math.min(content.width(), content.height()) / 2f);
        float cx = content.centerX();
        float cy = content.centerY();
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sum = set.getYValueSum();
        float angle = mRotationAngle;
        float shift = dp(6);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sum == 0f ? 0f : set.getEntryForIndex(i).getY() / sum * 360f * mPhaseY;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            // The tapped slice is moved outward by a fixed 6 dp along its middle angle. The
            // library instead redraws the highlighted slice with a larger radius, grown by the
            // data set's selection shift.
            if (i == mHighlighted) {
                double mid = Math.toRadians(angle + sweep / 2f);
                RectF box = new RectF(mCircleBox);
                box.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
                canvas.drawArc(box, angle, sweep, true, mPaint);
            } else {
                canvas.drawArc(mCircleBox, angle, sweep, true, mPaint);
            }
            angle += sweep;
        }

        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            mPaint.setAlpha(255);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }

        drawValues(canvas, set, sum, cx, cy, radius);

        if (mDrawHole && mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setColor(mCenterTextColor);
            mTextPaint.setTextSize(dp(mCenterTextSize));
            String[] lines = mCenterText.toString().split("\n");
            float lineHeight = mTextPaint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mTextPaint);
                y += lineHeight;
            }
        }

        // The legend is always drawn in a band below the pie, from the bottom of the content area,
        // whatever Legend.getPosition says. The library places it according to its position or
        // alignment settings.
        if (mLegend.isEnabled()) drawLegend(canvas, set, content.bottom + dp(mExtraBottom));

        if (mDescription.getText() != null && mDescription.getText().length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(8));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(5), getHeight() - getPaddingBottom() - dp(5), mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, float sum, float cx, float cy, float radius) {
        // With no formatter set, this stub writes every value with a percent sign, even when
        // setUsePercentValues is off. In the library, a data set without a formatter gets a plain
        // decimal one.
        IValueFormatter formatter = mData.getValueFormatter() != null ? mData.getValueFormatter() : new PercentFormatter();
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        float labelRadius = inner + (radius - inner) / 2f;
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = sum == 0f ? 0f : entry.getY() / sum * 360f * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(mid) * labelRadius;
            float y = cy + (float) Math.sin(mid) * labelRadius;
            float value = mUsePercentValues && sum != 0f ? entry.getY() / sum * 100f : entry.getY();
            mTextPaint.setColor(mData.getValueTextColor());
            mTextPaint.setTextSize(dp(mData.getValueTextSize()));
            canvas.drawText(formatter.getFormattedValue(value, entry, 0, mViewPortHandler), x, y, mTextPaint);
            if (mDrawEntryLabels && entry.getLabel() != null) {
                mTextPaint.setColor(mEntryLabelColor);
                mTextPaint.setTextSize(dp(mEntryLabelTextSize));
                canvas.drawText(entry.getLabel(), x, y + mTextPaint.getFontSpacing(), mTextPaint);
            }
            angle += sweep;
        }
    }

    private float legendHeight(PieDataSet set) {
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        float rowHeight = Math.max(mTextPaint.getFontSpacing(), dp(mLegend.getFormSize())) + dp(mLegend.getYEntrySpace());
        return rowHeight * legendRows(set) + dp(mLegend.getYOffset()) * 2;
    }

    private int legendRows(PieDataSet set) {
        if (!mLegend.isWordWrapEnabled()) return 1;
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - dp(mLegend.getXOffset()) * 2;
        int rows = 1;
        float x = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float w = legendEntryWidth(set.getEntryForIndex(i));
            if (x > 0 && x + w > available) {
                rows++;
                x = 0;
            }
            x += w + dp(mLegend.getXEntrySpace());
        }
        return rows;
    }

    private float legendEntryWidth(PieEntry entry) {
        String label = entry.getLabel() == null ? "" : entry.getLabel();
        return dp(mLegend.getFormSize()) + dp(mLegend.getFormToTextSpace()) + mTextPaint.measureText(label);
    }

    private void drawLegend(Canvas canvas, PieDataSet set, float top) {
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float formSize = dp(mLegend.getFormSize());
        float rowHeight = Math.max(mTextPaint.getFontSpacing(), formSize) + dp(mLegend.getYEntrySpace());
        float left = getPaddingLeft() + dp(mLegend.getXOffset());
        float right = getWidth() - getPaddingRight() - dp(mLegend.getXOffset());
        boolean rtl = mLegend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT;
        float x = rtl ? right : left;
        float y = top + dp(mLegend.getYOffset());
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float w = legendEntryWidth(entry);
            if (mLegend.isWordWrapEnabled() && (rtl ? x - w < left : x + w > right) && x != (rtl ? right : left)) {
                x = rtl ? right : left;
                y += rowHeight;
            }
            float start = rtl ? x - w : x;
            float formTop = y + (rowHeight - formSize) / 2f;
            mPaint.setColor(set.getColor(i));
            mPaint.setStyle(Paint.Style.FILL);
            switch (mLegend.getForm()) {
                case NONE:
                case EMPTY:
                    break;
                case CIRCLE:
                    canvas.drawCircle(start + formSize / 2f, formTop + formSize / 2f, formSize / 2f, mPaint);
                    break;
                case LINE:
                    canvas.drawRect(start, formTop + formSize / 2f - dp(1), start + formSize, formTop + formSize / 2f + dp(1), mPaint);
                    break;
                default:
                    canvas.drawRect(start, formTop, start + formSize, formTop + formSize, mPaint);
            }
            mTextPaint.setColor(mLegend.getTextColor());
            canvas.drawText(entry.getLabel() == null ? "" : entry.getLabel(), start + formSize + dp(mLegend.getFormToTextSpace()),
                    y + rowHeight / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
            x = rtl ? x - w - dp(mLegend.getXEntrySpace()) : x + w + dp(mLegend.getXEntrySpace());
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float angleOf(float x, float y) {
        double deg = Math.toDegrees(Math.atan2(y - mCircleBox.centerY(), x - mCircleBox.centerX()));
        return (float) ((deg + 360) % 360);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mStartAngle = angleOf(mDownX, mDownY) - mRotationAngle;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) mDragging = true;
                if (mDragging && mRotateEnabled) {
                    mRotationAngle = angleOf(event.getX(), event.getY()) - mStartAngle;
                    invalidate();
                }
                return true;
            // Rotation stops as soon as the finger lifts. The library by default keeps turning the
            // pie after a drag and slows it down gradually.
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    if (mHighLightPerTapEnabled && hasData()) tapAt(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Highlights the slice under the tap and tells the listener, or clears the highlight. */
    private void tapAt(float x, float y) {
        float radius = mCircleBox.width() / 2f;
        double distance = Math.hypot(x - mCircleBox.centerX(), y - mCircleBox.centerY());
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        int index = -1;
        if (distance <= radius && distance >= inner) {
            PieDataSet set = mData.getDataSet();
            float sum = set.getYValueSum();
            float a = ((angleOf(x, y) - mRotationAngle) % 360 + 360) % 360;
            float start = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = sum == 0f ? 0f : set.getEntryForIndex(i).getY() / sum * 360f;
                if (a >= start && a < start + sweep) {
                    index = i;
                    break;
                }
                start += sweep;
            }
        }
        if (index < 0 || index == mHighlighted) {
            mHighlighted = -1;
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            mHighlighted = index;
            if (mSelectionListener != null) mSelectionListener.onValueSelected(mData.getDataSet().getEntryForIndex(index), new Highlight(index, 0));
        }
        invalidate();
    }
}
