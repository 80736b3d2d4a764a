/*
 * Shows the complaints-and-suggestions board: a horizontal category list above three tabbed lists
 * (hot, newest, resolved) inside a pull-to-refresh layout. onCreate configures the refresh layout
 * and schedules an automatic refresh, whose onRefreshBegin calls loadComplaints, and the response
 * is parsed into categoryData. The first successful load builds the three fragments and the pager,
 * later loads push fresh lists into the existing fragments, and the category adapter is rebuilt
 * each time. Every outcome of the request ends with refreshComplete. The title's right button
 * opens the publish screen only when the permission check passes.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.TousuCategoryAdapter;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.TopicHomeResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.TousujianyiNewListFrg;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.igexin.sdk.GTServiceManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class YeweihuiTousuActivity extends BaseActivity {
    /**
     * Tab order fixes which list each page shows: index 0 takes the hot list, 1 the new list and 2
     * the completed list, in both setupTabs and updateFragments.
     */
    private String[] tabTitles = {"热门", "最新", "已解决"};
    private FragmentPagerAdapter pagerAdapter;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.refreshLayout)
    PtrClassicFrameLayout refreshLayout;
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;

    /**
     * Filled once by setupTabs in tab order; the pager adapter and the page-change listener both
     * index into it by position.
     */
    private List<TousujianyiNewListFrg> fragments = new ArrayList<TousujianyiNewListFrg>();
    /**
     * Holds the latest parsed response; the category click handler reads it at click time, so
     * positions refer to the list from the most recent successful load.
     */
    TopicHomeResponse categoryData;
    @BindView(R.id.tousu_type)
    RecyclerView tousuType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousujianyi);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setCenterText("问题栏");
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the right is missing, the resolved status goes to handleAuthStatus and
                // PublishSuggestionsActivity is not opened.
                if (!(RoleUtils.resolveRight(RoleUtils.permissionMask29) == RoleType.HAS_RIGHT)) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask29));
                } else {
                    Intent intent = new Intent(YeweihuiTousuActivity.this, PublishSuggestionsActivity.class);
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GTServiceManager.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tousuType.setLayoutManager(linearLayoutManager);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Points the ScrollableLayout at the visible fragment so header scrolling follows
                // that page's list; pages exist only after setupTabs has set the adapter and
                // filled fragments.
                scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start a refresh only when scrollableLayout.canPtr() returns true.
                return scrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadComplaints();
            }
        });
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the pull is released rather than as
        // soon as it passes the threshold, and the header stays shown while loading.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // Posting defers autoRefresh until after onCreate returns; it triggers onRefreshBegin,
        // which performs the first load.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 10);
    }

    /**
     * Sends the same fixed id, direction and pageSize on every call, so each refresh repeats the
     * same request instead of paging onward.
     */
    public void loadComplaints() {
        RequestParams params = new RequestParams();
        AuthHttpClient client = new AuthHttpClient();
        params.add("id", "0");
        params.add("direction", "1");
        params.add("pageSize", "30");
        client.postWithParams(this,
                "http://203.0.113.10:18080/xilin/complaintsAndSuggestions/list/",
                params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, String j_in, Throwable throwable) {
                        Toast.makeText(YeweihuiTousuActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        // refreshComplete must also run on failure, otherwise the refresh header
                        // would stay open.
                        refreshLayout.refreshComplete();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String j_in) {
                        Log.d("nfnf", j_in);
                        try {
                            categoryData = new TopicHomeResponse(
                                    j_in);
                            // On a non-200 ret the existing tabs and category list are left as
                            // they were, and only the message is shown.
                            if (!TextUtils.equals("200", categoryData.getRet())) {
                                Toast.makeText(YeweihuiTousuActivity.this, getResources().getString(R.string.error) + categoryData.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                scrollableLayout.setVisibility(View.VISIBLE);
                                // A tab count of zero means no successful load has happened yet,
                                // so this load builds the fragments and makes the first one the
                                // scroll container; later refreshes update those same fragments in
                                // place.
                                if (tabs.getTabCount() == 0) {
                                    setupTabs();
                                    scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
                                } else {
                                    updateFragments();
                                }

                                // A new adapter is created on every successful load; a tap passes
                                // that category's id and name to the sub-category screen.
                                tousuType.setAdapter(new TousuCategoryAdapter(categoryData.getCategoryList(), new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent intent = new Intent(YeweihuiTousuActivity.this, YeweihuiTousuSubCategoryActivity.class);
                                        intent.putExtra("categoryId", categoryData.getCategoryList().get(position).getId());
                                        intent.putExtra("categoryName", categoryData.getCategoryList().get(position).getName());
                                        startActivity(intent);
                                    }
                                }));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(YeweihuiTousuActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                        // Reached after success, after a non-200 reply and after a parse error
                        // alike, because the catch block does not return.
                        refreshLayout.refreshComplete();
                    }
                });
    }

    /**
     * Gives each existing fragment a shallow copy of its list and rebinds its adapter; the cast
     * requires the getters to return ArrayList instances, otherwise it throws ClassCastException.
     */
    private void updateFragments() {
        for (int i = 0;i < fragments.size(); ++i) {
            List<TopicHomeResponse.TopicSummary> list;
            switch (i) {
                case 0:
                    list = categoryData.getHotList();
                    break;
                case 1:
                    list = categoryData.getNewList();
                    break;
                case 2:
                    list = categoryData.getCompletedList();
                    break;
                // Any index past 2 falls back to the hot list.
                default:
                    list = categoryData.getHotList();
                    break;
            }
            fragments.get(i).items = (ArrayList<TopicHomeResponse.TopicSummary>) ((ArrayList<TopicHomeResponse.TopicSummary>)list).clone();
            fragments.get(i).rebindAdapter();
        }
    }

    /**
     * Creates one fragment per title and gives it the response list itself, not a copy as in
     * updateFragments; its type is i + 1, so the types run from 1 to 3.
     */
    private void setupTabs() {
        for (int i = 0; i < tabTitles.length; ++i) {
            TousujianyiNewListFrg frg = new TousujianyiNewListFrg();
            List<TopicHomeResponse.TopicSummary> list;
            switch (i) {
                case 0:
                    list = categoryData.getHotList();
                    break;
                case 1:
                    list = categoryData.getNewList();
                    break;
                case 2:
                    list = categoryData.getCompletedList();
                    break;
                default:
                    list = categoryData.getHotList();
                    break;
            }
            frg.items = list;
            frg.setType(i + 1);
            fragments.add(frg);
        }
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance, so the fragments that updateFragments changes
                // later are the ones the pager shows.
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };
        // With three pages, an offscreen limit of 2 keeps every page's fragment alive whichever
        // tab is selected.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(pagerAdapter);
        // The tab labels come from getPageTitle, that is, from tabTitles.
        tabs.setupWithViewPager(viewpager);
    }
}
