// Stands in for TwinklingRefreshLayout's header contract (com.lcodecore:twinklingrefreshlayout, served by no registry).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction = pulled height / refresh height; 1 or more means "release to refresh". */
    void onPullingDown(float fraction);

    void startAnim();

    void onFinish();

    void reset();
}
