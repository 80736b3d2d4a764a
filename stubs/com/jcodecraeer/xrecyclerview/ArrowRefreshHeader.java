// Stands in for XRecyclerView's ArrowRefreshHeader (com.jcodecraeer:xrecyclerview, served by no registry):
// the pull-down header with an arrow, a progress circle and a status line, built in code. Written from the app's use.
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private static final int ROTATE_ANIM_DURATION = 180;

    private LinearLayout mContainer;
    protected ImageView mArrowImageView;
    protected View mProgressBar;
    protected TextView mStatusTextView;
    protected int mState = STATE_NORMAL;
    protected Animation mRotateUpAnim;
    protected Animation mRotateDownAnim;
    protected int mMeasuredHeight;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        float density = getResources().getDisplayMetrics().density;
        // This stub fixes the refresh height at 60dp. Pulling past it lets a release start a
        // refresh, and the header is held at this height while refreshing. The library instead
        // measures its inflated header layout and uses that measured height.
        mMeasuredHeight = (int) (60 * density);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mContainer = new LinearLayout(getContext());
        mContainer.setGravity(Gravity.BOTTOM);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        mContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, mMeasuredHeight));

        FrameLayout icons = new FrameLayout(getContext());
        int iconSize = (int) (28 * density);
        content.addView(icons, new LayoutParams(iconSize, iconSize));
        mArrowImageView = new ImageView(getContext());
        mArrowImageView.setImageDrawable(new ArrowDrawable(density));
        icons.addView(mArrowImageView, new FrameLayout.LayoutParams(iconSize, iconSize));
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.INVISIBLE);
        icons.addView(mProgressBar, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));

        mStatusTextView = new TextView(getContext());
        mStatusTextView.setText("下拉刷新");
        mStatusTextView.setTextColor(0xff888888);
        mStatusTextView.setPadding((int) (10 * density), 0, 0, 0);
        content.addView(mStatusTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    public void setState(int state) {
        if (state == mState) return;
        if (state == STATE_REFRESHING) {
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            smoothScrollTo(mMeasuredHeight);
        } else if (state == STATE_DONE) {
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case STATE_NORMAL:
                if (mState == STATE_RELEASE_TO_REFRESH) mArrowImageView.startAnimation(mRotateDownAnim);
                if (mState == STATE_REFRESHING) mArrowImageView.clearAnimation();
                mStatusTextView.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mArrowImageView.clearAnimation();
                mArrowImageView.startAnimation(mRotateUpAnim);
                mStatusTextView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mStatusTextView.setText("正在刷新...");
                break;
            case STATE_DONE:
                mStatusTextView.setText("刷新完成");
                break;
            default:
        }
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    /** Follows the finger while the list is pulled down at its top. */
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** Called when the finger lifts; returns true when a refresh starts. */
    public boolean releaseAction() {
        boolean startRefresh = false;
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            startRefresh = true;
        }
        smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return startRefresh;
    }

    public void refreshComplete() {
        // Nothing to close when the header is neither shown nor refreshing.
        if (mState == STATE_NORMAL && getVisibleHeight() == 0) return;
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setState(STATE_NORMAL);
                    }
                }, 300);
            }
        }, 200);
    }

    public void smoothScrollTo(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
    }

    /** A downward arrow drawn with a path, so the header needs no image resource. */
    private static class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        ArrowDrawable(float density) {
            this.density = density;
            paint.setColor(0xff888888);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float top = getBounds().top + 4 * density;
            float bottom = getBounds().bottom - 4 * density;
            float wing = 6 * density;
            Path path = new Path();
            path.moveTo(cx, top);
            path.lineTo(cx, bottom);
            path.moveTo(cx - wing, bottom - wing);
            path.lineTo(cx, bottom);
            path.lineTo(cx + wing, bottom - wing);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
