/*
 * Lets a user reset a password in two steps: request a verification code for the entered phone
 * number, then submit that code with a new password. The get-code button is disabled while its
 * request is pending. After a successful request it stays disabled while countdownTask ticks the
 * shared countdown field down on the main-thread handler, and it is re-enabled at zero. Submitting
 * checks phone, code and password locally, RSA-encrypts the phone and password joined by '#', and
 * posts them with the code; a 200 result code opens the login screen. The title's left button and
 * the back key both return to login and close this screen.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RsaUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.verify_code)
    EditText verifyCode;
    @BindView(R.id.get_verify_code)
    TextView getVerifyCode;
    @BindView(R.id.clear_phone)
    ImageView clearPhone;
    @BindView(R.id.close_eye)
    ImageView closeEye;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.title)
    CustTitle title;
    /**
     * Seconds left before another code may be requested. It is reset to 60 when the countdown ends
     * or a request fails, so the next successful request always starts from a full 60.
     */
    int countdown = 60;
    /**
     * Bound to the main looper so countdownTask's label updates run on the UI thread; onDestroy
     * removes its pending posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // Counts down once per second until the verification code may be requested again
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The value is decremented before it is shown, so the first run, posted right after a
            // successful request, displays 59. Sixty runs bring it from 60 to 0, and only the last
            // run stops rescheduling.
            countdown--;
            if (countdown == 0) {
                getVerifyCode.setEnabled(true);
                getVerifyCode.setText("获取验证码");
                countdown = 60;
            } else {
                getVerifyCode.setText("重新获取" + countdown);
                // Posted 59 times in all, once per run from 59 down to 1; the run that reaches 0
                // ends the chain.
                handler.postDelayed(this, 1_000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("密码重置");
        // The left title button starts the login screen explicitly and then finishes, matching the
        // back-key handling in onKeyDown.
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_login = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                startActivity(intent_login);
                finish();
            }
        });
        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the phone also empties the new password field.
                phoneNumber.setText("");
                newPassword.setText("");
            }
        });
        closeEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state records whether the password is visible, with selected
                // meaning plain text. Each tap flips the transformation and the flag together.
                if (closeEye.isSelected()) {
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation is
                    // swapped.
                    newPassword.setSelection(newPassword.getText().toString().length());
                    closeEye.setSelected(false);
                } else {
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPassword.setSelection(newPassword.getText().toString().length());
                    closeEye.setSelected(true);
                }
            }
        });
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the phone field holds at least one
                // character.
                if(s.toString().length()>0){
                    clearPhone.setVisibility(View.VISIBLE);
                }else {
                    clearPhone.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super.onKeyDown is skipped; the handler starts login and finishes this
        // screen itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent_login = new Intent(ResetPasswordActivity.this,LoginActivity.class);
            startActivity(intent_login);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so countdownTask cannot touch the bound views after the activity
        // is destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @OnClick({R.id.commit, R.id.get_verify_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // A phone passes only if it has exactly 11 characters and starts with '1'. Only
                // the first failing check is reported, in the order phone, code, password.
                if(!phoneNumber.getText().toString().startsWith("1")||phoneNumber.getText().toString().length()!=11){
                    AppUtils.showToast(this,"请输入正确的手机号！");
                }else if(verifyCode.getText().toString().length()<6){
                    AppUtils.showToast(this,"请输入6位验证码！");
                }else if(newPassword.getText().toString().length()<6){
                    AppUtils.showToast(this,"请设置6-15位密码！");
                }else {
                    JSONObject body = new JSONObject();
                    try {
                        // Phone and new password are joined with '#' before encryption; for
                        // example, phone P and password abc123 become "P#abc123". The code is
                        // added unencrypted as its own field.
                        body.put("password", RsaUtil.rsaEncrypt(phoneNumber.getText().toString()+"#"+newPassword.getText().toString()));
                        body.put("verificationCode", verifyCode.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new AuthHttpClient().postJsonObject(this, "/xilin/user/password/reset/", body, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                            Toast.makeText(ResetPasswordActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                IdResponse idResponse = new IdResponse(responseString);
                                // Success is decided by the body's result code being the string
                                // "200", not by the HTTP status. Any other code shows the error
                                // prefix followed by the server's message.
                                if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                    Toast.makeText(ResetPasswordActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ResetPasswordActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    Intent intent_login = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                                    startActivity(intent_login);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                // A body that IdResponse cannot parse shows the data-error message
                                // instead of any server text.
                                Toast.makeText(ResetPasswordActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            case R.id.get_verify_code:
                // The button is disabled and relabelled before sending, so further taps cannot
                // start another code request while this one is pending.
                getVerifyCode.setEnabled(false);
                getVerifyCode.setText("获取中...");
                JSONObject body = new JSONObject();
                try {
                    // The phone field is sent as typed, without the format check that commit
                    // applies.
                    body.put("phoneNumber", phoneNumber.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new AuthHttpClient().postJsonObject(this, "/xilin/resetPassword/verificationCode/", body, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                        // Each failure path, whether network, non-200 result or unparsable body,
                        // resets countdown and restores the enabled idle label so the user can
                        // retry at once.
                        countdown = 60;
                        getVerifyCode.setEnabled(true);
                        getVerifyCode.setText("获取验证码");
                        Toast.makeText(ResetPasswordActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            IdResponse idResponse = new IdResponse(responseString);
                            if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                countdown = 60;
                                getVerifyCode.setEnabled(true);
                                getVerifyCode.setText("获取验证码");
                                Toast.makeText(ResetPasswordActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Only a 200 result starts the countdown; the button stays
                                // disabled until countdownTask brings the counter to 0.
                                handler.post(countdownTask);
                                Toast.makeText(ResetPasswordActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            countdown = 60;
                            getVerifyCode.setEnabled(true);
                            getVerifyCode.setText("获取验证码");
                            e1.printStackTrace();
                            Toast.makeText(ResetPasswordActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }
}
