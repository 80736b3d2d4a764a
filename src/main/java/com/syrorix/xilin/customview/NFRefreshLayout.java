/*
 * Sets up a pull-to-refresh layout with a fixed look. It uses a refresh header with a custom
 * arrow, a fixed label colour and the app's grey background, turns off the over-scroll display at
 * the top, enables automatic load-more, and uses a loading view as the footer.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.syrorix.xilin.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

public class NFRefreshLayout extends TwinklingRefreshLayout {

    public NFRefreshLayout(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so the header
        // and footer setup runs whichever constructor inflation uses.
        this(context, null);
    }

    public NFRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public NFRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SinaRefreshView headerView = new SinaRefreshView(context);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745d5c);
        headerView.setBackgroundColor(getResources().getColor(R.color.graybackgroundcolor));

        this.setHeaderView(headerView);
        this.setOverScrollTopShow(false);
        this.setAutoLoadMore(true);

        LoadingView loadingView = new LoadingView(context);
        this.setBottomView(loadingView);
    }
}
