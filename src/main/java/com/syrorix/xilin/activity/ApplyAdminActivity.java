/*
 * Collects a real name, an ID card number and a self-introduction, checks them, and posts them as
 * JSON to the admin application endpoint. Values already stored in the User singleton prefill the
 * name and ID fields and lock them. A reply whose ret is "200" goes to onApplySucceeded, which
 * opens the success screen and closes this form. Other replies, parse errors and network failures
 * stay on the form and show a toast. The loading dialog spans the request from onStart to
 * onFinish.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.IdCardValidator;
import com.syrorix.xilin.utils.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyAdminActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.user_header)
    ImageView userHeader;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.yeweihui_tips)
    TextView yeweihuiTips;
    @BindView(R.id.real_name_input)
    EditText realNameInput;
    @BindView(R.id.nickname_container)
    LinearLayout nicknameContainer;
    @BindView(R.id.apply_reason)
    EditText applyReason;
    @BindView(R.id.apply_reason_container)
    LinearLayout applyReasonContainer;
    @BindView(R.id.idcard_input)
    EditText idcardInput;
    @BindView(R.id.join_now)
    TextView joinNow;
    @BindView(R.id.cancel)
    TextView cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_apply);
        ButterKnife.bind(this);

        // A stored value is shown and locked so it cannot be edited before sending. When nothing
        // is stored, the field stays empty and editable.
        if (!TextUtils.isEmpty(User.getInstance().getRealname())) {
            realNameInput.setText(User.getInstance().getRealname());
            realNameInput.setEnabled(false);
        }
        if (!TextUtils.isEmpty(User.getInstance().getIdnumber())) {
            idcardInput.setText(User.getInstance().getIdnumber());
            idcardInput.setEnabled(false);
        }

        ImageLoader2.loadPhoto(this, User.getInstance().getAvator(), userHeader);
        userName.setText(User.getInstance().getName());
        // With a current community, the header line becomes address, a space, then the name;
        // address A and name N give "A N". Without one it shows only the name.
        if (AppUtils.getCurrentCommunity() != null) {
            yeweihuiTips.setText("欢迎您申请小区管理员！");
            userName.setText(AppUtils.getCurrentCommunity().getAddress() + " " + User.getInstance().getName());
        }

        // Puts the cursor after any text already in the reason field.
        applyReason.setSelection(applyReason.getText().toString().length());
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setCenterText("申请小区管理员");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        joinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure: name length, then
                // IdCardValidator.isValid, then reason length. Lengths count UTF-16 chars, so a
                // one-character name such as "李" fails here, and a reason needs at least 20
                // characters.
                if (realNameInput.getText().toString().length() < 2) {
                    Toast.makeText(ApplyAdminActivity.this, "请输入2-10位真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }

                new IdCardValidator();
                if (!IdCardValidator.isValid(idcardInput.getText().toString())) {
                    Toast.makeText(ApplyAdminActivity.this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (applyReason.getText().toString().length() < 20) {
                    Toast.makeText(ApplyAdminActivity.this, "自我介绍不能少于20字", Toast.LENGTH_SHORT).show();
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("idnumber", idcardInput.getText().toString());
                    jsonObject.put("realname", realNameInput.getText().toString());
                    jsonObject.put("itroduce", TextUtils.isEmpty(applyReason.getText().toString()) ? applyReason.getHint().toString() : applyReason.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AuthHttpClient authHttpClient = new AuthHttpClient();

                // onStart() shows the loading dialog. onFinish() dismisses it and re-enables the title's right
                // text.
                authHttpClient.postJsonObject(ApplyAdminActivity.this, "/xilin/user/admin/application/", jsonObject, new TextHttpResponseHandler() {
                    // The handler only shows a toast, leaving the form filled so the user can
                    // submit again.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable exceptionab) {
                        Toast.makeText(ApplyAdminActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading("正在发布");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        title.setRightTextViewEnable(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("nfnf", responseString);
                        try {
                            // A ret other than "200" shows the error string followed by the
                            // server's msg. A body that fails to parse shows network_data_error.
                            UserLookupResponse insertSeekHelpMessageResponse = new UserLookupResponse(responseString, "seekHelpMessageId");

                            if (!TextUtils.equals("200", insertSeekHelpMessageResponse.getRet())) {
                                Toast.makeText(ApplyAdminActivity.this, getResources().getString(R.string.error) + insertSeekHelpMessageResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ApplyAdminActivity.this.onApplySucceeded(insertSeekHelpMessageResponse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ApplyAdminActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
            }
        });

    }

    /**
     * Finishing right after starting the success screen takes the form off the back stack, so Back
     * does not return to an application that was already sent.
     */
    public void onApplySucceeded(UserLookupResponse responseString) {
        startActivity(new Intent(this,ApplyAdminSuccessActivity.class));
        finish();
    }
}
