/*
 * Hosts four tabs of response orders, each a MyResponseOrderListFrg set to a state from 0 to 3, in
 * a paging view with fixed colours and sizes derived from the screen.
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

public class MyResponseOrderFrg extends Fragment {

    @BindView(R.id.fuwu_category_viewpager)
    NFViewPager fuwuCategoryViewpager;

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_service_order, container, false);
        ButterKnife.bind(this, view);

        // titles and fragments are parallel lists: entry i of one pairs with entry i of the other.
        // The states used are 0, 1, 2 and 3, as MyResponseOrderListAdapter labels them.
        titles.clear();
        // Clearing first matters because onCreateView runs again when the view is recreated while
        // these fields survive, which would otherwise add four more tabs.
        fragments.clear();
        titles.add("全部");
        fragments.add(new MyResponseOrderListFrg().setState(0));

        titles.add("待接受");
        fragments.add(new MyResponseOrderListFrg().setState(1));

        titles.add("进行中");
        fragments.add(new MyResponseOrderListFrg().setState(2));
        titles.add("未接受");
        fragments.add(new MyResponseOrderListFrg().setState(3));

        // getChildFragmentManager is used because the pages are nested inside this fragment. Sizes
        // use integer math: a 1080-pixel width gives 1080 * 6 / 100 = 64, and a 1920-pixel height
        // gives 1920 * 1.5 / 100 = 28.8, cast to 28.
        fuwuCategoryViewpager.setupPager(5000, titles, fragments, getChildFragmentManager(), 0,
                AppUtils.getScreenWidth(getActivity()) * 6 / 100,
                AppUtils.getScreenWidth(getActivity()) * 6 / 100,
                (int) (AppUtils.getScreenHeight(getActivity()) * 1.5 / 100),
                (int) (AppUtils.getScreenHeight(getActivity()) * 1.5 / 100),
                Color.rgb(245, 245, 245),
                Color.rgb(244, 68, 68),
                Color.rgb(102, 102, 102),
                Color.rgb(244, 68, 68),
                Color.rgb(245, 245, 245), 14.0F);

        return view;
    }
}
