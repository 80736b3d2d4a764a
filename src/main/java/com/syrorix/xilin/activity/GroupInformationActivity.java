/*
 * Shows a chat group's settings screen: it fetches the group named by the "id" intent extra and
 * fills in the member count, name, notice, allow-type label and do-not-disturb switch. Row taps
 * open the member list, an editor, a read-only text screen, a type picker or a confirm dialog.
 * Editor results return through onActivityResult under request codes 17, 34 and 51 and are posted
 * to the update endpoint. Successful updates and clears send a local GROUP_INFOMATION_CHANGED
 * broadcast that this screen's own receiver catches, so it reloads itself. groupInfo, set only by
 * loadGroupInfo, supplies the owner checks used by the click handlers.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.syrorix.xilin.bean.GroupNoticeResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for showLoading, dismissLoading and handleAuthStatus; every server call
 * goes through a fresh AuthHttpClient with a relative path built from the "id" extra.
 */
public class GroupInformationActivity extends BaseActivity {


    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.group_member)
    TextView groupMember;
    @BindView(R.id.group_notice)
    TextView groupNotice;
    @BindView(R.id.group_notice_discription)
    TextView groupNoticeDiscription;
    @BindView(R.id.allow_member)
    TextView allowMember;
    @BindView(R.id.message_quiet)
    SwitchButton messageQuiet;
    @BindView(R.id.clear_record_container)
    RelativeLayout clearRecordContainer;
    @BindView(R.id.del_and_exit)
    TextView delAndExit;
    @BindView(R.id.refresh_layout)
    NFRefreshLayout refreshLayout;

    /**
     * Stays null until the first response is parsed in loadGroupInfo; the member, allow-type, name
     * and notice branches of onViewClicked read it, so they assume a load has finished.
     */
    GroupNoticeResponse groupInfo;

    @BindView(R.id.conversation_file_container)
    RelativeLayout conversationFileContainer;
    @BindView(R.id.group_content_container)
    LinearLayout groupContentContainer;
    @BindView(R.id.group_name_container)
    RelativeLayout groupNameContainer;
    @BindView(R.id.group_notice_container)
    RelativeLayout groupNoticeContainer;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.admin_right_transfer_container)
    RelativeLayout adminRightTransferContainer;
    @BindView(R.id.allow_member_container)
    RelativeLayout allowMemberContainer;
    @BindView(R.id.group_member_container)
    RelativeLayout groupMemberContainer;
    @BindView(R.id.message_quiet_container)
    RelativeLayout messageQuietContainer;
    @BindView(R.id.admin_right_transfer)
    TextView adminRightTransfer;
    @BindView(R.id.bind_phone_number_sep)
    View bindPhoneNumberSep;
    @BindView(R.id.phone_number_sep)
    View phoneNumberSep;
    @BindView(R.id.conversation_record_container)
    RelativeLayout conversationRecordContainer;
    /**
     * Kept as fields so onDestroy can unregister the same receiver instance that onCreate
     * registered.
     */
    LocalBroadcastManager localBroadcastManager6;
    IntentFilter intentFilter6;
    BroadcastReceiver groupInfoReceiver;
    @BindView(R.id.invitaion)
    TextView invitaion;

    /**
     * Labels handed to IdentitySelectActivity; the chosen index comes back as "position", and
     * onActivityResult maps index 0 to allow type "2" and any other index to "1", so the order of
     * these entries must stay as added.
     */
    List<String> allowTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_information);
        ButterKnife.bind(this);
        allowTypes.add("全部");
        allowTypes.add("仅业主");
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("群信息");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // This receiver stays registered from here until onDestroy, so any change broadcast sent
        // in the meantime, including the ones this screen sends itself, triggers a reload.
        localBroadcastManager6 = LocalBroadcastManager.getInstance(this);
        intentFilter6 = new IntentFilter();
        intentFilter6.addAction("android.intent.action.GROUP_INFOMATION_CHANGED");
        groupInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The filter admits only this action; the check keeps the reload tied to it if
                // more actions are added to the filter.
                if ("android.intent.action.GROUP_INFOMATION_CHANGED".equals(intent.getAction())) {
                    loadGroupInfo();
                }
            }
        };
        localBroadcastManager6.registerReceiver(groupInfoReceiver, intentFilter6);


        // Only pull-down refresh is used; the onLoadMore override below just calls the adapter's
        // default.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadGroupInfo();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
        // This is where the first load comes from: starting the refresh fires onRefresh above,
        // which calls loadGroupInfo, and that call's onFinish stops the spinner.
        refreshLayout.startRefresh();

        // Fires only on user changes, because loadGroupInfo sets the switch with
        // setCheckedImmediatelyNoEvent and the rollbacks use toggleNoEvent; without that, every
        // reload or rollback would post a new request.
        messageQuiet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setDoNotDisturb(isChecked);
            }
        });


    }


    /**
     * Posts {"disturb": value} for the current group. The switch is disabled while the request is
     * in flight, so the user cannot start a second one, and is enabled again on every outcome. A
     * failure, a non-"200" result or an unparsable body flips the switch back without an event; a
     * "200" result writes the new value into the cached groups of the User singleton.
     */
    public void setDoNotDisturb(boolean disturb) {
        messageQuiet.setEnabled(false);
        String url = "/xilin/group/{id}/doNotDisturb/";
        // The "id" extra is required: if it is missing, getStringExtra gives null and
        // String.replace throws before any request is made.
        url = url.replace("{id}", getIntent().getStringExtra("id"));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("disturb", disturb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AuthHttpClient client = new AuthHttpClient();
        client.post(this, url, jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // Flips the switch back to the state it had before the user's tap, without
                // re-entering setDoNotDisturb.
                messageQuiet.toggleNoEvent();
                messageQuiet.setEnabled(true);
                Toast.makeText(GroupInformationActivity.this, GroupInformationActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("nfnf", response);
                IdResponse idResponse;
                try {
                    idResponse = new IdResponse(response);
                    // The result code is compared as a string; anything other than exactly "200"
                    // counts as a rejection and shows the server's message.
                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                        messageQuiet.toggleNoEvent();
                        Toast.makeText(GroupInformationActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();

                    } else {
                        // Walks every cached group and updates each whose id, turned into a
                        // string, equals the extra; for example group id 42 becomes "42" and
                        // matches an extra of "42".
                        for (int i = 0, length = User.getInstance().getGroups().size(); i < length; i++) {
                            if (TextUtils.equals(User.getInstance().getGroups().get(i).getId() + "", getIntent().getStringExtra("id"))) {
                                // isChecked equals the requested value here because the switch has
                                // been disabled since the request began.
                                User.getInstance().getGroups().get(i).setDisturb(messageQuiet.isChecked());
                            }
                        }

                    }
                    // Reached after both the rejected and the accepted branch, so the switch is
                    // re-enabled in either case.
                    messageQuiet.setEnabled(true);
                } catch (JSONException e) {
                    // A body that IdResponse cannot parse is handled like a rejected change: the
                    // switch is reverted and re-enabled.
                    messageQuiet.toggleNoEvent();
                    messageQuiet.setEnabled(true);
                    e.printStackTrace();
                    Toast.makeText(GroupInformationActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * One handler for six bound views, dispatched on the view id; the name, notice and allow-type
     * rows first require the permissionMask06 right.
     */
    @OnClick({R.id.allow_member_container, R.id.clear_record_container, R.id.del_and_exit, R.id.group_member_container, R.id.group_name_container, R.id.group_notice_container})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.group_member_container:
                intent = new Intent(GroupInformationActivity.this, GroupMemberListActivity.class);
                intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
                intent.putExtra("id", getIntent().getStringExtra("id"));
                // isOwner is derived from the allow type, not from user ids: allowType "1" gives
                // true and "2" gives false.
                intent.putExtra("isOwner", !"2".equals(groupInfo.getGroup().getAllowType()));
                intent.putExtra("userId", groupInfo.getGroup().getUserId());
                startActivity(intent);
                break;
            case R.id.allow_member_container:
                // Any result other than HAS_RIGHT is passed to handleAuthStatus and the click
                // stops here; resolveRight is called a second time to get that value.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask06) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask06));
                    return;
                }
                // After the permission check, only the group's owner, whose user id matches the
                // current user, opens the picker; other users get no response.
                if (groupInfo.getGroup().getUserId() == User.getInstance().getId()) {
                    intent = new Intent(GroupInformationActivity.this, IdentitySelectActivity.class);
                    intent.putExtra("data", (Serializable) allowTypes);
                    intent.putExtra("title", "请选择群成员类型");
                    // Request code 51 is matched in onActivityResult, which turns the picked index
                    // into an allow type.
                    startActivityForResult(intent, 51);
                }
                break;
            case R.id.clear_record_container:
                new MaterialDialog.Builder(GroupInformationActivity.this)
                        .content("确定要清除聊天记录吗？")
                        .contentColor(0xFF000000)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Confirming sends no request; it sends the change broadcast,
                                // which makes this screen reload, and then shows the success
                                // toast.
                                Intent intent = new Intent("android.intent.action.GROUP_INFOMATION_CHANGED");
                                LocalBroadcastManager.getInstance(GroupInformationActivity.this).sendBroadcast(intent);
                                Toast.makeText(GroupInformationActivity.this, "清除成功！", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        }).show();
                break;
            case R.id.del_and_exit:
                new MaterialDialog.Builder(GroupInformationActivity.this)
                        .content("确定要退出该群组吗？")
                        .contentColor(0xFF000000)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                JSONObject jsonObject = new JSONObject();
                                AuthHttpClient client = new AuthHttpClient();
                                // The exit request carries an empty JSON body; the group is named
                                // only by the id in the path.
                                client.post(GroupInformationActivity.this, ("/xilin/group/{id}/exit/").replace("{id}", getIntent().getStringExtra("id")), jsonObject, new TextHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                                        Toast.makeText(GroupInformationActivity.this, GroupInformationActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onStart() {
                                        // The loading dialog shown here is dismissed in onFinish,
                                        // which the handler calls after success and failure alike.
                                        showLoading("正在退出...");
                                        super.onStart();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String response) {
                                        Log.d("nfnf", response);
                                        IdResponse idResponse;
                                        try {
                                            idResponse = new IdResponse(response);
                                            if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                                Toast.makeText(GroupInformationActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            } else {

                                                // On success, the exit broadcast is sent first, then
                                                // a change broadcast flagged needRefresh, and only
                                                // then does the screen close.
                                                Intent intent = new Intent("android.intent.action.EXIT_CURRENT_GROUP");
                                                LocalBroadcastManager.getInstance(GroupInformationActivity.this).sendBroadcast(intent);

                                                Intent intent1 = new Intent("android.intent.action.GROUP_INFOMATION_CHANGED");
                                                intent1.putExtra("needRefresh", true);
                                                LocalBroadcastManager.getInstance(GroupInformationActivity.this).sendBroadcast(intent1);
                                                GroupInformationActivity.this.finish();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(GroupInformationActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        }).show();
                break;
            case R.id.group_name_container:
                if (RoleUtils.resolveRight(RoleUtils.permissionMask06) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask06));
                    return;
                }
                // Owners get an editable screen whose result comes back under request code 17;
                // other users get a read-only view with no result.
                if (groupInfo.getGroup().getUserId() == User.getInstance().getId()) {
                    Intent intent11 = new Intent(this, TipsInputActivity.class);
                    intent11.putExtra("title", "群名称");
                    intent11.putExtra("tipshint", "请输入群名称");
                    intent11.putExtra("tips", groupName.getText().toString());
                    startActivityForResult(intent11, 17);
                } else {
                    Intent intent11 = new Intent(this, TipsShowActivity.class);
                    intent11.putExtra("title", "群名称");
                    intent11.putExtra("tips", groupName.getText().toString());
                    startActivity(intent11);
                }

                break;
            case R.id.group_notice_container:
                if (RoleUtils.resolveRight(RoleUtils.permissionMask06) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask06));
                    return;
                }
                // Same split as the group name row, with request code 34 carrying the edited
                // notice back.
                if (groupInfo.getGroup().getUserId() == User.getInstance().getId()) {
                    Intent intent11 = new Intent(this, TipsInputActivity.class);
                    intent11.putExtra("title", "群公告");
                    intent11.putExtra("tipshint", "请输入群公告");
                    intent11.putExtra("tips", groupNoticeDiscription.getText().toString());
                    startActivityForResult(intent11, 34);
                } else {
                    Intent intent11 = new Intent(this, TipsShowActivity.class);
                    intent11.putExtra("title", "群公告");
                    intent11.putExtra("tips", groupNoticeDiscription.getText());
                    startActivity(intent11);
                }
                break;
        }
    }

    /**
     * Each argument left null is omitted from the JSON body, so only the fields provided change;
     * every onActivityResult branch passes exactly one non-null field. On a "200" result it sends
     * a change broadcast flagged needRefresh, which also makes this screen reload.
     */
    public void updateGroupInfo(String groupname, String allowType, String notice) {
        String url = "/xilin/group/{id}/update/";
        url = url.replace("{id}", getIntent().getStringExtra("id"));
        JSONObject jsonObject = new JSONObject();
        try {
            if (groupname != null)
                jsonObject.put("groupname", groupname);
            if (allowType != null)
                jsonObject.put("allowType", allowType);
            if (notice != null)
                jsonObject.put("notice", notice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AuthHttpClient client = new AuthHttpClient();
        client.post(this, url, jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                Toast.makeText(GroupInformationActivity.this, GroupInformationActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                // The dialog shown here is dismissed in onFinish, after success and failure alike.
                showLoading("正在更新...");
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                IdResponse idResponse;
                try {
                    idResponse = new IdResponse(response);
                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                        Toast.makeText(GroupInformationActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent("android.intent.action.GROUP_INFOMATION_CHANGED");
                        intent.putExtra("needRefresh", true);
                        // The new name travels as an extra only on a rename; updates to the notice
                        // or allow type send the broadcast without it.
                        if (groupname != null) {
                            intent.putExtra("groupname", groupname);
                        }
                        LocalBroadcastManager.getInstance(GroupInformationActivity.this).sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GroupInformationActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * GETs the info endpoint with empty params and rebuilds the visible fields from the reply. It
     * runs on the first refresh, on every pull-down and on every change broadcast.
     */
    public void loadGroupInfo() {
        RequestParams requestParams = new RequestParams();

        AuthHttpClient client = new AuthHttpClient();

        String relativeUrl = "/xilin/group/{id}/info/";
        relativeUrl = relativeUrl.replace("{id}", getIntent().getStringExtra("id"));

        client.get(this, relativeUrl, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                Toast.makeText(GroupInformationActivity.this, GroupInformationActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so the pull-down spinner always
                // stops, even after a network error.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("nfnf", response);
                try {
                    // groupInfo is replaced before the "200" check, so even a rejected reply
                    // overwrites the previous data the click handlers read.
                    groupInfo = new GroupNoticeResponse(response);

                    // This response type uses getRet and getMsg, not the getResultCode and
                    // getMessage of IdResponse, but the same "200" string rule applies.
                    if (!TextUtils.equals("200", groupInfo.getRet())) {
                        Toast.makeText(GroupInformationActivity.this, groupInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The count is shown with a suffix appended, e.g. a count of 12 becomes
                        // "12人".
                        groupMember.setText(groupInfo.getGroup().getMemberCount() + "人");
                        groupName.setText(groupInfo.getGroup().getGroupName());
                        groupNoticeDiscription.setText(groupInfo.getGroup().getNotice());

                        // allow type "2" shows as everyone, anything else as owners only
                        allowMember.setText(TextUtils.equals(groupInfo.getGroup().getAllowType(), "2") ? "全部" : "仅业主");
                        // Setting the state without an event keeps a reload from posting a
                        // do-not-disturb request.
                        messageQuiet.setCheckedImmediatelyNoEvent(groupInfo.getGroup().isDisturb());
                        // The content block becomes visible only after a successful "200" load, so
                        // a failed first load leaves it as the layout set it.
                        groupContentContainer.setVisibility(View.VISIBLE);

                        if (groupInfo.getGroup().getUserId() != User.getInstance().getId()) {
                            // Non-owners see the allow-type label without its compound drawables,
                            // matching the allow-type click, which does nothing for them.
                            allowMember.setCompoundDrawables(null, null, null, null);
                        }
                        // A "groupType" extra of "1" hides the exit row; any other value, or none,
                        // leaves it as it was.
                        if ("1".equals(getIntent().getStringExtra("groupType"))) {
                            delAndExit.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GroupInformationActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Only RESULT_OK results are acted on, so a cancelled editor or picker changes nothing. Each
     * code sends one field: 17 the name, 34 the notice, 51 the allow type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == RESULT_OK) {
            updateGroupInfo(data.getStringExtra("tips"), null, null);
        } else if (requestCode == 34 && resultCode == RESULT_OK) {
            updateGroupInfo(null, null, data.getStringExtra("tips"));
        } else if (requestCode == 51 && resultCode == RESULT_OK) {
            // The picked index maps to the server value: position 0, the first label in
            // allowTypes, sends "2", and position 1 sends "1". A missing extra defaults to 0.
            updateGroupInfo(null, data.getIntExtra("position", 0) == 0 ? "2" : "1", null);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver must be removed here or broadcasts
        // would keep reaching this finished screen.
        localBroadcastManager6.unregisterReceiver(groupInfoReceiver);
        super.onDestroy();
    }
}
