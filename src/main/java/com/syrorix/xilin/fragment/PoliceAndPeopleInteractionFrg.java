/*
 * Builds a screen with a horizontal list of police entries above two tabbed pages of forum posts,
 * all filled from one request. loadHomeList() runs on a pull that scrollableLayout allows, on the
 * delayed auto refresh after creation, and on the published broadcast. It parses the reply into
 * interactionResponse. On a "200" reply the tabs are built once, fillPages() copies the
 * latest-reply and new lists into the two page fragments, and the police list gets a new adapter.
 * Two containers open the question list screen with type 1 or 2.
 */
package com.syrorix.xilin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.MyPoliceQuestionListActivity;
import com.syrorix.xilin.adapter.PoliceListAdapter;
import com.syrorix.xilin.bean.PoliceListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.igexin.sdk.GTServiceManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PoliceAndPeopleInteractionFrg extends Fragment {

    @BindView(R.id.rl_head)
    LinearLayout rlHead;
    @BindView(R.id.tousu_type)
    RecyclerView tousuType;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.refreshLayout)
    PtrClassicFrameLayout refreshLayout;
    @BindView(R.id.outer_container)
    LinearLayout outerContainer;
    @BindView(R.id.my_question_list_container)
    LinearLayout myQuestionListContainer;
    @BindView(R.id.my_reported_clue_container)
    LinearLayout myReportedClueContainer;
    LocalBroadcastManager localBroadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver refreshReceiver;
    /**
     * Last parsed home-list reply; fillPages() reads it, so it must be set before fillPages()
     * runs.
     */
    PoliceListResponse interactionResponse;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Its length fixes the number of pages and tabs built in setupTabs() and the count returned by
     * the pager adapter.
     */
    private String[] tabTitles = new String[]{
            "最新答复", "最新问题"
    };

    /**
     * Filled once in setupTabs(); each index matches the tab position used by the pager adapter
     * and the page-change listener.
     */
    private List<PoliceAnswerListFrg> pageFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_police_and_people_interaction, container, false);
        ButterKnife.bind(this, v);

        myQuestionListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyPoliceQuestionListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });


        myReportedClueContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyPoliceQuestionListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });


        // Horizontal so the police entries scroll sideways in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GTServiceManager.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tousuType.setLayoutManager(linearLayoutManager);

        refreshLayout.setLastUpdateTimeRelateObject(this);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Points scrollableLayout at the selected page's content so scrolling follows the
                // visible tab; pages exist only after setupTabs() has filled pageFragments.
                scrollableLayout.getHelper().setCurrentScrollableContainer(pageFragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when scrollableLayout.canPtr() returns true.
                return scrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh, pulled or automatic, reloads the whole home list.
                loadHomeList();
            }
        });
        // Pull tuning: the header must be pulled past 1.2 times its height, the refresh starts on
        // release rather than mid-pull, and the header stays shown while loading.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        // Posted with a 10 ms delay so autoRefresh() runs after onCreateView has returned the view, not
        // during inflation. The receiver below calls the same autoRefresh().
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 10);



        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUBLISHED_POLICE_AND_PEOPLE_INTERACTION");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only this action triggers autoRefresh(), which reaches loadHomeList() through
                // the handler above.
                if ("android.intent.action.PUBLISHED_POLICE_AND_PEOPLE_INTERACTION".equals(intent.getAction())) {
                    Log.d("nfnf", "警民互动首页刷新了");
                    refreshLayout.autoRefresh();
                }
            }
        };
        // Paired with the unregisterReceiver call in onDestroyView.
        localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);


        return v;
    }

    public void loadHomeList() {
        RequestParams params = new RequestParams();
        // id, lastReplyId and pageSize are sent as fixed values on every call; nothing here
        // changes them for later pages.
        params.add("id", "0");
        params.add("lastReplyId", "0");
        params.add("pageSize", "30");

        new AuthHttpClient().postWithParams(getActivity(),
                "http://203.0.113.1:18080/xilin/p2p/message/homeList/",
                params,

                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        // Returns early when detached, before this method's refreshComplete();
                        // onFinish() still ends the refresh.
                        if (getActivity() == null) {
                            return;
                        }
                        Log.d("nfnf", response);
                        try {
                            interactionResponse = new PoliceListResponse(response);
                            // The result is compared as the string "200"; any other value shows
                            // the server message and leaves the tabs and lists as they were.
                            if (!TextUtils.equals("200", interactionResponse.getResult())) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.error) + interactionResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {

                                // Made visible on each "200" reply.
                                scrollableLayout.setVisibility(View.VISIBLE);

                                // The tab count acts as a built-once flag. On the first good reply
                                // the count is 0 and setupTabs() adds 2 tabs; on later replies the
                                // count is 2, so the pages are only refilled.
                                if (tabs.getTabCount() == 0) {
                                    setupTabs();
                                    scrollableLayout.getHelper().setCurrentScrollableContainer(pageFragments.get(0));
                                }

                                //refresh the data shown in the pages
                                fillPages();
                                // The police list adapter is replaced on each reply, and its item
                                // clicks do nothing.
                                tousuType.setAdapter(new PoliceListAdapter(interactionResponse.getPoliceList(), new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {

                                    }
                                }));


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both the success path and the parse-error path; onFinish() below
                        // calls it as well.
                        refreshLayout.refreshComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Failures only toast; onFinish() closes the refresh header.
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // loopj calls onFinish() after both success and failure, so the header
                        // closes on every outcome.
                        refreshLayout.refreshComplete();
                        super.onFinish();
                    }
                });
    }

    private void fillPages() {

        // Index 0 gets getLastReplyList() with type 1 and index 1 gets getNewList() with type 2;
        // any further index would keep the last-reply list it starts with.
        for (int i = 0; i < pageFragments.size(); i++) {

            List<PoliceListResponse.ForumPost> forumPosts = interactionResponse.getLastReplyList();
            //first tab: latest answers
            if (i == 0) {
                forumPosts = interactionResponse.getLastReplyList();
                pageFragments.get(i).setType(1);
            }
            //second tab: latest questions
            else if (i == 1) {
                forumPosts = interactionResponse.getNewList();
                pageFragments.get(i).setType(2);
            }
            // Each page gets its own shallow clone of its list, so changing a page's list leaves
            // interactionResponse untouched. The cast needs the reply lists to be ArrayList
            // instances.
            pageFragments.get(i).getResponse().setList((ArrayList) ((ArrayList) forumPosts).clone());
            pageFragments.get(i).refreshAdapter();
        }
    }

    /**
     * Must run only once: a second call would add more fragments to pageFragments while the
     * adapter count stays at tabTitles.length. The tab-count check in loadHomeList keeps it to one
     * call.
     */
    private void setupTabs() {

        //add fragment for each tab
        for (int i = 0; i < tabTitles.length; i++) {
            PoliceAnswerListFrg frg = new PoliceAnswerListFrg();
            pageFragments.add(frg);
        }

        //add tabs
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };

        // A limit of 2 keeps both pages' fragments alive while either one is shown.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(pagerAdapter);
        // The tab labels come from getPageTitle(), which reads tabTitles.
        tabs.setupWithViewPager(viewpager);

        scrollableLayout.getHelper().setCurrentScrollableContainer(pageFragments.get(0));
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onCreateView so the broadcast stops calling autoRefresh()
        // on this view.
        localBroadcastManager.unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }
}
