/*
 * Reuses the XRecyclerView arrow refresh header with load-more wording. setState switches the
 * arrow, the progress bar and the status text by state, and keeps the previous state in mState,
 * which decides the arrow animation.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;

public class LoadMoreHeader extends ArrowRefreshHeader {
    public LoadMoreHeader(Context context) {
        super(context);
    }

    public LoadMoreHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /*
     * 更新状态
     */
    @Override
    public void setState(int state) {
        // A repeated call with the same state returns at once, so no animation restarts.
        if (state == mState) return ;

        if (state == 2) {	// 显示进度
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            // Scrolls the header open to its full measured height while loading.
            smoothScrollTo(mMeasuredHeight);
        } else if(state == 3) {
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {	// 显示箭头图片
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        switch(state){
            case 0:
                // Coming back from state 1 rotates the arrow down, while coming back from state 2
                // only stops any running animation.
                if (mState == 1)
                    mArrowImageView.startAnimation(mRotateDownAnim);
                if (mState == 2)
                    mArrowImageView.clearAnimation();
                // The text reads "pull down to load more", and states 1, 2 and 3 read "release to
                // load more", "loading" and "loading complete".
                mStatusTextView.setText("下拉加载更多");
                break;
            case 1:
                if (mState != 1) {
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mRotateUpAnim);
                    mStatusTextView.setText("松开加载更多");
                }
                break;
            case 2:
                mStatusTextView.setText("正在加载");
                break;
            case 3:
                mStatusTextView.setText("加载完成");
                break;
            default:
        }

        // mState is assigned only here, so every check above compares against the value from the
        // previous call.
        mState = state;
    }


}
