/*
 * Shows a row of steps: a HorizontalStepsViewIndicator draws the markers and the line, and a
 * RelativeLayout holds one text label per step. After each draw the indicator calls onDrawn, which
 * rebuilds the labels and centres each one on the x position the indicator reports for that step's
 * circle. Line colours and icons pass straight to the indicator, while label colours and size are
 * stored here and used at the next rebuild. Steps set before layout let onSizeChanged space them,
 * and a lifted finger is turned into a step index for the OnItemClickListener.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.StepBean;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

/**
 * 横向步骤view
 */
public class HorizontalStepView extends LinearLayout implements HorizontalStepsViewIndicator.OnDrawListener {
    private HorizontalStepsViewIndicator stepsIndicator;

    private RelativeLayout textContainer;

    /**
     * Field initialisers run after the super constructor, so getContext() is already set here;
     * these colours are read only when onDrawn rebuilds the labels.
     */
    private int uncompletedTextColor = ContextCompat.getColor(getContext(), R.color.uncompleted_text_color);
    private int completedTextColor = ContextCompat.getColor(getContext(), android.R.color.white);
    private int stepTextSize = 14;

    private List<StepBean> steps;
    /**
     * Starts at zero, so the first label is bold until setStep2 is called.
     */
    private int currentStep;

    /**
     * Reused for each label while building, so after onDrawn it refers only to the last label.
     */
    private TextView stepTextView;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    OnItemClickListener stepListener;
    public HorizontalStepView setOnStepClickListener(OnItemClickListener onStepClickListener)
    {
        stepListener=onStepClickListener;
        return this;
    }




    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_horizontal_stepsview, this);

        stepsIndicator = view.findViewById(R.id.steps_indicator);
        stepsIndicator.setOnDrawListener(this);
        textContainer = view.findViewById(R.id.rl_text_container);
        /* 抬起手指时，把所点步骤的序号交给监听器 */
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(stepListener!=null) {
                        float x = event.getX();
                        if (x >= 0 && x < getWidth()) {
                            // The width is split into equal slices, one per step, and x picks its
                            // slice: width 600, 4 steps, x = 450 gives 450 * 4 / 600 = 3. Because
                            // x < width, the index stays at most size - 1.
                            int index = (int) (x * steps.size() / getWidth());
                            stepListener.onItemClick(v, index);
                        }

                    }
                }

                // Returning true also consumes ACTION_DOWN, which is what lets the later ACTION_UP
                // reach this listener.
                return true;
            }
        });

    }


    public HorizontalStepView setSteps(List<StepBean> steps) {
        this.steps = steps;

        stepsIndicator.setStepNum(this.steps);
        return this;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (steps != null) {
            // Spacing is an integer share of the width with one extra gap: width 600 and 5 steps
            // give 600 / 6 = 100.
            stepsIndicator.setStepSpacing(w / (steps.size() + 1));
        }
    }

    /**
     * Uses the current width, which is 0 before layout and then gives a spacing of 0. The argument
     * is a step count, not an index.
     */
    public void setStepSpacing(int stepNum) {
        stepsIndicator.setStepSpacing(getWidth() / (stepNum + 1));
    }

    public HorizontalStepView setUncompletedTextColor(int uncompletedTextColor) {
        this.uncompletedTextColor = uncompletedTextColor;
        return this;
    }

    public HorizontalStepView setCompletedTextColor(int completedTextColor) {
        this.completedTextColor = completedTextColor;
        return this;
    }

    public HorizontalStepView setUncompletedLineColor(int unCompletedLineColor) {
        stepsIndicator.setUnCompletedLineColor(unCompletedLineColor);
        return this;
    }


    public HorizontalStepView setCompletedLineColor2(int completedLineColor) {
        stepsIndicator.setCompletedLineColor(completedLineColor);
        return this;
    }

    public HorizontalStepView setDefaultIcon2(Drawable defaultIcon) {
        stepsIndicator.setDefaultIcon(defaultIcon);
        return this;
    }

    public HorizontalStepView setCompleteIcon2(Drawable completeIcon) {
        stepsIndicator.setCompleteIcon(completeIcon);
        return this;
    }

    public HorizontalStepView setAttentionIcon2(Drawable attentionIcon) {
        stepsIndicator.setAttentionIcon(attentionIcon);
        return this;
    }

    public HorizontalStepView setStepTextSize(int textSize) {
        // Zero or negative sizes are ignored, so the previous size stays in place.
        if (textSize > 0) {
            stepTextSize = textSize;
        }

        return this;
    }

    @Override
    public void onDrawn() {
        if (textContainer == null) {
            return;
        }

        // Old labels are removed first so repeated draws do not stack duplicates. If the checks
        // below return early, the container is left empty.
        textContainer.removeAllViews();
        List<Float> coords = stepsIndicator.getCircleCenterPointPositionList();
        if (steps == null || coords == null || coords.size() <= 0 || coords.size() < steps.size())
            return;

        // Needs at least one coordinate per step; otherwise the labels wait for the next draw.
        for (int i = 0; i < steps.size(); i++) {
            stepTextView = new TextView(getContext());
            stepTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,stepTextSize);
            stepTextView.setText(steps.get(i).getName());
            // An UNSPECIFIED spec measures the label at its natural text width, which the centring
            // below needs.
            int specW = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            stepTextView.measure(specW, specW);
            int width = stepTextView.getMeasuredWidth();
            // Centres the label on its circle: centre 150 and width 60 give x = 120. width / 2 is
            // integer division, so an odd width rounds down.
            stepTextView.setX(coords.get(i) - width / 2);
            stepTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the label whose index equals currentStep gets the bold completed style; every
            // other label, earlier steps included, uses the uncompleted colour.
            if (i == currentStep) {
                stepTextView.setTypeface(null, Typeface.BOLD);
                stepTextView.setTextColor(completedTextColor);
            } else {
                stepTextView.setTypeface(null, Typeface.NORMAL);
                stepTextView.setTextColor(uncompletedTextColor);
            }
            textContainer.addView(stepTextView);

        }

    }

    /**
     * Calls onDrawn directly, so the labels take the new highlight right away instead of waiting
     * for the indicator's next draw callback.
     */
    public HorizontalStepView setStep2(int step) {
        currentStep = step;
        stepsIndicator.setStep(currentStep);
        onDrawn();

        return this;
    }

}
