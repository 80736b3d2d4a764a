package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.syrorix.xilin.R;
import com.syrorix.xilin.fragment.GuideSwitcherFragment;

/**
 * The guide shown at the first start of a version: three swipeable pages. The last page's enter
 * button (GuideSwitcherFragment) reads this activity's intent extras ("stepflag", "regist",
 * "name", "buildings", "id") to decide where to go, so the intent is kept as WelcomeActivity sent
 * it.
 */
public class GuidActivity extends BaseActivity {

    ViewPager viewPager;

    private int[] pages = new int[]{R.drawable.prologue1, R.drawable.prologue2, R.drawable.prologue3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new GuideSwitcherFragment().setImageResId(pages[position]);
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }
}
