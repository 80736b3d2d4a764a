/*
 * Displays one committee-member application passed in the "data" extra and lets the viewer pass or
 * reject it. onCreate fills the bound views from the application and picks which rows and buttons
 * are visible from the "type" extra (default 1) and the application's state string. Passing calls
 * submitAudit with a type-specific path, while rejecting opens ReasonInputActivity and waits for
 * its result. A successful pass, or a RESULT_OK from the reason screen, closes this screen, and a
 * successful pass first sends the local ADMIN_YEWEIHUI_MEMBER_CONFIRM broadcast.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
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
import butterknife.OnClick;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.UserResponse3;
import com.syrorix.xilin.bean.CommitteeMemberListResponse.CommitteeMemberApply;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

public class YeweihuiMemberConfirmDetailActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.user_header)
    ImageView userHeader;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.real_name)
    TextView realName;
    @BindView(R.id.real_name_container)
    LinearLayout realNameContainer;
    @BindView(R.id.position_container)
    LinearLayout positionContainer;
    @BindView(R.id.idnumber)
    TextView idnumber;
    @BindView(R.id.position)
    TextView position;
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.confirm_user)
    TextView confirmUser;
    @BindView(R.id.confirm_time)
    TextView confirmTime;
    @BindView(R.id.do_not_pass_through)
    TextView doNotPassThrough;
    @BindView(R.id.pass_through)
    TextView passThrough;
    @BindView(R.id.apply_reason)
    TextView applyReason;
    /**
     * Set once in onCreate from the intent and read again by the click handler, so it must be
     * non-null before any click arrives.
     */
    CommitteeMemberApply applyInfo;
    @BindView(R.id.opbutton_container)
    LinearLayout opbuttonContainer;
    @BindView(R.id.position_container_sep)
    View positionContainerSep;
    @BindView(R.id.apply_reason_container)
    LinearLayout applyReasonContainer;
    @BindView(R.id.apply_reason_sep)
    View applyReasonSep;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.id_number_sep)
    View idNumberSep;
    @BindView(R.id.id_number_container)
    LinearLayout idNumberContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_member_confirm_detail);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("申请信息");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The "data" extra must hold a serialized CommitteeMemberApply; every line below
        // dereferences it, and the reviewer label also needs getOperator() to be non-null.
        applyInfo = (CommitteeMemberApply) getIntent().getSerializableExtra("data");
        ImageLoader2.loadPhoto(this, applyInfo.getAvatar(), userHeader);
        // Only type 1 shows the position row and its separator; because the default is 1, an
        // intent without "type" shows it too.
        if (getIntent().getIntExtra("type", 1) == 1) {
            positionContainer.setVisibility(View.VISIBLE);
            positionContainerSep.setVisibility(View.VISIBLE);
        } else {
            positionContainer.setVisibility(View.GONE);
            positionContainerSep.setVisibility(View.GONE);
        }
        userName.setText(applyInfo.getName());
        realName.setText(applyInfo.getRealname());
        idnumber.setText(applyInfo.getIdNumber());
        position.setText(applyInfo.getPosition());
        confirmTime.setText(applyInfo.getAuthenticateTime());
        confirmUser.setText("审核人：" + applyInfo.getOperator().getName());

        // Traced: type 1 shows position only, type 2 shows apply reason and ID number but not
        // position, and any other value hides all three rows.
        if (getIntent().getIntExtra("type", 1) == 2) {
            applyReasonContainer.setVisibility(View.VISIBLE);
            applyReasonSep.setVisibility(View.VISIBLE);
            idNumberContainer.setVisibility(View.VISIBLE);
            idNumberSep.setVisibility(View.VISIBLE);
            applyReason.setText(applyInfo.getApplyReason());
        } else {
            idNumberContainer.setVisibility(View.GONE);
            idNumberSep.setVisibility(View.GONE);
            applyReasonContainer.setVisibility(View.GONE);
            applyReasonSep.setVisibility(View.GONE);
            // The reason text is filled in both branches, so it is ready even while its container
            // is hidden.
            applyReason.setText(applyInfo.getApplyReason());
        }
        // State "2" is the only one that offers the pass and reject buttons and hides every review
        // outcome field; all other states show the outcome instead.
        if (TextUtils.equals("2", applyInfo.getState())) {
            result.setVisibility(View.GONE);
            reason.setVisibility(View.GONE);
            confirmUser.setVisibility(View.GONE);
            confirmTime.setVisibility(View.GONE);
            opbuttonContainer.setVisibility(View.VISIBLE);
            passThrough.setVisibility(View.VISIBLE);
            doNotPassThrough.setVisibility(View.VISIBLE);
        } else {
            passThrough.setVisibility(View.GONE);
            doNotPassThrough.setVisibility(View.GONE);
            // The state string is used as an index into STATUS_LABELS, so it must parse as an int
            // within the array's bounds; e.g. state "3" shows STATUS_LABELS[3] after the prefix.
            result.setText("审核结果：" + DisplayConstants.STATUS_LABELS[Integer.parseInt(applyInfo.getState())]);
            result.setVisibility(View.VISIBLE);
            // State "6" still shows the result and time but not the reviewer name.
            if (TextUtils.equals("6", applyInfo.getState())) {
                confirmUser.setVisibility(View.GONE);
            } else {
                confirmUser.setVisibility(View.VISIBLE);
            }

            confirmTime.setVisibility(View.VISIBLE);

            opbuttonContainer.setVisibility(View.GONE);
            // The rejection reason appears only when getNotpassReason() is non-empty;
            // TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(applyInfo.getNotpassReason())) {
                reason.setVisibility(View.GONE);
            } else {
                reason.setVisibility(View.VISIBLE);
                reason.setText(applyInfo.getNotpassReason());
            }

        }

    }

    /**
     * Posts an empty JSON body to path s and handles the reply asynchronously; callers pass a path
     * with the application id already filled in. A transport failure only shows a toast and leaves
     * the screen open for another try.
     */
    public void submitAudit(String s) {
        JSONObject obj = new JSONObject();
        new AuthHttpClient().postJsonObject(this, s, obj, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(YeweihuiMemberConfirmDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("nfnf", response);
                // The reply format follows the type extra: type 2 is read as IdResponse with
                // getResultCode, all others as UserResponse3 with getRet. In both, only the string
                // "200" counts as success, and any other code shows the server's message.
                if (getIntent().getIntExtra("type", 1) == 2) {
                    try {
                        IdResponse idResponse = new IdResponse(response);
                        if (!TextUtils.equals("200", idResponse.getResultCode())) {
                            Toast.makeText(YeweihuiMemberConfirmDetailActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            // The broadcast is sent only on success and before finish(), and
                            // LocalBroadcastManager delivers it only within this app.
                            Intent intent = new Intent("android.intent.action.ADMIN_YEWEIHUI_MEMBER_CONFIRM");
                            LocalBroadcastManager.getInstance(YeweihuiMemberConfirmDetailActivity.this).sendBroadcast(intent);
                            Toast.makeText(YeweihuiMemberConfirmDetailActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        // A body that cannot be parsed as JSON is reported as a data error, not a
                        // network error.
                        e.printStackTrace();
                        Toast.makeText(YeweihuiMemberConfirmDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                } else {//业委会成员
                    try {
                        UserResponse3 result = new UserResponse3(response);
                        if (!TextUtils.equals("200", result.getRet())) {
                            Toast.makeText(YeweihuiMemberConfirmDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent("android.intent.action.ADMIN_YEWEIHUI_MEMBER_CONFIRM");
                            LocalBroadcastManager.getInstance(YeweihuiMemberConfirmDetailActivity.this).sendBroadcast(intent);
                            Toast.makeText(YeweihuiMemberConfirmDetailActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(YeweihuiMemberConfirmDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

    }

    /**
     * The avatar and the name share one case that opens OtherPersonIndexActivity with the
     * applicant's user id, not the application id used by the other two cases.
     */
    @OnClick({R.id.user_header, R.id.user_name, R.id.do_not_pass_through, R.id.pass_through})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_header:
            case R.id.user_name:
                Intent intent = new Intent(this, OtherPersonIndexActivity.class);
                intent.putExtra("id", applyInfo.getUserId());
                startActivity(intent);
                break;
            case R.id.do_not_pass_through://拒绝
                // Rejection goes to ReasonInputActivity with the application id and the same type,
                // under request code 1; this screen closes only if that activity returns
                // RESULT_OK.
                Intent intent2 = new Intent(this, ReasonInputActivity.class);
                intent2.putExtra("id", applyInfo.getId());
                intent2.putExtra("type", getIntent().getIntExtra("type", 1));
                startActivityForResult(intent2, 1);
                break;
            case R.id.pass_through://同意
                // Example: type 1 with id 42 posts to /xilin/ownersCommittee/members/42/pass/, and
                // any other type posts to /xilin/ownersCommittee/members/sponsor/42/pass/.
                if (getIntent().getIntExtra("type", 1) == 1) {
                    submitAudit("/xilin/ownersCommittee/members/{id}/pass/".replace("{id}", applyInfo.getId() + ""));
                } else {
                    submitAudit("/xilin/ownersCommittee/members/sponsor/{id}/pass/".replace("{id}", applyInfo.getId() + ""));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result of RESULT_OK closes this screen;
        // ReasonInputActivity is the only activity started for a result here.
        if(resultCode==RESULT_OK)
        finish();
    }
}
