/*
 * Collects a group name and a member-type choice, lets the user pick members on another screen,
 * then posts the new group to the server and opens its chat. Each of the three child screens is
 * started for a result, and onActivityResult tells them apart by request code. The name lives in
 * the groupName view and the choice in memberLimitIndex, and both are read back when the request
 * body is built. The current user is put in preSelectedMembers at start, so the member picker
 * receives them as already chosen. On a successful reply the user's own chat record is created or
 * refreshed in the local box before the chat screen starts.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ChatType;
import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.bean.GroupResponse;
import com.syrorix.xilin.bean.ImUserBean;
import com.syrorix.xilin.bean.ImUserBeanEntityInfo;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.group_name_container)
    RelativeLayout groupNameContainer;
    @BindView(R.id.group_member_limit)
    TextView groupMemberLimit;
    @BindView(R.id.group_member_limit_container)
    RelativeLayout groupMemberLimitContainer;
    /**
     * Request codes for the three child screens. onActivityResult matches on them, so each must
     * differ from the others.
     */
    public static int REQUEST_GROUP_NAME = 1;
    public static int REQUEST_MEMBER_LIMIT = 2;
    public static int REQUEST_SELECT_MEMBERS = 3;
    /**
     * Labels for the member-type picker. The picker returns a position into this list, and
     * memberLimitIndex holds that position.
     */
    List<String> memberLimitOptions = new ArrayList<>();
    /**
     * 0 selects the first option and is also the value used if the picker is never opened.
     * getRequestJson maps 0 to allowType "2" and any other index to "1". The member picker gets
     * isOwner true for every index except 0.
     */
    int memberLimitIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        ButterKnife.bind(this);
        // The current user is added by id alone before anything is selected, so the picker always
        // receives them under preSelectusers.
        UserProfile userProfile = new UserProfile();
        userProfile.setId(User.getInstance().getId());
        preSelectedMembers.add(userProfile);
        memberLimitOptions.add("全部");
        memberLimitOptions.add("仅业主");
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("创建群");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightText("下一步");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is refused while the name is empty. In the shown code the name is only set
                // from the TipsInputActivity result, so the user must pass through that screen
                // first.
                if (TextUtils.isEmpty(groupName.getText().toString())) {
                    Toast.makeText(CreateGroupActivity.this, "请输入群名称！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent jumpIntent = new Intent(CreateGroupActivity.this, GroupMemberSelectActivity.class);
                // selectedMembers starts empty and is replaced by each picker result, so opening
                // the picker again starts from the previous selection.
                jumpIntent.putExtra("selectusers", (Serializable) selectedMembers);
                jumpIntent.putExtra("preSelectusers", (Serializable) preSelectedMembers);
                jumpIntent.putExtra("isOwner", memberLimitIndex != 0);
                jumpIntent.putExtra("title", "选择群成员");
                startActivityForResult(jumpIntent, REQUEST_SELECT_MEMBERS);
            }
        });
        // When the current community reports identity "2", the member-type row is hidden.
        // memberLimitIndex then stays 0, which sends allowType "2".
        if ("2".equals(AppUtils.getCurrentCommunity().getIdentity())) {
            groupMemberLimitContainer.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves both rows and picks by view id. Each row opens a child screen whose
     * answer arrives in onActivityResult.
     */
    @OnClick({R.id.group_name_container, R.id.group_member_limit_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.group_name_container:
                Intent intent1 = new Intent(CreateGroupActivity.this, TipsInputActivity.class);
                intent1.putExtra("title", "群名称");
                intent1.putExtra("tipshint", "请输入群名称");
                startActivityForResult(intent1, REQUEST_GROUP_NAME);
                break;
            case R.id.group_member_limit_container:
                Intent intent = new Intent(CreateGroupActivity.this, IdentitySelectActivity.class);
                intent.putExtra("data", (Serializable) memberLimitOptions);
                intent.putExtra("title", "请选择群成员类型");
                startActivityForResult(intent, REQUEST_MEMBER_LIMIT);
                break;
        }
    }

    /**
     * selectedMembers becomes the userIds of the request. preSelectedMembers only ever holds the
     * current user and is passed to the picker.
     */
    List<UserProfile> selectedMembers = new ArrayList<>();
    List<UserProfile> preSelectedMembers = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a back press, leave all state unchanged.
        if (requestCode == REQUEST_GROUP_NAME && resultCode == RESULT_OK) {
            groupName.setText(data.getStringExtra("tips"));
        } else if (requestCode == REQUEST_MEMBER_LIMIT && resultCode == RESULT_OK) {
            // A missing position falls back to 0. The value indexes memberLimitOptions, so the
            // picker must return 0 or 1.
            memberLimitIndex = data.getIntExtra("position", 0);
            groupMemberLimit.setText(memberLimitOptions.get(memberLimitIndex));
        } else if (requestCode == REQUEST_SELECT_MEMBERS && resultCode == RESULT_OK) {
            // The picker's list replaces selectedMembers before getRequestJson reads it, so the
            // request carries the latest selection.
            selectedMembers = (List<UserProfile>) data.getSerializableExtra("data");
            // Group creation starts as soon as members come back, with no separate confirm step. A
            // failure leaves the user here to press Next again.
            new AuthHttpClient().postJsonObject(CreateGroupActivity.this, "/xilin/group/add/", this.getRequestJson(), new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // The HTTP status is appended to the error text. For example, a 500 reply
                    // shows the network error message followed by 500.
                    Toast.makeText(CreateGroupActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }

                // The loading text is shown before delegating to the base method. The onFinish() override
                // dismisses it after its own base call.
                @Override
                public void onStart() {
                    showLoading("正在创建群组...");
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.d("nfnf", responseString);
                    try {
                        GroupResponse groupResponse = new GroupResponse(responseString);
                        // The ret field, not the HTTP status, decides success. Any value other
                        // than "200" shows the server's message and stays on this screen.
                        if (!TextUtils.equals("200", groupResponse.getRet())) {
                            Toast.makeText(CreateGroupActivity.this, groupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // The group id from the reply becomes the chat target. The group name
                            // is read back from the view, and the creator name comes from the
                            // current user.
                            ChatUserInfo chatUserInfo = new ChatUserInfo("", groupResponse.getGroup().getGroupId(), ChatType.TYPE_DISCUSS.typeName,
                                    groupName.getText().toString(),
                                    User.getInstance().getName());

                            //跳转到具体聊天界面
                            Bundle bundle = new Bundle();
                            bundle.putInt("xilinUserId", User.getInstance().getId());//当前用户ID
                            bundle.putString("avator", User.getInstance().getAvator());
                            bundle.putString("nickname", User.getInstance().getName());
                            bundle.putString("groupname", groupName.getText().toString());
                            bundle.putString("groupId", groupResponse.getGroup().getGroupId() + "");//群组ID
                            bundle.putString("id", groupResponse.getGroup().getId() + "");
                            // Looks up this user's chat record by hx username and creates one if
                            // none exists. In either case the fields are overwritten with the
                            // current user's data and saved before the chat screen starts.
                            ImUserBean imUserBean = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();
                            if (imUserBean == null) {
                                imUserBean = new ImUserBean();
                            }
                            imUserBean.setName(User.getInstance().getName());
                            imUserBean.setAvator(User.getInstance().getAvator());
                            imUserBean.setImUserId(User.getInstance().getHxUsername());
                            imUserBean.setXilinUserId(User.getInstance().getId() + "");
                            SyrorixApplication.getInstance().getImUserBox().put(imUserBean);
                            ChatActivity.start(CreateGroupActivity.this, chatUserInfo, bundle);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(CreateGroupActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Builds the body from current state: the name from the view, allowType from memberLimitIndex,
     * and userIds from selectedMembers' ids in order. For example, index 1 with members 5 and 9
     * gives allowType "1" and userIds [5,9]. A JSONException is printed and the partly filled
     * object is still returned.
     */
    private JSONObject getRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupname", groupName.getText().toString());
            jsonObject.put("allowType", memberLimitIndex == 0 ? "2" : "1");
            JSONArray jsonArray = new JSONArray();
            for (int i = 0, size = selectedMembers.size(); i < size; i++) {
                jsonArray.put(selectedMembers.get(i).getId());
            }
            jsonObject.put("userIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
