/*
 * Lets the signed-in user change their password. The account line shows the phone number from the
 * User singleton. On commit, the screen checks that both new-password entries match. It then
 * encrypts the old and new passwords, joined by "#", with RsaUtil into one "password" field and
 * posts it as JSON. A "200" resultCode shows a success toast and closes the screen. Any other
 * code, a network failure or an unparsable reply only shows a toast.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RsaUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.account)
    TextView account;
    @BindView(R.id.old_password)
    EditText oldPassword;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.repeat_new_password)
    EditText repeatNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("修改密码");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        account.setText("账号：" + User.getInstance().getPhoneNumber());
    }

    @OnClick(R.id.commit)
    public void onClick() {
        // Only the two new entries are compared, so two empty entries pass. For example, "abc" and
        // "abd" stop here with a toast, and no request is sent.
        if (!TextUtils.equals(newPassword.getText().toString(), repeatNewPassword.getText().toString())) {
            Toast.makeText(this, "新密码不一致！", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // Old and new passwords travel in one encrypted string, old first. For example, "old1"
            // and "new2" encrypt as "old1#new2".
            object.put("password", RsaUtil.rsaEncrypt(oldPassword.getText().toString() + "#" + newPassword.getText().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AuthHttpClient client = new AuthHttpClient();
        client.postJsonObject(this, "/xilin/user/password/modify/", object, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                Toast.makeText(ModifyPasswordActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                try {
                    IdResponse idResponse = new IdResponse(responseBody);
                    // Success is judged by the body's resultCode equal to the string "200", not by
                    // the HTTP status.
                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                        Toast.makeText(ModifyPasswordActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ModifyPasswordActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ModifyPasswordActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
