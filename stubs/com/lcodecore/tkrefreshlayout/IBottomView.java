// Stands in for TwinklingRefreshLayout's footer contract (com.lcodecore:twinklingrefreshlayout, served by no registry).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void onPullingUp(float fraction);

    void startAnim();

    void onFinish();

    void reset();
}
