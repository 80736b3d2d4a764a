/*
 * Collects a rejection reason and posts it as JSON to one of four server paths, chosen by the
 * "type" extra, with the "id" extra filled into the path. Tapping the right title button calls
 * submitReason. Its response handler reads "type" again to choose which response class parses the
 * reply and which local broadcast it sends. On a "200" result it shows a toast, sets RESULT_OK and
 * finishes; otherwise it shows the server message and stays open, so the user can edit the text
 * and retry.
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

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.UserResponse3;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ReasonInputActivity extends BaseActivity {


    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.tips_input)
    EditText tipsInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_input);
        // This must run after setContentView so title and tipsInput find their views; every
        // following line dereferences them.
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setCenterText("请输入原因");
        title.setRightText("确定");

        tipsInput.setHint("请输入原因");

        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type defaults to 1 when the extra is absent, and a value outside 1 to 4 matches
                // no case, so the button does nothing. The id defaults to 0, and replace inserts
                // its decimal text: type 3 with id 42 posts to /xilin/user/community/42/notpass/.
                switch (getIntent().getIntExtra("type", 1)) {
                    case 1:
                        submitReason("/xilin/ownersCommittee/members/{id}/notpass/".replace("{id}", "" + getIntent().getIntExtra("id", 0)));
                        break;

                    case 2:
                        submitReason("/xilin/ownersCommittee/members/sponsor/{id}/notpass/".replace("{id}", "" + getIntent().getIntExtra("id", 0)));
                        break;
                    case 3:
                        submitReason("/xilin/user/community/{userCommunityId}/notpass/".replace("{userCommunityId}", "" + getIntent().getIntExtra("id", 0)));
                        break;
                    case 4:
                        submitReason("/xilin/user/communityAuth/{userCommunityId}/notpass/".replace("{userCommunityId}", "" + getIntent().getIntExtra("id", 0)));
                        break;
                }
            }
        });

    }

    /**
     * Sends the field's text under the key notpassReason through AuthHttpClient.postJsonObject.
     * The text goes as typed, so an empty field sends an empty string. The reply is handled below
     * with its own type dispatch.
     */
    public void submitReason(String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("notpassReason", tipsInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AuthHttpClient().postJsonObject(this, url, jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure only shows a toast; the screen and the typed text stay, so
                // tapping the button again resends.
                Toast.makeText(ReasonInputActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);

                // Type is re-read from the same intent, so it matches the path chosen in onCreate.
                // Type 2 replies are parsed as UserResponse3 and checked with getRet; all other
                // types use IdResponse and getResultCode.
                if (getIntent().getIntExtra("type", 1)==2){
                    try {
                        UserResponse3 uResponse2 = new UserResponse3(responseString);
                        if (TextUtils.equals("200", uResponse2.getRet())) {
                            //通知其他相关Activity刷新数据
                            Intent localIntent = new Intent("android.intent.action.ADMIN_YEWEIHUI_MEMBER_CONFIRM");
                            // LocalBroadcastManager delivers this intent only to receivers
                            // registered inside this app's process.
                            LocalBroadcastManager.getInstance(ReasonInputActivity.this).sendBroadcast(localIntent);
                            Toast.makeText(ReasonInputActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                            //设置返回结果
                            Intent data = new Intent();
                            // The result carries no extras, so the caller sees only RESULT_OK;
                            // without this call, finishing would report RESULT_CANCELED.
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            Toast.makeText(ReasonInputActivity.this, uResponse2.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that can't be parsed gives a data-error toast, and the screen
                        // stays open.
                        Toast.makeText(ReasonInputActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }else if (getIntent().getIntExtra("type", 1)==3 || getIntent().getIntExtra("type", 1)==4) {
                    try {
                        IdResponse idResponse = new IdResponse(responseString);
                        if (TextUtils.equals("200", idResponse.getResultCode())) {
                            //通知其他相关Activity刷新数据
                            Intent localIntent = new Intent("android.intent.action.ADMIN_USER_CONFIRM");
                            LocalBroadcastManager.getInstance(ReasonInputActivity.this).sendBroadcast(localIntent);
                            Toast.makeText(ReasonInputActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                            //设置返回结果
                            Intent data = new Intent();
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            Toast.makeText(ReasonInputActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ReasonInputActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }

                }else {
                    try {
                        IdResponse idResponse = new IdResponse(responseString);
                        if (TextUtils.equals("200", idResponse.getResultCode())) {
                            //通知其他相关Activity刷新数据
                            Intent localIntent = new Intent("android.intent.action.ADMIN_YEWEIHUI_MEMBER_CONFIRM");
                            LocalBroadcastManager.getInstance(ReasonInputActivity.this).sendBroadcast(localIntent);
                            Toast.makeText(ReasonInputActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                            //设置返回结果
                            Intent data = new Intent();
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            Toast.makeText(ReasonInputActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ReasonInputActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
