/*
 * A horizontal row of equal-width text tabs built from a title array, with one colored line drawn
 * along the bottom. setTitles must run before the view is sized, because onSizeChanged computes
 * the line width from the title count. The line is drawn after the children, starting at the x
 * offset in offsetX.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleViewPagerIndicator extends LinearLayout {
    private int indicatorColor = 0xFF00FF00;
    private Paint linePaint;
    private String[] titles;
    private int lineWidth;
    private float offsetX;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setColor(indicatorColor);
        linePaint.setStrokeWidth(9);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each tab gets an equal share of the width. Example: 900 px with 3 titles gives a 300 px
        // line.
        super.onSizeChanged(w, h, oldw, oldh);
        //设置横线宽度为tab宽度
        lineWidth = w / titles.length;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Draws in translated space two pixels above the bottom; save and restore keep the
        // translation from affecting later drawing.
        canvas.save();
        //平移
        canvas.translate(offsetX, getHeight() - 2);
        canvas.drawLine(0, 0, lineWidth, 0, linePaint);
        canvas.restore();
    }

    /**
     * 按标题创建等宽的TextView子View
     */
    private void createTabs() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        int count = titles.length;
        // The weight sum equals the tab count and each tab has weight 1 and zero width, so the
        // tabs split the width equally whatever their text length.
        this.setWeightSum(count);
        for (int i = 0; i < count; i++) {
            TextView tv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            tv.setText(titles[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setLayoutParams(lp);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            addView(tv);
        }
    }

    /**
     * 对外接口方法
     * 用以设置指示器的标题
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
        createTabs();
    }

    /**
     * 对外接口方法
     * 用以设置指示器滑动的颜色
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        linePaint.setColor(indicatorColor);
        // Redraws so the line shows the new color immediately.
        invalidate();
    }
}
