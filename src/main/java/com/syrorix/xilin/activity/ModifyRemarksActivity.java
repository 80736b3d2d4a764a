/*
 * Lets the user type a remark and submit it to the owners committee members' remarks endpoint,
 * returning RESULT_OK to the caller on success. The right title button calls submitRemarks with
 * that path. submitRemarks wraps the input text under "remarks" in a JSON object and posts it. It
 * shows a loading dialog from onStart until onFinish. On resultCode "200" it sets the result and
 * finishes. The left title button finishes without a result, and the only field sent is the remark
 * text.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

//修改业主备注
public class ModifyRemarksActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.tips_input)
    EditText tipsInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the tips input layout, and the title and hint set below turn it into a remarks
        // form.
        setContentView(R.layout.activity_tips_input);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setCenterText("修改备注");
        title.setRightText("确定");
        tipsInput.setHint("请输入备注");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRemarks("/xilin/ownersCommittee/members/remarks/modify/");
            }
        });

    }


    /**
     * url is the server path to post to, and the input text is sent as typed, even when empty.
     */
    public void submitRemarks(String url) {
        JSONObject object = new JSONObject();
        try {
            object.put("remarks", tipsInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AuthHttpClient client = new AuthHttpClient();
        client.postJsonObject(ModifyRemarksActivity.this, url, object, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                Toast.makeText(ModifyRemarksActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Paired with dismissLoading in onFinish, which runs after both success and
                // failure, so the dialog is closed either way.
                showLoading("修改中");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                Log.d("nfnf", responseBody);
                try {
                    IdResponse idResponse = new IdResponse(responseBody);
                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                        // Only the server's message is shown here, without the error prefix used
                        // elsewhere in this screen.
                        Toast.makeText(ModifyRemarksActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ModifyRemarksActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The result intent has no extras, so the caller learns only that the
                        // change succeeded.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ModifyRemarksActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
