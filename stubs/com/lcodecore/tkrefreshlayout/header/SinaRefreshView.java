// Stands in for TwinklingRefreshLayout's SinaRefreshView (com.lcodecore:twinklingrefreshlayout, served by no registry):
// a header with an arrow that turns when the pull is far enough, a spinner while refreshing and a status text.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends FrameLayout implements IHeaderView {
    private ImageView refreshArrow;
    private ProgressBar loadingView;
    private TextView refreshTextView;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int icon = (int) (24 * density);
        refreshArrow = new ImageView(context);
        row.addView(refreshArrow, new LinearLayout.LayoutParams(icon, icon));
        loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingView.setVisibility(View.GONE);
        row.addView(loadingView, new LinearLayout.LayoutParams(icon, icon));
        refreshTextView = new TextView(context);
        refreshTextView.setPadding((int) (8 * density), 0, 0, 0);
        refreshTextView.setText("下拉刷新");
        row.addView(refreshTextView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setArrowResource(int resId) {
        refreshArrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        refreshTextView.setTextColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        refreshArrow.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        if (fraction < 1f) {
            refreshTextView.setText("下拉刷新");
            refreshArrow.setRotation(0);
        } else {
            refreshTextView.setText("释放刷新");
            refreshArrow.setRotation(180);
        }
    }

    @Override
    public void startAnim() {
        refreshTextView.setText("正在刷新");
        refreshArrow.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        refreshTextView.setText("刷新完成");
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        refreshArrow.setVisibility(View.VISIBLE);
        refreshArrow.setRotation(0);
        loadingView.setVisibility(View.GONE);
        refreshTextView.setText("下拉刷新");
    }
}
