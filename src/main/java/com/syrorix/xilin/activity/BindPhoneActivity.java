/*
 * Lets the user attach a phone number to the account by checking the number, asking the server for
 * an SMS code, then posting that code with an RSA-encrypted phone, password and platform string.
 * Tapping the code button disables it, and a successful reply starts countdownTask on the
 * main-thread handler, which relabels the button once a second and re-enables it after 60 ticks.
 * Any failure restores the button at once and sets countdownSeconds back to 60. A successful bind
 * updates the shared User singleton, sends a local refresh broadcast, may open
 * CourtConfirmActivity, may save login preferences, and closes the screen.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.TokenResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RsaUtil;
import com.syrorix.xilin.utils.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.clear_phone)
    ImageView clearPhone;
    @BindView(R.id.close_eye)
    ImageView closeEye;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.verify_code)
    EditText verifyCode;
    @BindView(R.id.get_verify_code)
    TextView getVerifyCode;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.registnow)
    TextView registnow;
    @BindView(R.id.title)
    CustTitle title;
    /**
     * Seconds left before another code may be requested. Every path that re-enables the button
     * sets it back to 60, so each new request starts a full wait.
     */
    int countdownSeconds = 60;
    /**
     * Bound to the main looper so countdownTask can change the button text directly from its
     * posted callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // Ticks once per second until the verification code may be requested again.
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The pre-decrement makes the first tick show 59, and reaching 0 restores the button
            // instead of showing a zero. For example 60 becomes 59, 58, … 1 and then the button is
            // restored, so it stays locked for about 60 seconds.
            if (--countdownSeconds == 0) {
                getVerifyCode.setEnabled(true);
                getVerifyCode.setText("获取验证码");
                countdownSeconds = 60;
            } else {
                getVerifyCode.setText("重新获取" + countdownSeconds);
                // The runnable reschedules itself, so the chain stops only when the counter hits
                // zero or when onDestroy removes it.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        // An absent or empty "optext" extra falls back to the default bind label. The same extra
        // later decides whether login preferences are written after a successful bind.
        registnow.setText(TextUtils.isEmpty(getIntent().getStringExtra("optext")) ? "绑定" : getIntent().getStringExtra("optext"));
        title.setCenterText(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "绑定手机号" : getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        finish();

            }
        });
        getVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepts only an 11-character string that starts with "1". No other check is made
                // on the characters.
                if (!phoneNumber.getText().toString().startsWith("1") ||
                        phoneNumber.getText().toString().length() != 11) {
                    AppUtils.showToast(BindPhoneActivity.this, "请输入正确的手机号！");
                    return;
                }
                // Disabling the button before the request goes out stops a second tap from sending
                // another request while this one is pending.
                getVerifyCode.setEnabled(false);
                getVerifyCode.setText("获取中...");
                JSONObject values = new JSONObject();
                try {
                    // A JSONException here is only printed, and the request is still sent.
                    values.put("phoneNumber", phoneNumber.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new AuthHttpClient().postJsonObject(BindPhoneActivity.this, "/xilin/bindPhone/verificationCode/", values, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String response, Throwable e) {
                        // On a network failure the button and counter are restored so the user can
                        // retry straight away.
                        Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        countdownSeconds = 60;
                        getVerifyCode.setEnabled(true);
                        getVerifyCode.setText("获取验证码");


                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String response) {
                        try {
                            IdResponse idResponse = new IdResponse(response);
                            // Success is signalled by resultCode "200" in the body, so an HTTP
                            // success can still be a rejection. In that case the server's message
                            // is shown and the button is re-enabled.
                            if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                getVerifyCode.setEnabled(true);
                                getVerifyCode.setText("获取验证码");
                                countdownSeconds = 60;
                                Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The countdown starts only here, so the button stays disabled
                                // until countdownTask counts down to zero.
                                handler.post(countdownTask);
                                Toast.makeText(BindPhoneActivity.this, "验证码已发送请查收..", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A reply that cannot be parsed is handled like a rejection: the
                            // button is re-enabled and the counter is reset.
                            getVerifyCode.setEnabled(true);
                            getVerifyCode.setText("获取验证码");
                            countdownSeconds = 60;
                            e.printStackTrace();
                            Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear icon empties the password field as well as the phone field.
                phoneNumber.setText("");
                password.setText("");
            }
        });
        closeEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The eye icon's selected state records whether the password is shown as plain
                // text, and each tap flips it. After the transformation is swapped, the cursor is
                // moved back to the end of the text.
                if (closeEye.isSelected()) {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password.setSelection(password.getText().toString().length());
                    closeEye.setSelected(false);
                } else {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password.setSelection(password.getText().toString().length());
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
                if (s.toString().length() > 0) {
                    clearPhone.setVisibility(View.VISIBLE);
                } else {
                    clearPhone.setVisibility(View.GONE);
                }
            }
        });

    }

    @OnClick(R.id.registnow)
    public void onClick() {
        // The checks run in order: phone format, then code length, then password length. The first
        // failure shows a toast and stops. For both the code and the password only a minimum of 6
        // characters is checked.
        if (!phoneNumber.getText().toString().startsWith("1") ||
                phoneNumber.getText().toString().length() != 11) {
            AppUtils.showToast(BindPhoneActivity.this, "请输入正确的手机号！");
            return;
        }

        if (verifyCode.getText().toString().length() < 6) {
            AppUtils.showToast(BindPhoneActivity.this, "请输入6位验证码！");
            return;
        }

        if (password.getText().toString().length() < 6) {
            AppUtils.showToast(BindPhoneActivity.this, "请设置6-15位密码！");
            return;
        }
        // If encryption throws, the exception is only logged and the request is still posted with
        // the fields already put, such as verificationCode.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("verificationCode", verifyCode.getText().toString());
            // Phone number, password and platform are sent encrypted as one "#"-separated value.
            jsonObject.put("registerInfo", RsaUtil.rsaEncrypt(phoneNumber.getText().toString() + "#" +
                            password.getText().toString() + "#" + "android")
            );
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("appdebug", e.getMessage());
        }

        // onStart shows the loading dialog and onFinish dismisses it, so the dialog closes after
        // both success and failure.
        new AuthHttpClient().postJsonObject(BindPhoneActivity.this, "/xilin/user/bindPhone/",
                jsonObject, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String response, Throwable throwable) {
                        Log.d("nfnf", "fail:" + response + i);
                        Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading("操作中...");
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String response) {
                        Log.d("nfnf", "successs:" + response);
                        try {
                            TokenResponse tokenResponse = new TokenResponse(response);
                            // Unlike the code request, this reply reports success through getRet()
                            // equal to "200". Any other value shows the server message and keeps
                            // the screen open.
                            if (!TextUtils.equals("200", tokenResponse.getRet())) {
                                Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.error) + tokenResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Stores an empty string under the key of the old phone number
                                // before the singleton's number is replaced. Further down, a value
                                // is stored under the key of the new number.
                                PreferenceUtil.putPreference(BindPhoneActivity.this, User.getInstance().getPhoneNumber(), "");
                                // The singleton is updated before the broadcast, so receivers that
                                // reload user info read the new number.
                                User.getInstance().setPhoneNumber(phoneNumber.getText().toString());
                                Intent intent = new Intent("android.intent.action.REFRESH_USER_INFO");
                                // Sent through LocalBroadcastManager, so only receivers registered
                                // inside this app get the refresh.
                                LocalBroadcastManager.getInstance(BindPhoneActivity.this).sendBroadcast(intent);
                                Toast.makeText(BindPhoneActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                                // When the caller passes isNeedToConfirm as true, the current
                                // community's details from AppUtils are forwarded to
                                // CourtConfirmActivity together with channelflag 2. This activity
                                // then finishes as usual.
                                if (getIntent().getBooleanExtra("isNeedToConfirm", false)) {
                                    Intent intent1 = new Intent(BindPhoneActivity.this, CourtConfirmActivity.class);
                                    intent1.putExtra("buildings", AppUtils.getCurrentCommunity().getBuildings());
                                    intent1.putExtra("name", AppUtils.getCurrentCommunity().getName());
                                    intent1.putExtra("id", AppUtils.getCurrentCommunity().getId());
                                    intent1.putExtra("houseno", AppUtils.getCurrentCommunity().getHouseNo());
                                    intent1.putExtra("buidingno", AppUtils.getCurrentCommunity().getBuildingNo());
                                    intent1.putExtra("buildingNoId", AppUtils.getCurrentCommunity().getBuildingNoId());
                                    intent1.putExtra("identity", AppUtils.getCurrentCommunity().getIdentity());
                                    intent1.putExtra("userCommunityId", AppUtils.getCurrentCommunity().getUserCommunityId());
                                    intent1.putExtra("channelflag", 2);
                                    startActivity(intent1);
                                }

                                // Runs only when an "optext" extra was supplied. It saves the last
                                // login phone number and the user name, and saves the avatar under
                                // the new phone number as key, using a fixed fallback string when
                                // the avatar is empty.
                                if (!TextUtils.isEmpty(getIntent().getStringExtra("optext"))) {
                                   PreferenceUtil.putPreference(BindPhoneActivity.this, "lastloginphonenum", User.getInstance().getPhoneNumber());
                                   PreferenceUtil.putPreference(BindPhoneActivity.this, "username", User.getInstance().getName());
                                   PreferenceUtil.putPreference(BindPhoneActivity.this, User.getInstance().getPhoneNumber(), TextUtils.isEmpty(User.getInstance().getAvator()) ? "http://abc" : User.getInstance().getAvator());
                                }

                                // Every success path ends here, after the optional confirm screen
                                // is started.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks before destruction keeps countdownTask from updating views of a
        // finished activity.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

}
