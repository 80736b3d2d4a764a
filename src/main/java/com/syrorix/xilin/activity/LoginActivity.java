/*
 * Runs the sign-in screen, which collects credentials in one of three ways and sends each through
 * login(). That method posts the JSON body to the server with AuthHttpClient and then decides the
 * next screen from the response. A phone login builds an RSA-encrypted payload in onClick. A QQ
 * login runs tencent.login, then onActivityResult and loginListener, then saveTencentAuth and a
 * UserInfo request, whose result reaches this activity's own onComplete(Object). A WeChat login
 * sends a SendAuth request, and the code comes back either through onResp, registered in
 * WXEntryActivity.eventHandlers, or through a local broadcast. Preferences under
 * "lastloginphonenum", "username" and the phone number itself remember the last phone login, and
 * onCreate reads them to pick which views to show.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.bean.LoginResponse2;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RsaUtil;
import com.syrorix.xilin.utils.PreferenceUtil;
import com.syrorix.xilin.wujiang.wxapi.WXEntryActivity;
import com.makeramen.roundedimageview.RoundedImageView;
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
import com.tencent.connect.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen with phone/password, QQ and WeChat sign-in. Every path ends in login(), whose
 * logintype is 1 for phone/password, 2 for QQ (built in onComplete(Object)) and 3 for a WeChat code.
 */
public class LoginActivity extends BaseActivity implements IWXAPIEventHandler,IUiListener{

    @BindView(R.id.userid)
    EditText userid;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.clear_phone)
    ImageView clearPhone;
    @BindView(R.id.close_eye)
    ImageView closeEye;
    @BindView(R.id.login_now)
    TextView loginNow;
    @BindView(R.id.forgot_password)
    TextView forgotPassword;
    @BindView(R.id.header_logo)
    RoundedImageView headerLogo;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.phone_sep)
    View phoneSep;
    @BindView(R.id.userid_container)
    RelativeLayout useridContainer;
    @BindView(R.id.regist)
    TextView regist;
    @BindView(R.id.qq_login)
    ImageView qqLogin;
    @BindView(R.id.weixin_login)
    ImageView weixinLogin;
    @BindView(R.id.third_part_login_container)
    LinearLayout thirdPartLoginContainer;

    /**
     * Static so that the static saveTencentAuth can reach it. Each onCreate replaces it, so the
     * most recently created login screen owns the shared instance.
     */
    public static Tencent tencent;
    /**
     * Created and registered in onCreate, and used only when the WeChat button sends its
     * authorization request.
     */
    IWXAPI wxApi = null;
    /**
     * Catches the WeChat code when it arrives as a local broadcast rather than through onResp. It
     * is registered in onCreate and unregistered in onDestroy through localBroadcastManager7, so
     * both calls go to the same manager.
     */
    BroadcastReceiver wechatLoginReceiver;
    LocalBroadcastManager localBroadcastManager7;
    IntentFilter intentFilter7;
    /**
     * Receives the QQ authorization result, both from tencent.login and from onActivityResult. The
     * base class drops null and empty results before handleAuthJson runs.
     */
    IUiListener loginListener = new ThirdPartyLoginListener() {
        @Override
        protected void handleAuthJson(JSONObject json) {
            Log.d("nfnf", "AuthorSwitch_SDK: auth received");
            // Must run first so the token and openid are set on tencent before tencent.getQQToken() is read
            // on the next line.
            saveTencentAuth(json);
            UserInfo info = new UserInfo(LoginActivity.this, tencent.getQQToken());
            // This activity is passed in, so its own onComplete(Object) is the handler that builds the
            // type-2 login.
            info.getUserInfo(LoginActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The login screen has taken over from a forced logout: the next one opens it again.
        SyrorixApplication.unreadCounter.set(0);

        // An empty stored phone number means no phone login is remembered, because QQ and WeChat
        // logins store "" there. In that case the phone field is shown. Otherwise only the stored
        // name label shows, and tapping the logo brings the field back.
        if (TextUtils.isEmpty((String) PreferenceUtil
                .getPreference(this, "lastloginphonenum", ""))) {
            useridContainer.setVisibility(View.VISIBLE);
            phoneSep.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
        } else {
            useridContainer.setVisibility(View.GONE);
            phoneSep.setVisibility(View.GONE);
            userName.setVisibility(View.VISIBLE);
        }
        // The field is filled even when it is hidden. Its text is what the login button validates
        // and what login() uses as a preference key.
        userid.setText((String) PreferenceUtil.getPreference(this, "lastloginphonenum", ""));
        userName.setText((String) PreferenceUtil.getPreference(this, "username", ""));
        // The avatar URL is stored under the phone number itself as the key. For example, after a
        // phone login with 13912345678, the key "13912345678" holds that user's avatar, so it is
        // found here and loaded. An empty value falls back to the bundled logo.
        if (!TextUtils.isEmpty((String) PreferenceUtil
                .getPreference(this, userid.getText().toString(), ""))) {
            ImageLoader2.loadPhotoNoTransform(this, (String) PreferenceUtil
                    .getPreference(this, userid.getText().toString(), ""), headerLogo);
        } else {
            headerLogo.setImageResource(R.drawable.logo);
        }
        // Sets the clear button's initial state here, because the TextWatcher only reacts to later
        // edits.
        if (userid.getText().toString().length() > 0) {
            clearPhone.setVisibility(View.VISIBLE);
        } else {
            clearPhone.setVisibility(View.GONE);
        }

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The WeChat code has two routes into login(): this local broadcast, and onResp. Both
        // build the same type-3 URL with an empty body.
        localBroadcastManager7 = LocalBroadcastManager.getInstance(this);
        intentFilter7 = new IntentFilter();
        intentFilter7.addAction("android.intent.action.WECHAT_LOGIN_CODE");
        wechatLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Checks the action again even though the filter holds only this one action.
                if ("android.intent.action.WECHAT_LOGIN_CODE".equals(intent.getAction())) {
                    JSONObject jsonObject = new JSONObject();
                    Log.d("nfnf", "code received");
                    // The code travels in the path, not in the body. A broadcast with no "code"
                    // extra gets null from getStringExtra, and replace then throws
                    // NullPointerException.
                    String url = "/xilin/wxThirdPartyLogin/{code}".replace("{code}",
                            intent.getStringExtra("code"));
                    login(jsonObject, url, 3);
                }
            }
        };
        localBroadcastManager7.registerReceiver(wechatLoginReceiver, intentFilter7);
        // Adds this activity to WXEntryActivity's static list so that WeChat responses reach
        // onResp. onDestroy removes it again.
        WXEntryActivity.eventHandlers.add(this);
        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the password along with the phone number, so a new number never keeps the
                // old password.
                userid.setText("");
                password.setText("");
            }
        });
        closeEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state means the password is shown as plain text, and each tap flips
                // it. setSelection puts the cursor back at the end of the text after the
                // transformation changes.
                if (closeEye.isSelected()) {
                    password.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    password.setSelection(password.getText().toString().length());
                    closeEye.setSelected(false);
                } else {
                    password.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                    password.setSelection(password.getText().toString().length());
                    closeEye.setSelected(true);
                }
            }
        });
        userid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. The typed text is used as a preference key, so typing a
                // number that once logged in shows its saved avatar, while any other text shows
                // the default logo.
                if (s.toString().length() > 0) {
                    clearPhone.setVisibility(View.VISIBLE);
                } else {
                    clearPhone.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty((String) PreferenceUtil.getPreference(
                        LoginActivity.this, s.toString(), ""))) {
                    ImageLoader2.loadPhotoNoTransform(LoginActivity.this,
                            (String) PreferenceUtil.getPreference(LoginActivity.this,
                                    s.toString(), ""), headerLogo);
                } else {
                    headerLogo.setImageResource(R.drawable.logo);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate. The activity then stops receiving WeChat
        // codes once it is gone.
        localBroadcastManager7.unregisterReceiver(wechatLoginReceiver);
        WXEntryActivity.eventHandlers.remove(this);
        super.onDestroy();
    }

    @OnClick({R.id.login_now, R.id.forgot_password, R.id.header_logo, R.id.regist, R.id.qq_login,
            R.id.weixin_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_now:
                // A phone number is accepted only if it starts with "1" and is exactly 11
                // characters long. For example, "13912345678" passes, while "23912345678" and
                // "1391234567" show a toast. The characters themselves are not checked to be
                // digits.
                if (userid.getText().toString().startsWith("1") && userid.getText().toString()
                        .length() == 11) {
                    // Only the lower bound on password length is checked here.
                    if (password.getText().length() < 6) {
                        AppUtils.showToast(LoginActivity.this, "请输入6-15位密码！");
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // phone#password#client#seconds since epoch
                            jsonObject.put("password", RsaUtil.rsaEncrypt(
                                    userid.getText().toString() + "#" + password.getText()
                                            .toString() + "#" + "android" + "#" + System.currentTimeMillis() / 1000));
                            login(jsonObject, "/xilin/login/", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    AppUtils.showToast(LoginActivity.this, "请输入正确的手机号！");
                }
                break;
            case R.id.regist:
                Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                startActivity(intent);
                // Finishes the login screen, so Back from registration or password reset does not
                // return here.
                finish();
                break;

            case R.id.forgot_password:
                Intent intent2 = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                startActivity(intent2);
                finish();
                break;

            case R.id.qq_login:
                // The QQ result comes back through loginListener, either directly or through
                // onActivityResult. That leads on to saveTencentAuth and the UserInfo request.
                tencent.login(this, "all", loginListener);
                break;

            case R.id.weixin_login:
                // The response, including the auth code, arrives in onResp through
                // WXEntryActivity's handler list.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
                break;
            case R.id.header_logo:
                // Returns the screen from the name-only view to empty phone and password fields.
                // The stored preferences are left unchanged.
                useridContainer.setVisibility(View.VISIBLE);
                phoneSep.setVisibility(View.VISIBLE);
                userName.setVisibility(View.GONE);
                userid.setText("");
                password.setText("");
                break;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";
        // ERR_OK covers both login and sharing, so the response type decides between starting a
        // type-3 login and showing a share toast. Every other code only shows a toast.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    // Builds the same URL as the broadcast receiver, so both WeChat routes reach
                    // login() in the same way.
                    String url = "/xilin/wxThirdPartyLogin/{code}".replace("{code}", code);
                    JSONObject jsonObject = new JSONObject();
                    Log.d("nfnf", "code received");
                    login(jsonObject, url, 3);
                } else if (baseResp instanceof SendMessageToWX.Resp) {
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "拒绝";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                break;
            default:
                result = "未知错误";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @OnClick({R.id.user_name, R.id.phone_sep})
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Posts jsonObject to url. onStart and onFinish show the loading dialog and then dismiss it,
     * whatever the result. The success path requires resultCode "200", then saves preferences and
     * the token, and moves to the next screen. logintype is 1 for phone, 2 for QQ and 3 for
     * WeChat, and it controls which preferences are kept.
     */
    public void login(JSONObject jsonObject, String url, int logintype) {
        new AuthHttpClient().postJsonObject(LoginActivity.this, url, jsonObject,
                new TextHttpResponseHandler() {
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
                    public void onSuccess(int i, Header[] headers, String s) {
                        Log.d("nfnf", "login response received");
                        try {
                            LoginResponse2 loginResponse = new LoginResponse2(s);
                            if (TextUtils.equals("200", loginResponse.getResultCode())) {
                                // Only a phone login remembers the number, name and avatar. QQ and
                                // WeChat logins blank them, so the next onCreate shows the phone
                                // field again.
                                if (logintype == 1) {
                                    PreferenceUtil.putPreference(LoginActivity.this,
                                            "lastloginphonenum", userid.getText().toString());
                                    PreferenceUtil.putPreference(LoginActivity.this, "username",
                                            loginResponse.getUser().getName());
                                    // An empty avatar is replaced by a fixed non-empty string.
                                    // onCreate and the TextWatcher then take the image-load branch
                                    // for this number instead of showing the default logo.
                                    PreferenceUtil.putPreference(LoginActivity.this,
                                            userid.getText().toString(),
                                            TextUtils.isEmpty(loginResponse.getUser().getAvator()) ?
                                                    "http://abc" : loginResponse.getUser().getAvator());
                                } else {
                                    PreferenceUtil.putPreference(LoginActivity.this,
                                            "lastloginphonenum", "");
                                    PreferenceUtil.putPreference(LoginActivity.this, "username", "");
                                    // For logintypes 2 and 3, the key is whatever the phone field
                                    // holds. This may be "", or a number that was typed but never
                                    // used to log in.
                                    PreferenceUtil.putPreference(LoginActivity.this,
                                            userid.getText().toString(), "");
                                }
                                // The token is saved under "tocken" for every logintype, before
                                // any screen change.
                                PreferenceUtil.putPreference(LoginActivity.this, "tocken",
                                        loginResponse.getToken());
                                Log.d("nfnf", "tocken saved");
                                // A user with no communities goes to PositionActivity, which
                                // receives the logintype. Otherwise, a missing name goes to
                                // CompleteInfoActivity and anything else goes to MainActivity.
                                // Every branch finishes this screen.
                                if (loginResponse.getUser().getCommunities().size() == 0) {
                                    Intent intent = new Intent(LoginActivity.this,
                                            PositionActivity.class);
                                    intent.putExtra("logintype", logintype);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Log.d("nfnf", "name:" + loginResponse.getUser().getName());
                                    // The literal text "null" is treated the same as an empty
                                    // name.
                                    if (TextUtils.isEmpty(loginResponse.getUser().getName()) || TextUtils
                                            .equals("null", loginResponse.getUser().getName())) {
                                        Log.d("nfnf", "if");
                                        Intent intent = new Intent(LoginActivity.this,
                                                CompleteInfoActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Log.d("nfnf", "else");
                                        Intent intent = new Intent(LoginActivity.this,
                                                MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } else {
                                // A non-200 result shows the error string followed by the server's
                                // message, and the user stays on this screen.
                                Toast.makeText(LoginActivity.this,
                                        getResources().getString(R.string.error) + loginResponse
                                                .getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A JSONException from parsing the response shows the data-error toast
                            // instead of the network-error toast.
                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this,
                                    getResources().getString(R.string.network_data_error),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        // Covers transport and HTTP failures. onFinish still dismisses the loading
                        // dialog afterwards.
                        Toast.makeText(LoginActivity.this,
                                LoginActivity.this.getResources().getString(R.string.network_error),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Called with the QQ user-info JSON after loginListener has passed this activity to
     * UserInfo.getUserInfo. The openId comes from tencent, which saveTencentAuth filled just
     * before. optString turns a missing nickname or avatar into "".
     */
    @Override
    public void onComplete(Object o) {
        Log.d("nfnf", "login complete");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openId", tencent.getOpenId());
            jsonObject.put("name", ((JSONObject) o).optString("nickname"));
            jsonObject.put("avator", ((JSONObject) o).optString("figureurl_qq_2"));
            jsonObject.put("type", 2);
            jsonObject.put("clientType", "android");
            login(jsonObject, "/xilin/thirdPartyLogin/", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError dError) {
        Log.d("nfnf", "login error");
    }

    @Override
    public void onCancel() {
        Log.d("nfnf", "login cancel");
    }

    // Hands the result to the QQ SDK, which reports the login to loginListener
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    /**
     * getString throws if any of the three keys is missing, and the catch swallows this silently.
     * The token and openid are set only when all three values are non-empty, so a partial result
     * leaves tencent unchanged.
     */
    public static void saveTencentAuth(JSONObject jsonValue) {
        String atString = null;
        String expiresString = null;
        String openidString = null;
        try {
            atString = jsonValue.getString("access_token");
            expiresString = jsonValue.getString("expires_in");
            openidString = jsonValue.getString("openid");
            if (!TextUtils.isEmpty(atString) && !TextUtils.isEmpty(expiresString) && !TextUtils
                    .isEmpty(openidString)) {
                tencent.setAccessToken(atString, expiresString);
                tencent.setOpenId(openidString);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Base listener: subclasses override handleAuthJson. onComplete(Object) ignores null and empty objects,
     * and a result that is not a JSONObject fails the cast.
     */
    class ThirdPartyLoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // A null result ends here without calling handleAuthJson.
            if (o == null) {
                return;
            }
            JSONObject jsonObject = (JSONObject) o;
            // An empty JSON object is also treated as no result.
            if (null != jsonObject && jsonObject.length() == 0) {
                return;
            }
            handleAuthJson(jsonObject);
        }

        @Override
        public void onError(UiError dError) {
        }

        @Override
        public void onCancel() {
        }

        /**
         * Does nothing by default. Subclasses override it to act on a non-empty authorization
         * result.
         */
        protected void handleAuthJson(JSONObject doc) {
        }
    }
}
