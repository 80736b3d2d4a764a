/*
 * Draws a horizontal row of step icons joined by connector lines. setStepNum stores the step list
 * and requests layout. onMeasure sets viewWidth, and onSizeChanged turns viewWidth, the step
 * count, the radius and the spacing into the x centre of each icon. onDraw then draws the
 * connectors and, after them, the icons at those centres. The step field picks the one index drawn
 * with the attention icon, whatever that step's state is. The listener fires after each size
 * change and at the start of each draw, and callers can read the centre list through a getter.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepsViewIndicator extends View {

    private int stepCount = 0;
    /**
     * Field initialisers run after View's constructor, so getContext() and getResources() are
     * already usable here and on the iconSize line.
     */
    private int uncompletedColor = ContextCompat.getColor(getContext(), R.color.uncompleted_color);
    private int viewWidth;
    private int completedColor = Color.WHITE;
    private List<Float> circleCenterPoints;
    private Paint uncompletedPaint;
    private Paint completedPaint;
    /**
     * Edge of one icon box: 40dp in pixels, which is 80 at a density of 2. init derives the line
     * thickness and circle radius from it.
     */
    private int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    private float lineThickness;
    private float circleRadius;
    private float centerY;
    private float lineTop;
    private float lineBottom;
    private Drawable completeIcon;
    private Drawable attentionIcon;
    private Drawable defaultIcon;
    private List<StepBean> stepList;
    /**
     * Gap in pixels between neighbouring circles. onMeasure and onSizeChanged read it, so
     * setStepSpacing has to be called before layout to have any effect.
     */
    private float stepSpacing;
    private Path linePath;
    private PathEffect dashEffect;
    private int lastCompletedIndex;
    private OnDrawListener drawListener;
    /**
     * Index of the step drawn with the attention icon. It is 0 by default, so the first step is
     * highlighted until setStep is called, and setStep does not redraw.
     */
    int step = 0;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.drawListener = onDrawListener;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public HorizontalStepsViewIndicator(Context context) {
        this(context, null);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        stepList = new ArrayList<>();
        linePath = new Path();
        // Dashes are 8px on and 8px off, shifted by a phase of 1, and only the uncompleted paint
        // gets this effect.
        dashEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
        circleCenterPoints = new ArrayList<>();
        uncompletedPaint = new Paint();
        completedPaint = new Paint();
        uncompletedPaint.setAntiAlias(true);
        uncompletedPaint.setColor(uncompletedColor);
        uncompletedPaint.setStyle(Paint.Style.STROKE);
        uncompletedPaint.setStrokeWidth(2.0f);
        completedPaint.setAntiAlias(true);
        completedPaint.setColor(completedColor);
        completedPaint.setStyle(Paint.Style.STROKE);
        completedPaint.setStrokeWidth(2.0f);
        uncompletedPaint.setPathEffect(dashEffect);
        // The completed paint is switched to FILL, so it fills both the solid connector bands and
        // the white disc behind the current step.
        completedPaint.setStyle(Paint.Style.FILL);
        // With iconSize 80 these give a connector 4px thick and a circle radius of 22.4.
        lineThickness = 0.05f * iconSize;
        circleRadius = 0.28f * iconSize;
        completeIcon = ContextCompat.getDrawable(getContext(), R.drawable.complted);
        attentionIcon = ContextCompat.getDrawable(getContext(), R.drawable.attention);
        defaultIcon = ContextCompat.getDrawable(getContext(), R.drawable.default_icon);
    }

    @Override
    synchronized protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int defaultLength = iconSize;

        int measuredWidth;
        int measuredHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Width is taken from the spec only when it is not UNSPECIFIED. Otherwise viewWidth is set
        // below from the row's own width, and onSizeChanged centres the row against it.
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

            viewWidth = measuredWidth;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = defaultLength;
        } else {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Height never exceeds one icon: a spec limit of 200 with iconSize 80 gives 80, and a
            // limit of 50 gives 50.
            measuredHeight = Math.min(defaultLength, height);
        }

        // Without a width from the spec, the row's own width is used. With 3 steps, radius 22.4 and
        // spacing 10 it gives (int)(134.4 + 20) = 154. With no steps it is 0.
        measuredWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Math.max(0, (int) (stepCount * 2 * circleRadius + (stepCount - 1) * stepSpacing)) : viewWidth;
        viewWidth = measuredWidth;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Returns this so calls can be chained. The value only affects the next measure and size
     * change.
     */
    public HorizontalStepsViewIndicator setStepSpacing(int stepSpacing) {
        this.stepSpacing = stepSpacing;
        return this;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The connector band is lineThickness tall and centred vertically. For example, height 80
        // and thickness 4 give lineTop 38 and lineBottom 42.
        centerY = getHeight() * 0.5f;
        lineTop = centerY - lineThickness / 2;
        lineBottom = centerY + lineThickness / 2;
        circleCenterPoints.clear();
        for (int i = 0; i < stepCount; i++) {
            // Left edge of the centred row. With viewWidth 300, 3 steps, radius 22.4 and spacing
            // 10, it is (300 - 134.4 - 20) / 2 = 72.8, giving centres 95.2, 150 and 204.8, so the
            // middle one sits at the view's centre.
            float startX = (viewWidth - 2 * stepCount * circleRadius - (stepCount - 1) * stepSpacing) / 2;
            float cx = startX + circleRadius + circleRadius * 2 * i + i * stepSpacing;
            circleCenterPoints.add(cx);
        }
        // Notifies the listener once the new centres are in place, so it can read them through
        // getCircleCenterPointPositionList.
        if (null != drawListener) {
            drawListener.onDrawn();
        }
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != drawListener) {
            drawListener.onDrawn();
        }
        float startX;
        float endX;
        Rect rect;
        // Colours are reapplied on every draw because the icon loop below sets completedPaint to
        // white, and so that colours passed to the setters appear at the next draw.
        uncompletedPaint.setColor(uncompletedColor);
        completedPaint.setColor(completedColor);

        // One connector per adjacent pair, so there are no lines with zero or one step, and the
        // left step's state picks the style. stepList must have at least as many entries as there
        // are centres.
        for (int i = 0; i < circleCenterPoints.size() - 1; i++) {

            startX = circleCenterPoints.get(i);
            endX = circleCenterPoints.get(i + 1);

            if (stepList.get(i).getState() == 1) {

                // A completed connector is a filled band reaching 10px under each neighbouring
                // circle, and the icons drawn afterwards cover those ends.
                canvas.drawRect(startX + circleRadius - 10, lineTop, endX - circleRadius + 10, lineBottom, completedPaint);

            } else {
                // Every other state gets a dashed line along centerY, from one circle's edge to
                // the next.
                linePath.reset();
                linePath.moveTo(startX + circleRadius, centerY);
                linePath.lineTo(endX - circleRadius, centerY);
                canvas.drawPath(linePath, uncompletedPaint);

            }
        }
        for (int i = 0; i < circleCenterPoints.size(); i++) {

            startX = circleCenterPoints.get(i);
            rect = new Rect((int) (startX - circleRadius), (int) (centerY - circleRadius), (int) (startX + circleRadius), (int) (centerY + circleRadius));
            StepBean stepBean = stepList.get(i);


            // The current step takes precedence over any state: a white disc 10% wider than the
            // circle is drawn first, then the attention icon on top of it.
            if (step == i) {
                completedPaint.setColor(Color.WHITE);
                canvas.drawCircle(startX, centerY, 1.1f * circleRadius, completedPaint);
                attentionIcon.setBounds(rect);
                attentionIcon.draw(canvas);

            } else if (stepBean.getState() == -1) {
                defaultIcon.setBounds(rect);
                defaultIcon.draw(canvas);
            } else if (stepBean.getState() == 0) {

                defaultIcon.setBounds(rect);
                defaultIcon.draw(canvas);

            } else if (stepBean.getState() == 1) {

                completeIcon.setBounds(rect);
                completeIcon.draw(canvas);
            }

        }

    }

    /**
     * Returns the live list, which onSizeChanged clears and refills.
     */
    public List<Float> getCircleCenterPointPositionList() {
        return circleCenterPoints;
    }

    public void setStepNum(List<StepBean> steps) {

        stepList = steps;
        stepCount = stepList.size();

        // Leaves lastCompletedIndex at the last index whose state is 1.
        if (null != stepList && stepList.size() > 0) {
            for (int i = 0; i < stepCount; i++) {
                if (stepList.get(i).getState() == 1) {
                    lastCompletedIndex = i;
                }
            }
        }
        // Asks for a new measure pass, in which onMeasure uses the new step count.
        requestLayout();
    }

    public void setUnCompletedLineColor(int unCompletedLineColor) {
        // Takes effect at the next onDraw, because this setter does not invalidate.
        this.uncompletedColor = unCompletedLineColor;
    }

    public void setCompletedLineColor(int completedLineColor) {
        this.completedColor = completedLineColor;
    }

    /**
     * Replaces the icon for states -1 and 0. onDraw sets its bounds to the circle box, so its
     * intrinsic size is ignored.
     */
    public void setDefaultIcon(Drawable defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setCompleteIcon(Drawable completeIcon) {
        this.completeIcon = completeIcon;
    }

    public void setAttentionIcon(Drawable attentionIcon) {
        this.attentionIcon = attentionIcon;
    }

    public interface OnDrawListener {

        void onDrawn();
    }
}
