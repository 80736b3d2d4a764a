/*
 * Shows a pager with two help-request lists, each a LinliQiuzhuListFrg, under two fixed titles;
 * the second list has finished set to true. Both pages are child fragments handed to
 * NFStableWidthViewPager.setup together with sizes taken from the screen and the tab colors.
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
import com.syrorix.xilin.customview.NFStableWidthViewPager;
import com.syrorix.xilin.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LinliQiuzhuFrg extends Fragment {

    List<String> titles = new ArrayList<String>();
    List<Fragment> fragments = new ArrayList<Fragment>();
    @BindView(R.id.qiuzhu_category_viewpager)
    NFStableWidthViewPager qiuzhuCategoryViewpager;


    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_linli_qiuzhu, container, false);
        ButterKnife.bind(this, rootView);
        // The lists are fields and onCreateView runs again whenever the view is recreated for the
        // same fragment, so without clearing them the pager would get four titles and pages.
        titles.clear();
        fragments.clear();
        titles.add("最新求助");
        titles.add("成功求助");
        LinliQiuzhuListFrg finised = new LinliQiuzhuListFrg();
        finised.finished = true;
        // Fragments line up with titles by index: the plain list goes under the first title and
        // the finished one under the second.
        fragments.add(new LinliQiuzhuListFrg());
        fragments.add(finised);
        // Sizes come from the screen: on a 1080×1920 screen this passes 540 (half the width) and
        // 28 (1920 × 1.5 / 100 = 28.8, cut to an int).
        qiuzhuCategoryViewpager.setup(123, titles, fragments, getChildFragmentManager(), 1, AppUtils.getScreenWidth(getActivity()) / 2, (int) (AppUtils.getScreenHeight(getActivity()) * 1.5 / 100), Color.rgb(102, 102, 102), Color.rgb(226, 106, 106), Color.rgb(102, 102, 102), Color.rgb(226, 106, 106), 16f);
        return rootView;
    }
}
