/*
 * A ScrollView that passes every scroll position change to one optional listener, along with
 * itself and the new and old offsets.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.syrorix.xilin.listener.OnScrollChangedListener;

public class ObservableScrollView extends ScrollView {

    private OnScrollChangedListener scrollListener = null;
    public ObservableScrollView(Context context) {
        super(context);
    }
    public ObservableScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    /**
     * 自己创建了一个回调方式
     */
    public void setScrollViewListener(OnScrollChangedListener listener){
        // Replaces any earlier listener; passing null turns the callbacks off.
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scrolling behaves as in a plain ScrollView.
        if(scrollListener != null){
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

}
