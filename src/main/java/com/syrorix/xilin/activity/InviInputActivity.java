/*
 * Checks an invitation code and then, once the user confirms the community it names, joins it. The
 * confirm button's handler checks that the code is eight ASCII letters or digits and posts it to
 * the invitation detail path. On a "200" reply it shows a dialog with the community name from
 * CommunityResponse. Confirming posts the code as JSON to the authenticate path. On a "200" reply
 * from LoginResponse2, the activity opens CourtConfirmActivity with details from
 * AppUtils.getCurrentCommunity() and closes. Each request shows a loading indicator from onStart
 * until onFinish.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.syrorix.xilin.bean.CommunityResponse;
import com.syrorix.xilin.bean.LoginResponse2;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class InviInputActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    /**
     * From the "channelflag" extra, default 0; a positive value is forwarded to the next screen
     * and also triggers an address-list refresh broadcast.
     */
    int channelFlag;

    @BindView(R.id.invi_code)
    EditText inviCode;
    /**
     * Parsed detail reply; the confirmation dialog reads the community name from it.
     */
    CommunityResponse invitationResponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviinput);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        // Back does not simply close: it opens PositionActivity and then finishes, so the user
        // lands on that screen.
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InviInputActivity.this,PositionActivity.class);
                startActivity(intent);
                finish();
            }
        });
        title.setCenterText("输入邀请码");

        channelFlag = getIntent().getIntExtra("channelflag",0);
    }
    /**
     * Only goto_confirm is wired to this method, through the binding class's debounced listener.
     */
    @OnClick({R.id.goto_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goto_confirm:
                // The code must be exactly eight letters or digits. For example, "AB12cd34"
                // passes, but "AB12cd3" or "AB12-d34" only shows a toast and sends nothing.
                if(!AppUtils.matchesRegex("^[0-9a-zA-Z]{8}$",inviCode.getText().toString())){
                    AppUtils.showToast(InviInputActivity.this,"请输入正确的邀请码！");
                }else {
                    RequestParams rp = new RequestParams();
                    rp.add("code", inviCode.getText().toString());
                    new AuthHttpClient().postWithParams(InviInputActivity.this, "http://203.0.113.10:18080/xilin/invitation/detail/", rp, new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                            Toast.makeText(InviInputActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            // Runs after success or failure, so the loading indicator is always
                            // removed.
                            super.onFinish();
                            dismissLoading();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading("验证中...");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            Log.d("nfnf", response);
                            try {
                                invitationResponse = new CommunityResponse(response);
                                // A reply other than "200" shows the server message and leaves the
                                // user on this screen to try another code.
                                if (!TextUtils.equals("200", invitationResponse.getCode())) {
                                    Toast.makeText(InviInputActivity.this, getResources().getString(R.string.error) + invitationResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Nothing is joined until the positive button is pressed; the
                                    // negative button only dismisses the dialog.
                                    new MaterialDialog.Builder(InviInputActivity.this)
                                            .title("提醒")
                                            .content("您要加入的小区是："+invitationResponse.getCommunity().getName())
                                            .positiveText("确认加入")
                                            .negativeText("我再想想")
                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                    JSONObject jo = new JSONObject();
                                                    // The catch is there only because put declares the
                                                    // checked JSONException; the key is a constant.
                                                    try {
                                                        jo.put("code",inviCode.getText().toString());

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    new AuthHttpClient().postJsonObject(InviInputActivity.this, "/xilin/location/authenticate/", jo, new TextHttpResponseHandler() {
                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                                                            Toast.makeText(InviInputActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onStart() {
                                                            super.onStart();
                                                            showLoading("正在加入...");
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            super.onFinish();
                                                            dismissLoading();
                                                        }

                                                        @Override
                                                        public void onSuccess(int statusCode, Header[] headers, String response) {

                                                            Log.d("nfnf", "sendid:" + response);
                                                            try {
                                                                LoginResponse2 loginResponse = new LoginResponse2(response);

                                                                // Any result code other than "200" shows the server
                                                                // message, and the user stays here.
                                                                if (!TextUtils.equals("200", loginResponse.getResultCode())) {
                                                                    Toast.makeText(InviInputActivity.this, getResources().getString(R.string.error) + loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Intent intent = new Intent(InviInputActivity.this, CourtConfirmActivity.class);
                                                                    // The broadcast goes through LocalBroadcastManager,
                                                                    // so only receivers registered inside this app's
                                                                    // process get the refresh.
                                                                    if(channelFlag >0) {
                                                                        intent.putExtra("channelflag", channelFlag);
                                                                        Intent refresh = new Intent("android.intent.action.REFRESH_ADDRESS_LIST");
                                                                        LocalBroadcastManager.getInstance(InviInputActivity.this).sendBroadcast(refresh);
                                                                    }
                                                                    // All four extras are read from
                                                                    // AppUtils.getCurrentCommunity() rather than from
                                                                    // invitationResponse.
                                                                    intent.putExtra("buildings", AppUtils.getCurrentCommunity().getBuildings());
                                                                    intent.putExtra("name", AppUtils.getCurrentCommunity().getName());
                                                                    intent.putExtra("id", AppUtils.getCurrentCommunity().getId());
                                                                    intent.putExtra("userCommunityId", AppUtils.getCurrentCommunity().getUserCommunityId());
                                                                    startActivity(intent);
                                                                    // Finishing means Back from CourtConfirmActivity
                                                                    // does not return to this input screen.
                                                                    finish();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                Toast.makeText(InviInputActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();

                                                            }
                                                        }
                                                    });
                                                    // The dialog closes as soon as the join request is
                                                    // started; the loading indicator covers the wait for
                                                    // the reply.
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                }
                            } catch (JSONException e) {
                                // A detail reply that CommunityResponse cannot parse shows a
                                // data-error toast, and no dialog opens.
                                e.printStackTrace();
                                Toast.makeText(InviInputActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
        }
    }
}
