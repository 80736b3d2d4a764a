/*
 * Hosts two UserConfirmListFrg pages in a tabbed pager: the first uses default settings and the
 * second has verifiedList set to true.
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

public class UserConfirmFrg extends Fragment {

    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.qiuzhu_category_viewpager)
    NFStableWidthViewPager qiuzhuCategoryViewpager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rtnView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_linli_qiuzhu, container, false);
        ButterKnife.bind(this, rtnView);
        // onCreateView can run again on the same instance when the view is recreated, and these
        // lists are fields, so they are cleared before adding to avoid doubled tabs.
        titles.clear();
        fragments.clear();
        titles.add("待审核");
        titles.add("已审核");
        fragments.add(new UserConfirmListFrg());
        UserConfirmListFrg frg = new UserConfirmListFrg();
        frg.verifiedList = true;
        fragments.add(frg);
        // The pages are managed by the child fragment manager, so they belong to this fragment.
        // Two arguments come from the screen size: a width of 1080 gives 540, and a height of 1920
        // gives 28 after the int cast.
        qiuzhuCategoryViewpager.setup(123, titles, fragments, getChildFragmentManager(), 1, AppUtils.getScreenWidth(getActivity()) / 2, (int) (1.5 * (double) AppUtils.getScreenHeight(getActivity()) / 100), Color.rgb(102, 102, 102), Color.rgb(226, 106, 106), Color.rgb(102, 102, 102), Color.rgb(226, 106, 106), 16);
        return rtnView;
    }

}
