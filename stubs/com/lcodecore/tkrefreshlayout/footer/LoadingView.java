// Stands in for TwinklingRefreshLayout's LoadingView footer (com.lcodecore:twinklingrefreshlayout, served by no
// registry): a centred spinner shown while more items load.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * A centred platform spinner, shown once pulled up at all or by startAnim, and hidden by onFinish,
 * reset or a zero pull.
 */
public class LoadingView extends FrameLayout implements IBottomView {
    private final ProgressBar progress;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.INVISIBLE);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction) {
        progress.setVisibility(fraction > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void startAnim() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void reset() {
        progress.setVisibility(View.INVISIBLE);
    }
}
