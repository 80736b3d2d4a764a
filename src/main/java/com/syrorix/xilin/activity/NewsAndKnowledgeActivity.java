/*
 * Shows four NewsAndKnowledgeListFrg pages, for category ids 10 to 13, in a pager with four tab
 * labels. Tab i and page i share the index i. A tab click moves the pager, and every page change
 * marks only the matching tab as selected.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NoScrollViewPager;
import com.syrorix.xilin.fragment.NewsAndKnowledgeListFrg;

import java.util.ArrayList;
import java.util.List;

public class NewsAndKnowledgeActivity extends BaseActivity {

  @BindView(R.id.title) CustTitle title;
  @BindView(R.id.tab1) TextView tab1;
  @BindView(R.id.tab2) TextView tab2;
  @BindView(R.id.tab3) TextView tab3;
  @BindView(R.id.tab4) TextView tab4;
  @BindView(R.id.news_viewpager) NoScrollViewPager newsViewpager;
  FragmentPagerAdapter pagerAdapter;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_news_and_knowledge);
    ButterKnife.bind(this);
    title.setLeftImage(R.drawable.cancel);
    title.setCenterText("知识资讯");
    title.setOnClickLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // The tabs are listed in the same order as the fragments added below, so an array index is
    // also a page index.
    tabs = new TextView[]{
        tab1, tab2, tab3, tab4
    };
    fragments.add(new NewsAndKnowledgeListFrg().setCategoryId(10));
    fragments.add(new NewsAndKnowledgeListFrg().setCategoryId(11));
    fragments.add(new NewsAndKnowledgeListFrg().setCategoryId(12));
    fragments.add(new NewsAndKnowledgeListFrg().setCategoryId(13));
    // The first tab is marked by hand because onPageSelected does not run for the initial page.
    tabs[0].setSelected(true);
    pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        return fragments.size();
      }

      @Override
      public Fragment getItem(int position) {
        return fragments.get(position);
      }
    };
    // With a limit of 3 and four pages, every page stays loaded while the pager moves.
    newsViewpager.setOffscreenPageLimit(3);
    newsViewpager.setAdapter(pagerAdapter);
    newsViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // For example, position 2 marks only tab3 as selected and clears the other three.
      @Override
      public void onPageSelected(int position) {
        final int len = tabs.length;
        for (int i = 0; i < len; i++) {
          if (position == i) {
            tabs[i].setSelected(true);
          } else {
            tabs[i].setSelected(false);
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Both lists are created during construction, before onCreate fills them.
   */
  List<NewsAndKnowledgeListFrg> fragments = new ArrayList<>();
  TextView[] tabs = null;
  /**
   * Maps the clicked tab's id to its page index.
   */
  @OnClick({R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4})
  public void onViewClicked(View view) {
    int position = 0;
    switch (view.getId()) {
      case R.id.tab1:
        position = 0;
        break;
      case R.id.tab2:
        position = 1;
        break;
      case R.id.tab3:
        position = 2;
        break;
      case R.id.tab4:
        position = 3;
        break;
    }
    // The page changes only if it differs from the current one, and onPageSelected then updates
    // the tab highlighting.
    if (newsViewpager.getCurrentItem() != position) {
      newsViewpager.setCurrentItem(position);
    }
  }
}
