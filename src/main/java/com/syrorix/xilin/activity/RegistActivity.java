/*
 * Runs the sign-up screen: it checks a mobile number, requests an SMS code, and then posts an
 * RSA-encrypted registration. The same screen offers QQ and WeChat login, and both end in login(),
 * which picks the next screen from the server's reply. The QQ path chains callbacks: loginListener
 * saves the token on the static tencent client, then asks for the user profile, and that profile
 * arrives in this activity's own onComplete. WeChat auth codes arrive through onResp after
 * onCreate adds this activity to WXEntryActivity.eventHandlers, and onDestroy removes it again.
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
import com.syrorix.xilin.bean.LoginResponse2;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.TokenResponse;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RsaUtil;
import com.syrorix.xilin.utils.PreferenceUtil;
import com.syrorix.xilin.wujiang.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen that also offers QQ and WeChat login. It implements IWXAPIEventHandler so
 * WXEntryActivity can pass it WeChat responses, and IUiListener, whose onComplete(Object) override below builds the
 * QQ login request.
 */
public class RegistActivity extends BaseActivity implements IWXAPIEventHandler, IUiListener {

    @BindView(R.id.login_now)
    TextView loginNow;
    @BindView(R.id.xilin_protocol)
    TextView xilinProtocol;
    @BindView(R.id.qq_login)
    ImageView qqLogin;
    @BindView(R.id.weixin_login)
    ImageView weixinLogin;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.get_verify_code)
    TextView getVerifyCode;
    @BindView(R.id.verify_code)
    EditText verifyCode;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.registnow)
    TextView registnow;
    @BindView(R.id.clear_phone)
    ImageView clearPhone;
    @BindView(R.id.close_eye)
    ImageView closeEye;

    /**
     * WeChat API handle, created and registered in onCreate; the WeChat button's sendReq uses it.
     */
    IWXAPI wxApi = null;

    /**
     * Seconds left before the code button can be pressed again. Each place that re-enables the
     * button puts this back to 60.
     */
    int countdown = 60;
    /**
     * Bound to the main looper, so countdownTask runs on the UI thread and can change
     * getVerifyCode directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ticks once per second by reposting itself. handler.post runs the first tick at once, which
     * takes 60 to 59 and shows the label with 59. The 60th tick reaches 0, re-enables the button,
     * resets the counter to 60 and does not repost, so the button stays disabled for about 59
     * seconds.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown == 0) {
                getVerifyCode.setEnabled(true);
                getVerifyCode.setText("获取验证码");
                countdown = 60;
            } else {
                getVerifyCode.setText("重新获取" + countdown);
                handler.postDelayed(this, 1000);
            }
        }
    };


    /**
     * Static, so the static saveAuthInfo can reach it. It is null until onCreate runs, and each
     * new instance of this activity replaces it.
     */
    public static Tencent tencent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        // Must be assigned before any QQ button click, saveAuthInfo call or onComplete call,
        // because all of them dereference tencent.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        getVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an 11-character entry starting with "1" passes. For example "13800000000"
                // is accepted, while "2380000000" or a 10-digit number shows the invalid-number
                // toast.
                if (phoneNumber.getText().toString().startsWith("1") && phoneNumber.getText().toString().length() == 11) {
                    // Disabled before the request starts so repeated taps cannot send several code
                    // requests. Every failure branch below re-enables it.
                    getVerifyCode.setEnabled(false);
                    getVerifyCode.setText("获取中...");
                    JSONObject params = new JSONObject();


                    try {
                        params.put("phoneNumber", phoneNumber.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AuthHttpClient authHttpClient = new AuthHttpClient();
                    // The body is {"phoneNumber": ...}. The outcome is read from the resultCode
                    // field of the response, not from the HTTP status alone.
                    authHttpClient.postJsonObject(RegistActivity.this, "/xilin/register/verificationCode/", params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int code, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(RegistActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            // A network failure restores the button to its idle label and resets
                            // the counter, so the user can retry straight away.
                            countdown = 60;
                            getVerifyCode.setEnabled(true);
                            getVerifyCode.setText("获取验证码");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                IdResponse response = new IdResponse(responseString);
                                // Any resultCode other than the string "200" counts as refusal,
                                // and the server's message is appended to the error toast.
                                if (!TextUtils.equals("200", response.getResultCode())) {
                                    getVerifyCode.setEnabled(true);
                                    getVerifyCode.setText("获取验证码");
                                    countdown = 60;
                                    Toast.makeText(RegistActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // The countdown starts only after the server confirms the code
                                    // was sent, so the button stays disabled until countdownTask
                                    // re-enables it.
                                    handler.post(countdownTask);
                                    Toast.makeText(RegistActivity.this, "验证码已发送请查收..", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // An unparseable body is handled like a failure: the button is
                                // restored and a data-error toast is shown.
                                getVerifyCode.setEnabled(true);
                                getVerifyCode.setText("获取验证码");
                                countdown = 60;
                                e.printStackTrace();
                                Toast.makeText(RegistActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    AppUtils.showToast(RegistActivity.this, "请输入正确的手机号！");
                }
            }
        });

        // Adds this activity to the static handler list that WXEntryActivity uses, so WeChat
        // responses reach onResp. onDestroy removes it.
        WXEntryActivity.eventHandlers.add(this);

        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the phone number also clears the password field.
                phoneNumber.setText("");
                password.setText("");
            }
        });

        closeEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected eye means the password is currently shown. Tapping it masks the
                // password again and clears the selection, and the other branch does the reverse.
                if (closeEye.isSelected()) {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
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
                // The clear icon is shown only while the phone field has at least one character.
                if (s.toString().length() > 0) {
                    clearPhone.setVisibility(View.VISIBLE);
                } else {
                    clearPhone.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Adapts the QQ SDK callback to typed JSON. It ignores null responses and empty JSON objects
     * and hands anything else to onJsonResponse. Subclasses override onJsonResponse, and the error
     * and cancel callbacks do nothing.
     */
    class JsonListener implements IUiListener {

        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            if (response == null) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An empty object {} carries no token fields, so it is dropped here rather than passed
            // to saveAuthInfo.
            if (jsonResponse != null && jsonResponse.length() == 0) {
                return;
            }
            onJsonResponse(jsonResponse);

        }

        /**
         * 子类处理相应事件
         */
        protected void onJsonResponse(JSONObject response) {
        }
    }

    /**
     * Stores the token, expiry and open id on tencent, then builds a UserInfo and passes this
     * activity to info.getUserInfo.
     */
    IUiListener loginListener = new JsonListener() {

        @Override
        protected void onJsonResponse(JSONObject jsonResponse) {
            Log.d("nfnf", "AuthorSwitch_SDK");
            saveAuthInfo(jsonResponse);
            // This runs after saveAuthInfo, so getQQToken carries the fresh token and open id. The
            // UserInfo result goes to this activity's onComplete(Object), not back to
            // loginListener.
            UserInfo info = new UserInfo(RegistActivity.this, tencent.getQQToken());
            info.getUserInfo(RegistActivity.this);
        }
    };


    /**
     * Copies the QQ login credentials onto the shared tencent client. The values are applied only
     * when access_token, expires_in and openid are all non-empty.
     */
    public static void saveAuthInfo(JSONObject jsonObject) {
        try {
            // getString throws if a key is missing. The exception is caught below, so in that case
            // tencent is left unchanged.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Receives the QQ profile JSON requested in loginListener and turns it into a third-party
     * login body. The openId comes from tencent, which saveAuthInfo filled in earlier.
     */
    @Override
    public void onComplete(Object object) {
        JSONObject params = new JSONObject();
        try {
            params.put("openId", tencent.getOpenId());
            // optString returns "" when the profile lacks a field, so a missing nickname or avatar
            // is sent as an empty string.
            params.put("name", ((JSONObject) object).optString("nickname"));
            params.put("avator", ((JSONObject) object).optString("figureurl_qq_2"));
            // Login type 2 marks the QQ path. The same number is passed to login() and forwarded
            // to PositionActivity as "logintype".
            params.put("type", 2);
            params.put("clientType", "android");
            login(params, "/xilin/thirdPartyLogin/", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the registration button. Validation stops at the first failing rule, in order: phone
     * format, then a code of at least 6 characters, then a password of at least 6 characters.
     */
    @OnClick(R.id.registnow)
    public void onClick() {
        if (!phoneNumber.getText().toString().startsWith("1") || phoneNumber.getText().toString().length() != 11) {
            AppUtils.showToast(RegistActivity.this, "请输入正确的手机号！");
            return;
        }

        if (verifyCode.getText().toString().length() < 6) {
            AppUtils.showToast(RegistActivity.this, "请输入6位验证码！");
            return;
        }

        if (password.getText().toString().length() < 6) {
            AppUtils.showToast(RegistActivity.this, "请设置6-15位密码！");
            return;
        }

        JSONObject params = new JSONObject();

        try {
            params.put("verificationCode", verifyCode.getText().toString());
            // Phone, password and platform are joined with "#" and RSA-encrypted into one field.
            // For example 13800000000 and abc123 give "13800000000#abc123#android" before
            // encryption.
            params.put("registerInfo", RsaUtil.rsaEncrypt(phoneNumber.getText().toString() + "#" + password.getText().toString() + "#android"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("regist", e.getMessage());
        }

        AuthHttpClient authHttpClient = new AuthHttpClient();
        // onStart shows the loading dialog and onFinish hides it. The handler calls onFinish after
        // both success and failure, so the dialog is always dismissed.
        authHttpClient.postJsonObject(RegistActivity.this, "/xilin/register/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int code, Header[] headers, String responseString, Throwable throwable) {
                Log.d("nfnf", "fail:" + responseString + code);
                Toast.makeText(RegistActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading("注册中...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", "successs");
                try {
                    TokenResponse response = new TokenResponse(responseString);

                    // This response type reports status through getRet(), while the code request
                    // and login() use getResultCode(). A value other than "200" shows the server
                    // message.
                    if (!TextUtils.equals("200", response.getRet())) {
                        Toast.makeText(RegistActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The token is stored under the "tocken" preference key, the same key
                        // login() writes. Registration then always continues to PositionActivity
                        // and closes this screen.
                        PreferenceUtil.putPreference(RegistActivity.this, "tocken", response.getToken());
                        Intent intent = new Intent(RegistActivity.this, PositionActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RegistActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * One handler for four views, routed by view id. Each view's click is wired in
     * RegistActivity_ViewBinding.
     */
    @OnClick({R.id.xilin_protocol, R.id.login_now, R.id.qq_login, R.id.weixin_login})
    public void onloginClick(View v) {
        switch (v.getId()) {

            case R.id.login_now:
                startActivity(new Intent(RegistActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.xilin_protocol:
                Intent intent = new Intent(RegistActivity.this, XilinWebviewActivity.class);
                intent.putExtra("title", "社区用户协议");
                intent.putExtra("url", "http://www.community-app.example/illustration/agreement.html");
                startActivity(intent);
                break;
            case R.id.qq_login:
                // The result of this call comes back through onActivityResult, which forwards it
                // to loginListener.
                tencent.login(RegistActivity.this, "all", loginListener);
                break;
            case R.id.weixin_login:
                Log.d("nfnf", "aaaaaaa weixin");
                // The auth code returns asynchronously through WXEntryActivity to onResp. The
                // state value is sent with the request as given.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
                break;
        }
    }

    /**
     * Shared by QQ login (type 2) and WeChat login (type 3). The path is passed in, and loginType
     * only reaches the PositionActivity intent. While the request runs, a loading dialog is shown.
     */
    public void login(JSONObject params, String protocal, final int loginType) {
        AuthHttpClient authHttpClient = new AuthHttpClient();
        authHttpClient.postJsonObject(RegistActivity.this, protocal, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int code, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(RegistActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading("登录中...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", "login response");
                try {
                    LoginResponse2 response = new LoginResponse2(responseString);

                    // A non-"200" resultCode shows the server message and leaves the user on this
                    // screen.
                    if (!TextUtils.equals("200", response.getResultCode())) {
                        Toast.makeText(RegistActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        PreferenceUtil.putPreference(RegistActivity.this, "tocken", response.getToken());
                        Log.d("nfnf", "tockenabc saved");
                        // After the token is saved, the next screen is chosen by the user data. A
                        // user with no communities goes to PositionActivity. A user with
                        // communities but no name goes to CompleteInfoActivity. Anyone else goes
                        // to MainActivity. Each branch finishes this activity.
                        if (response.getUser().getCommunities().size() == 0) {
                            Intent intent = new Intent(RegistActivity.this, PositionActivity.class);
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                            finish();
                        } else {
                            Log.d("nfnf", "name:" + response.getUser().getName());
                            // Both an empty name and the literal text "null" count as missing.
                            if (TextUtils.isEmpty(response.getUser().getName()) || TextUtils.equals("null", response.getUser().getName())) {
                                Log.d("nfnf", "if");
                                Intent intent = new Intent(RegistActivity.this, CompleteInfoActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Log.d("nfnf", "else");
                                Intent intent = new Intent(RegistActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RegistActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    // 发送到微信的请求的响应结果回调到onResp方法
    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful response does work. Every other code just shows a toast naming the
        // outcome.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp send = (SendAuth.Resp) baseResp;
                    String code = send.code;
                    Log.d("nfnf", "code received");
                    // The auth code becomes part of the URL path and the body is empty. For
                    // example, code "abc" gives "/xilin/wxThirdPartyLogin/abc", sent with login
                    // type 3.
                    login(new JSONObject(), "/xilin/wxThirdPartyLogin/{code}".replace("{code}", code), 3);
                } else if (baseResp instanceof SendMessageToWX.Resp) {
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "取消", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "拒绝", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                Toast.makeText(this, "不支持", Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(this, "未知错误", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onError(UiError error) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Passes the QQ SDK's activity result to loginListener. Without this call, the QQ login
     * started in onloginClick would never report back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the static handler list, so the list does not keep a
        // destroyed activity.
        WXEntryActivity.eventHandlers.remove(this);
        // Drops any pending countdown tick so it cannot update getVerifyCode after the activity is
        // gone.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
