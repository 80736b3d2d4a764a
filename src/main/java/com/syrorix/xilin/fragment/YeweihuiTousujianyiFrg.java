/*
 * Builds a tabbed pager with one YeweihuiTousujianyiListFrg per process status label, each
 * filtering by its tab index plus one. The pager setup matches WuyeTousuFrg except for two values:
 * the argument after the child fragment manager, 1 here, and the last colour.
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

public class YeweihuiTousujianyiFrg extends Fragment {

    @BindView(R.id.fuwu_category_viewpager)
    NFViewPager fuwuCategoryViewpager;

    private List<String> titles;
    private List<Fragment> pages;

    public YeweihuiTousujianyiFrg() {
        super();
        this.titles = new ArrayList<>();
        this.pages = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_service_order, container, false);
        ButterKnife.bind(this, view);

        // The lists persist across view recreation, so they are emptied before refilling to avoid
        // duplicate tabs.
        titles.clear();
        pages.clear();
        for (int i = 0; i < DisplayConstants.PROCESS_STATUS_LABELS.length; i++) {
            titles.add(DisplayConstants.PROCESS_STATUS_LABELS[i]);
            YeweihuiTousujianyiListFrg subFrg = new YeweihuiTousujianyiListFrg();
            // The tab at index 0 gets category 1. Each list fragment sends its category as the
            // request state and compares it with the cid of refresh broadcasts.
            subFrg.setCategory(i + 1);
            pages.add(subFrg);
        }
        // Width-based sizes use integer math, so a 720 px width gives 43. Height-based ones are
        // truncated, so a 1280 px height gives 19.2, cast to 19.
        fuwuCategoryViewpager.setupPager(5000, titles, pages, getChildFragmentManager(), 1,
                AppUtils.getScreenWidth(getActivity()) * 6 / 100,
                AppUtils.getScreenWidth(getActivity()) * 6 / 100,
                (int) (AppUtils.getScreenHeight(getActivity()) * 1.5 / 100),
                (int) (AppUtils.getScreenHeight(getActivity()) * 1.5 / 100),
                Color.rgb(255, 255, 255),
                Color.rgb(255, 106, 106),
                Color.rgb(102, 102, 102),
                Color.rgb(255, 106, 106),
                Color.rgb(255, 255, 255),
                16.0f);

        return view;
    }
}
