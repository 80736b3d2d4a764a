/*
 * Shows one complaint category as a pull-to-refresh header above four tabbed topic lists. The
 * header holds the category's name, description, counts and up to five reporter avatars. onCreate
 * wires the title buttons, the pager and the refresh handler, then triggers an automatic refresh
 * whose handler calls loadComplaintList. A successful response is stored in categoryData.
 * setupFragments reads it on the first load, when no tabs exist yet, and updateFragments on later
 * loads, to fill each TousujianyiNewListFrg. Every request and outgoing intent takes the category
 * id from the launching intent's "categoryId" extra, falling back to 0 when it is absent.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.TopicHomeResponse;
import com.syrorix.xilin.bean.GroupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.TousujianyiNewListFrg;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YeweihuiTousuSubCategoryActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.rl_head)
    LinearLayout rlHead;
    @BindView(R.id.category_name)
    TextView categoryName;
    @BindView(R.id.category_des)
    TextView categoryDes;
    @BindView(R.id.category_member_num)
    TextView categoryMemberNum;
    @BindView(R.id.neighber_with_same_num)
    TextView neighberWithSameNum;
    @BindView(R.id.join_group)
    TextView joinGroup;
    @BindView(R.id.outer_header_container)
    LinearLayout outerHeaderContainer;
    @BindView(R.id.headers_container)
    LinearLayout headersContainer;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.refreshLayout)
    PtrClassicFrameLayout refreshLayout;


    /**
     * Tab labels. Their count drives how many fragments setupFragments builds and what getCount
     * returns. Index i here matches index i in fragments and the list chosen for it in the switch
     * statements.
     */
    private String[] tabTitles = {"热门", "最新", "已解决", "已答复"};
    /**
     * Filled once by setupFragments and empty until the first successful load, so anything
     * indexing it (the page listener, the scrollable-container setup) relies on that load having
     * run.
     */
    private List<TousujianyiNewListFrg> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Last parsed server response, read by setupFragments and updateFragments. It is replaced
     * whenever a reply parses, including replies whose ret is not "200", because the assignment
     * comes before the ret check.
     */
    TopicHomeResponse categoryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setCenterText("问题分类");
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right is resolved twice, once to test it and once to pass the result to
                // handleAuthStatus. A user without HAS_RIGHT gets that handling instead of the
                // publish screen.
                if (RoleUtils.resolveRight(RoleUtils.publishSuggestionRight) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.publishSuggestionRight));
                } else {
                    Intent intent = new Intent(YeweihuiTousuSubCategoryActivity.this, PublishSuggestionsActivity.class);
                    // Forwards the category to the publish screen. A missing id is forwarded as 0
                    // and a missing name as null.
                    intent.putExtra("categoryId", getIntent().getIntExtra("categoryId", 0));
                    intent.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
                    startActivity(intent);
                }

            }
        });

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("onPageSelected", "page:" + position);
                // Tells ScrollableLayout which fragment's list is now the scrolling container.
                // fragments.get needs setupFragments to have filled the list, which holds because
                // pages only exist once the adapter is set there.
                scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager.setCurrentItem(0);

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Delegates the pull decision to ScrollableLayout.canPtr(). When it returns false,
                // the drag does not start a refresh.
                return scrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Both the automatic refresh and a manual pull end up here. loadComplaintList
                // calls refreshComplete on every outcome so the kept header closes again.
                loadComplaintList();
            }
        });
        refreshLayout.setResistance(1.7f);//阻尼系数
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);//下拉超过头部高度的1.2倍才释放刷新
        refreshLayout.setDurationToClose(200);//关闭头部的时间 200ms
        refreshLayout.setDurationToCloseHeader(1000);//关闭刷新视图的时间 1000ms
        refreshLayout.setPullToRefresh(false);//松开后才刷新
        refreshLayout.setKeepHeaderWhenRefresh(true);//刷新时是否固定刷新视图

        // Posted with a 10 ms delay so refreshLayout.autoRefresh() runs after onCreate has returned, not
        // during it.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();

            }
        }, 10);

        joinGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users without joinGroupRight get handleAuthStatus and no request is sent.
                if (RoleUtils.resolveRight(RoleUtils.joinGroupRight) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.joinGroupRight));
                    return;
                }

                // The body is an empty JSON object, and the category id travels only in the path.
                // {id} is replaced by the intent's categoryId, so 12 gives
                // ".../category/12/joinGroup/".
                JSONObject jsonObject = new JSONObject();
                AuthHttpClient authHttpClient = new AuthHttpClient();
                authHttpClient.postJsonObject(YeweihuiTousuSubCategoryActivity.this, "/xilin/complaintsAndSuggestions/category/{id}/joinGroup/".replace("{id}", "" + getIntent().getIntExtra("categoryId", 0)), jsonObject, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        // The HTTP status code i is appended to the network error text.
                        Toast.makeText(YeweihuiTousuSubCategoryActivity.this, getResources().getString(R.string.network_error) + i, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        try {
                            GroupResponse groupResponse = new GroupResponse(s);
                            // A ret of "200" counts as success and closes this screen. Any other
                            // ret shows the error text plus the server's msg and keeps the screen
                            // open.
                            if (!TextUtils.equals("200", groupResponse.getRet())) {
                                Toast.makeText(YeweihuiTousuSubCategoryActivity.this, getResources().getString(R.string.error) + groupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                finish();
                            }
                        } catch (JSONException e) {
                            // A body that GroupResponse cannot parse is reported as a data error
                            // rather than a network error.
                            e.printStackTrace();
                            Toast.makeText(YeweihuiTousuSubCategoryActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });

    }

    /**
     * Fetches the category summary and all four tab lists in one request, then refreshes the
     * header and tabs from it. Every outcome (HTTP failure, non-200 ret, parse error, success)
     * ends with refreshComplete so the pull header closes.
     */
    public void loadComplaintList() {
        RequestParams params = new RequestParams();
        // These values are the same on each call; only categoryId varies, taken from the intent.
        params.add("id", "0");
        params.add("direction", "1");
        params.add("pageSize", "30");
        params.add("categoryId", "" + getIntent().getIntExtra("categoryId", 0));
        new AuthHttpClient().postWithParams(this, "http://203.0.113.1:18080/xilin/complaintsAndSuggestions/list/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(YeweihuiTousuSubCategoryActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // Closes the refresh header on HTTP failure. The header contents and tabs from the
                // previous load stay as they were.
                refreshLayout.refreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf", s);
                try {
                    categoryData = new TopicHomeResponse(s);
                    if (!TextUtils.equals("200", categoryData.getRet())) {
                        Toast.makeText(YeweihuiTousuSubCategoryActivity.this, getResources().getString(R.string.error) + categoryData.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        scrollableLayout.setVisibility(View.VISIBLE);
                        // Clears the avatars from the previous load so a refresh does not add a
                        // second row.
                        headersContainer.removeAllViews();
                        // Set anew on every successful load, replacing the earlier listener. It
                        // opens MessageZanListActivity with type 6 for this category id.
                        outerHeaderContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(YeweihuiTousuSubCategoryActivity.this, MessageZanListActivity.class);
                                intent.putExtra("id", getIntent().getIntExtra("categoryId", 0));
                                intent.putExtra("type", 6);
                                intent.putExtra("title", "反映过的邻居");
                                startActivity(intent);
                            }
                        });
                        // Only the first entry of getCategoryList is read, so the response is
                        // expected to contain at least one category.
                        if (categoryData.getCategoryList().get(0).getComplainUsers().size() > 0) {
                            // 最多显示5个头像
                            int n = categoryData.getCategoryList().get(0).getComplainUsers().size();
                            // Caps the avatar row at five: 3 users give 3 avatars, and 8 users
                            // give 5.
                            if (n >= 5) {
                                n = 5;
                            }
                            for (int i1 = 0; i1 < n; i1++) {
                                ImageView avatar = new ImageView(YeweihuiTousuSubCategoryActivity.this);
                                // Each avatar is 27 dp square with a 3 dp gap on its right,
                                // converted to pixels for the screen density.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dipToPx(YeweihuiTousuSubCategoryActivity.this, 27), AppUtils.dipToPx(YeweihuiTousuSubCategoryActivity.this, 27));
                                layoutParams.rightMargin = AppUtils.dipToPx(YeweihuiTousuSubCategoryActivity.this, 3);
                                ImageLoader2.loadPhoto(YeweihuiTousuSubCategoryActivity.this, categoryData.getCategoryList().get(0).getComplainUsers().get(i1).getAvatar(), avatar);
                                headersContainer.addView(avatar, layoutParams);
                            }
                        }

                        // With more than five users, the omit drawable is added after the five
                        // avatars, with no right margin. With exactly five users it is not added.
                        if (categoryData.getCategoryList().get(0).getComplainUsers().size() > 5) {
                            ImageView lastOmit = new ImageView(YeweihuiTousuSubCategoryActivity.this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dipToPx(YeweihuiTousuSubCategoryActivity.this, 27), AppUtils.dipToPx(YeweihuiTousuSubCategoryActivity.this, 27));
                            lastOmit.setImageResource(R.drawable.omit);
                            headersContainer.addView(lastOmit, layoutParams);
                        }

                        categoryName.setText(categoryData.getCategoryList().get(0).getName());
                        categoryDes.setText(categoryData.getCategoryList().get(0).getDescription());
                        categoryMemberNum.setText(categoryData.getCategoryList().get(0).getDiscussNum() + "位邻居正在讨论");
                        neighberWithSameNum.setText(categoryData.getCategoryList().get(0).getComplainNum() + "个邻居反映过");

                        // No tabs means setupWithViewPager has not run yet, i.e. this is the first
                        // successful load. In that case the fragments are created and fragment 0
                        // becomes the scroll container to match the initial page. On later loads
                        // the existing fragments are refilled in place.
                        if (tabs.getTabCount() == 0) {
                            setupFragments();
                            scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
                        } else {
                            updateFragments();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(YeweihuiTousuSubCategoryActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
                // Runs after the success, non-200 and parse-error paths alike.
                refreshLayout.refreshComplete();
            }
        });
    }

    /**
     * Refills each existing fragment with a copy of its list from the new categoryData and asks it
     * to rebind. Index 0 to 3 map to the hot, new, completed and replied lists; any other index
     * gets the hot list.
     */
    private void updateFragments() {
        for (int i = 0; i < fragments.size(); i++) {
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
                case 3:
                    list = categoryData.getRepliedList();
                    break;
                default:
                    list = categoryData.getHotList();
                    break;
            }
            // The cast requires the response to hold ArrayList instances, otherwise it throws
            // ClassCastException. clone gives each fragment a shallow copy, so adding to or
            // removing from that copy leaves categoryData's list unchanged.
            fragments.get(i).items = (ArrayList<TopicHomeResponse.TopicSummary>) ((ArrayList<TopicHomeResponse.TopicSummary>) list).clone();
            fragments.get(i).rebindAdapter();
        }
    }

    /**
     * Builds one fragment per tab title, then wires the adapter and the tabs. It is reached only
     * while no tabs exist, because each call appends to fragments and installs a new adapter.
     */
    private void setupFragments() {
        for (int i = 0; i < tabTitles.length; i++) {
            TousujianyiNewListFrg listFrg = new TousujianyiNewListFrg();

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
                case 3:
                    list = categoryData.getRepliedList();
                    break;
                default:
                    list = categoryData.getHotList();
                    break;
            }

            // Unlike updateFragments, the fragment receives categoryData's list object itself, not
            // a copy.
            listFrg.items = list;
            listFrg.setCategoryId(getIntent().getIntExtra("categoryId", 0));
            // The type is the tab index plus one: tab 0 gets 1, and tab 3 gets 4.
            int sortType = i + 1;
            listFrg.setType(sortType);
            fragments.add(listFrg);
        }
        // getItem returns the prebuilt fragment for each position. That is why updateFragments and
        // the page listener can reach the pages through fragments.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };
        // With four pages, a limit of 3 keeps every tab's fragment alive while any one is shown.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewpager);
    }
}
