package com.syrorix.xilin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;

/**
 * An arrow header that shows "load more" wording in place of refresh texts.
 */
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
        // A repeated state is ignored, so animations are not restarted.
        if (state == d) return ;

        if (state == 2) {	// 显示进度
            a.clearAnimation();
            a.setVisibility(View.INVISIBLE);
            b.setVisibility(View.VISIBLE);
            a(g);
        } else if(state == 3) {
            a.setVisibility(View.INVISIBLE);
            b.setVisibility(View.INVISIBLE);
        } else {	// 显示箭头图片
            a.setVisibility(View.VISIBLE);
            b.setVisibility(View.INVISIBLE);
        }

        switch(state){
            case 0:
                if (d == 1)
                    a.startAnimation(f);
                if (d == 2)
                    a.clearAnimation();
                c.setText("下拉加载更多");
                break;
            case 1:
                if (d != 1) {
                    a.clearAnimation();
                    a.startAnimation(e);
                    c.setText("松开加载更多");
                }
                break;
            case 2:
                c.setText("正在加载");
                break;
            case 3:
                c.setText("加载完成");
                break;
            default:
        }

        // d is assigned only here, so every check above compares against the value from the
        // previous call.
        d = state;
    }


}
