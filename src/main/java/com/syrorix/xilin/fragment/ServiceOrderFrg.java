/*
 * Builds one ServiceOrderListFrg page per entry of DisplayConstants.ORDER_FILTER_TABS and shows
 * them in a tabbed pager. The type field picks the tab titles: 0 takes them from
 * ORDER_FILTER_TABS, and any other value takes ORDER_TAB_LABELS at the same index. Each page also
 * receives its tab index and that type. The title and page lists are fields, so they are emptied
 * first to keep a recreated view from duplicating tabs.
 */
package com.syrorix.xilin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFViewPager;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.DisplayConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 便民服务的订单页面
 */

public class ServiceOrderFrg extends Fragment {

    @BindView(R.id.fuwu_category_viewpager)
    NFViewPager fuwuCategoryViewpager;
    private List<String> titles = new ArrayList<String>();
    private List<Fragment> pages = new ArrayList<Fragment>();
    private int type;

    public ServiceOrderFrg() {

    }

    /**
     * Must be called before the view is created, because onCreateView reads type; it returns this
     * for chaining.
     */
    public ServiceOrderFrg setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_service_order, container, false);
        ButterKnife.bind(this, rootView);
        titles.clear();
        pages.clear();
        // The tab count always comes from ORDER_FILTER_TABS, so ORDER_TAB_LABELS needs at least as
        // many entries when type is not 0.
        for (int i = 0; i < DisplayConstants.ORDER_FILTER_TABS.length; i++) {
            if (type == 0) {
                titles.add(DisplayConstants.ORDER_FILTER_TABS[i]);
            } else {
                titles.add(DisplayConstants.ORDER_TAB_LABELS[i]);
            }
            ServiceOrderListFrg frg = new ServiceOrderListFrg();
            frg.setTabIndex(i);
            frg.setListType(type);
            pages.add(frg);
        }
        // The same screen-derived sizes as the help-order pager, for example 1080 * 6 / 100 = 64
        // on a 1080-pixel-wide screen.
        fuwuCategoryViewpager.setupPager(5000, titles, pages, getChildFragmentManager(), 0, AppUtils.getScreenWidth(getActivity()) * 6 / 100, AppUtils.getScreenWidth(getActivity()) * 6 / 100, (int) (AppUtils.getScreenHeight(getActivity()) * 1.5 / 100), (int) (AppUtils.getScreenHeight(getActivity()) * 1.5 / 100), Color.rgb(245, 245, 245), Color.rgb(244, 68, 68), Color.rgb(102, 102, 102), Color.rgb(244, 68, 68), Color.rgb(245, 245, 245), 14);
        return rootView;
    }

}
