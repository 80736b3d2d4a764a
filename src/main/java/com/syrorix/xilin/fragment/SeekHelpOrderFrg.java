/*
 * Hosts three order-list pages in a tabbed pager titled "全部", "待接受" and "进行中", each a
 * SeekHelpOrderListFrg given state 0, 1 and 2 in that order. The title and page lists are fields
 * that outlive the view, so they are emptied before each refill. The pager is then configured with
 * sizes derived from the screen and fixed colours.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 找人帮忙的订单页面
 */

public class SeekHelpOrderFrg extends Fragment {

    @BindView(R.id.fuwu_category_viewpager)
    NFViewPager fuwuCategoryViewpager;
    private List<String> titles = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_service_order, container, false);
        ButterKnife.bind(this, rootView);
        // Without clearing, a recreated view would append a second set of three tabs to the lists
        // kept from the previous view.
        titles.clear();
        fragments.clear();
        titles.add("全部");
        fragments.add(new SeekHelpOrderListFrg().setState(0));
        titles.add("待接受");
        fragments.add(new SeekHelpOrderListFrg().setState(1));
        titles.add("进行中");
        fragments.add(new SeekHelpOrderListFrg().setState(2));
        // Sizes use integer arithmetic on screen dimensions; for example, a 1080-pixel-wide screen
        // gives 1080 * 6 / 100 = 64, and a 1920-pixel-high screen gives (int) (1920 * 1.5 / 100) =
        // 28.
        fuwuCategoryViewpager.setupPager(5000, titles, fragments, getChildFragmentManager(), 0, AppUtils.getScreenWidth(getActivity()) * 6 / 100, AppUtils.getScreenWidth(getActivity()) * 6 / 100, (int) (AppUtils.getScreenHeight(getActivity()) * 1.5 / 100), (int) (AppUtils.getScreenHeight(getActivity()) * 1.5 / 100), Color.rgb(245, 245, 245), Color.rgb(244, 68, 68), Color.rgb(102, 102, 102), Color.rgb(244, 68, 68), Color.rgb(245, 245, 245), 14);
        return rootView;
    }
}
