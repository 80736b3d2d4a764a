/*
 * Shows the owners' committee member list, with a join or invite button and a header menu whose
 * only handled entry lets the user leave the committee. onCreate sets the role-dependent button
 * state, wires pull-to-refresh to loadMembers and starts the first load. It also registers a local
 * broadcast receiver that reloads the list when a join is published. Each successful load stores
 * the parsed response in a field and installs a new adapter whose row clicks read from that field.
 * onResume and a successful exit both recompute the role-dependent UI from the User singleton, and
 * call(View, int) drives the exit flow.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.YeweihuiMemberListAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.MemberListResponse2;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two Droppy interfaces are what make this activity the popup's listener: call(View, int)
 * receives menu item clicks and call() receives the dismiss notification.
 */
public class YeweihuiMemberListActivity extends BaseActivity implements DroppyMenuPopup.OnDismissCallback, DroppyClickCallbackInterface {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.recommand_list)
    XRecyclerView recommandList;
    @BindView(R.id.op_btn)
    TextView opBtn;
    @BindView(R.id.op_sep)
    View opSep;
    /**
     * Last successfully parsed member list; it is replaced only when the server returns "200", and
     * row clicks index into its members.
     */
    MemberListResponse2 response;
    /**
     * Reassigned on every successful load, because each load builds a fresh adapter instead of
     * updating the old one.
     */
    YeweihuiMemberListAdapter adapter;
    LocalBroadcastManager broadcastManager;
    /**
     * Filter and receiver are kept as fields so that onDestroy unregisters the same receiver
     * instance that onCreate registered.
     */
    IntentFilter intentFilter23;
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_member_list);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setCenterText("业主委员会委员");
        title.setRightImage(R.drawable.rightlist);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new popup on each tap of the right title image, anchored on that image
                // and filled from the menu resource; this activity receives both the item clicks
                // and the dismiss call.
                new DroppyMenuPopup.Builder(YeweihuiMemberListActivity.this, v)
                        .fromMenu(R.menu.yeweihui_member_list)
                        .triggerOnAnchorClick(true)
                        .setOnClick(YeweihuiMemberListActivity.this)
                        .setOnDismissCallback(YeweihuiMemberListActivity.this)
                        .setPopupAnimation(new DroppyFadeInAnimation())
                        .setYOffset(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStatusBarHeight(YeweihuiMemberListActivity.this) : 0)
                        .build()
                        .show();

            }
        });
        // Defaults to the non-member state before the role scan, so a user with no matching role
        // keeps the "立即入驻" (join now) label and a hidden menu icon.
        title.rightImage.setVisibility(View.GONE);
        opBtn.setText("立即入驻");
        // The role scan reads the User singleton, so it reflects whatever user data was last
        // parsed into it.
        List<User.RolesBean> roles = User.getInstance().getRoles();
        for (int i = 0; i < roles.size(); i++) {
            // Any one of the three owners' committee role codes switches to the member state. For
            // roles [X, OWNERS_COMMITTEE_DIRECTOR], index 0 fails, index 1 matches, and the button
            // becomes "邀请" (invite) with the menu icon shown. There is no break, so several
            // matching roles just set the same state again.
            if (TextUtils.equals("OWNERS_COMMITTEE_MEMBER", roles.get(i).getCode()) || TextUtils.equals("OWNERS_COMMITTEE_DIRECTOR", roles.get(i).getCode()) || TextUtils.equals("OWNERS_COMMITTEE_DEPUTYDIRECTOR", roles.get(i).getCode())) {
                opBtn.setText("邀请");
                title.rightImage.setVisibility(View.VISIBLE);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recommandList.setLayoutManager(linearLayoutManager);
        // Only pull-to-refresh is used, so onLoadMore below is left empty.
        recommandList.setLoadingMoreEnabled(false);
        recommandList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Every pull passes method 0. Only method 1 suppresses the data-error toast in
                // loadMembers, so pulls always report parse failures.
                loadMembers(true, 0);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Empty placeholder adapter so the list has an adapter before the first response arrives;
        // it is replaced on the first successful load.
        recommandList.setAdapter(new YeweihuiMemberListAdapter(null, null, null));
        // Must come after setLoadingListener: the refresh starts the pull cycle that reaches
        // onRefresh and therefore performs the first load.
        recommandList.refresh();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter23 = new IntentFilter();
        intentFilter23.addAction("android.intent.action.PUBLISHED_RUZHU");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Double-checks the action even though the filter only admits this one, then
                // reloads through the same refresh path as a user pull.
                if ("android.intent.action.PUBLISHED_RUZHU".equals(intent.getAction())) {
                    recommandList.refresh();
                }
            }
        };
        broadcastManager.registerReceiver(receiver, intentFilter23);
    }

    /**
     * Posts a fixed "type" of "1" and forwards method to postWithCache. The refresh flag is not
     * read here. On success the list is rebuilt from the response. Failures and non-"200" codes
     * show a toast and keep the current list. Every outcome ends the refresh spinner.
     */
    public void loadMembers(final boolean refresh, final int method) {
        RequestParams params = new RequestParams();
        params.add("type", "1");
        Log.d("nfnf", params.toString());
        new AuthHttpClient().postWithCache(this, "/xilin/ownersCommittee/members/list/", params, method, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network failure: report it and stop both the refresh and load-more indicators so
                // the list does not stay in a loading state.
                Toast.makeText(YeweihuiMemberListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                recommandList.refreshComplete();
                recommandList.loadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    final MemberListResponse2 parsed = new MemberListResponse2(responseString);
                    //返回码不为200，就报错

                    if (!TextUtils.equals("200", parsed.getRetCode())) {
                        // Non-"200" return code: the server message is shown after the generic
                        // error text, and both response and adapter keep their previous values.
                        Toast.makeText(YeweihuiMemberListActivity.this, getResources().getString(R.string.error) + parsed.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The field is assigned before the adapter is built because the row click
                        // listener below reads members from this field, not from the local
                        // variable.
                        response = parsed;

                        // A new adapter is installed on each success, with the member list plus
                        // two click listeners: a row click and a second, no-op one.
                        recommandList.setAdapter(adapter = new YeweihuiMemberListAdapter(response.getMembers(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(YeweihuiMemberListActivity.this, OtherPersonIndexActivity.class);
                                // position indexes directly into response.getMembers(), the same
                                // list given to the adapter, and the member's user id is passed as
                                // the "id" extra.
                                intent.putExtra("id", response.getMembers().get(position).getUserId());
                                startActivity(intent);
                            }
                        }, new OnItemClickListener() {
                            // The adapter's second click callback is accepted but does nothing.
                            @Override
                            public void onItemClick(View view, int position) {
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that fails JSON parsing shows the data-error toast unless method is
                    // 1, and the list is left unchanged either way.
                    if (method != 1) {
                        Toast.makeText(YeweihuiMemberListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // Reached after success, after a non-"200" code and after a parse error, so the
                // spinner stops in every success-callback path.
                recommandList.refreshComplete();
                recommandList.loadMoreComplete();
            }
        });
    }

    @Override
    protected void onResume() {

        // Runs the same role scan as onCreate on every resume, so the button and menu icon follow
        // role changes made while another screen was on top. The reset before the loop is what
        // turns the member state back off.
        title.rightImage.setVisibility(View.GONE);
        opBtn.setText("立即入驻");
        List<User.RolesBean> roles = User.getInstance().getRoles();
        for (int i = 0; i < roles.size(); i++) {
            if (TextUtils.equals("OWNERS_COMMITTEE_MEMBER", roles.get(i).getCode()) || TextUtils.equals("OWNERS_COMMITTEE_DIRECTOR", roles.get(i).getCode()) || TextUtils.equals("OWNERS_COMMITTEE_DEPUTYDIRECTOR", roles.get(i).getCode())) {
                opBtn.setText("邀请");
                title.rightImage.setVisibility(View.VISIBLE);

            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the local broadcast manager would
        // keep a reference to this destroyed activity's receiver.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @OnClick(R.id.op_btn)
    public void onClick(View view) {
        // Stays null for any view id other than op_btn, so the check at the end starts nothing in
        // that case.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.op_btn:
                // Non-members go to the join screen by default. The role loop below overrides this
                // with the member-selection screen for any committee role, matching the "邀请"
                // (invite) label set earlier.
                intent = new Intent(this, YeweihuiRuzhuActivity.class);
                List<User.RolesBean> roles = User.getInstance().getRoles();
                for (int i = 0; i < roles.size(); i++) {
                    if (TextUtils.equals("OWNERS_COMMITTEE_MEMBER", roles.get(i).getCode()) || TextUtils.equals("OWNERS_COMMITTEE_DIRECTOR", roles.get(i).getCode()) || TextUtils.equals("OWNERS_COMMITTEE_DEPUTYDIRECTOR", roles.get(i).getCode())) {
                        intent = new Intent(this, YeweihuiRuzhuInviteMemberSelectActivity.class);
                    }
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Menu item callback from the popup; only the exit item is handled, so other item ids fall
     * through and do nothing.
     */
    @Override
    public void call(View view, int itemId) {
        switch (itemId) {
            case R.id.yeweihuituichu:
                // Asks "您确定要退出业委会吗？" (are you sure you want to leave the committee?). Only the
                // positive button sends a request; the negative button just closes the dialog.
                new MaterialDialog.Builder(this)

                        .content("您确定要退出业委会吗？")
                        .contentColor(Color.BLACK)
                        .positiveText("退出")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The matching dismissLoading is in the onFinish() override of this
                                // handler.
                                showLoading("正在退出");
                                // The exit request carries an empty JSON object as its body.
                                JSONObject jo = new JSONObject();

                                new AuthHttpClient().postJsonObject(YeweihuiMemberListActivity.this, "/xilin/ownersCommittee/members/exit/", jo,new TextHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                                        // The HTTP status code is appended to the network-error
                                        // text. The loading indicator is closed in onFinish, not
                                        // here.
                                        Toast.makeText(YeweihuiMemberListActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFinish() {
                                        // onFinish runs after either onSuccess or onFailure, so
                                        // the loading indicator opened by showLoading is always
                                        // closed exactly here.
                                        dismissLoading();
                                        super.onFinish();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                                        Log.d("nfnf", responseString);
                                        try {
                                            // The response is parsed as a user lookup; a
                                            // JSONException skips to the data-error toast and
                                            // leaves the UI untouched.
                                            UserLookupResponse createAddressListResponse = new UserLookupResponse(responseString,"id");
                                            if (!TextUtils.equals("200", createAddressListResponse.getRet())) {
                                                Toast.makeText(YeweihuiMemberListActivity.this, getResources().getString(R.string.error) + createAddressListResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                            } else {

                                                // The returned user replaces the singleton's data
                                                // first, so the role scan below sees the roles after
                                                // leaving.
                                                User.getInstance().parseUser(createAddressListResponse.getUser());
                                                // Resets to the non-member state and then rescans,
                                                // the same two-step pattern as onCreate and
                                                // onResume. If the server still returns a committee
                                                // role, the invite state comes back.
                                                opBtn.setText("立即入驻");
                                                title.rightImage.setVisibility(View.GONE);
                                                List<User.RolesBean> roles = User.getInstance().getRoles();
                                                for (int i = 0; i < roles.size(); i++) {
                                                    if (TextUtils.equals("OWNERS_COMMITTEE_MEMBER", roles.get(i).getCode()) || TextUtils.equals("OWNERS_COMMITTEE_DIRECTOR", roles.get(i).getCode()) || TextUtils.equals("OWNERS_COMMITTEE_DEPUTYDIRECTOR", roles.get(i).getCode())) {
                                                        opBtn.setText("邀请");
                                                        title.rightImage.setVisibility(View.VISIBLE);

                                                    }
                                                }
                                                Toast.makeText(YeweihuiMemberListActivity.this, "成功退出业委会！", Toast.LENGTH_SHORT).show();
                                                // Reloads the member list through the pull-refresh
                                                // path so it reflects the exit.
                                                recommandList.refresh();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(YeweihuiMemberListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        })
                        .negativeText("不退出")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Popup dismiss callback; nothing needs cleanup when the menu closes.
     */
    @Override
    public void call() {
    }
}
