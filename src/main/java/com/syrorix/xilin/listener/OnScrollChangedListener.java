/*
 * Callback for an ObservableScrollView scroll, giving the new left and top offsets followed by the
 * old ones.
 */
package com.syrorix.xilin.listener;

import com.syrorix.xilin.customview.ObservableScrollView;

public interface OnScrollChangedListener {
    void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt);

}
