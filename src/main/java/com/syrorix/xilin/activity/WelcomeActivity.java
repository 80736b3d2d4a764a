/*
 * Launch screen that decides which screen the app opens next. onCreate registers the notification
 * channel. It then either asks whether to switch to the community named by a push message, or goes
 * straight to checkLoginAndNavigate. That method checks the stored token by fetching the user's
 * detail. From the result code, the community list, the current community's state and the user's
 * name, it starts the login, registration, guide or main screen and finishes itself.
 * switchCommunity posts a community switch; on success it broadcasts the change and opens the main
 * screen, otherwise it falls back to checkLoginAndNavigate or the login screen.
 */
package com.syrorix.xilin.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.LoginResponse2;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.PreferenceUtil;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Notification channels exist only from Android 8.0, and a notification posted there needs
        // a channel with its id to exist first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel startNotificationChannel = new NotificationChannel("xilinownerappid", "喜邻消息通知", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(startNotificationChannel);
        }
        // A push launch carries isPushMessage and the community id as a string. The loop has no
        // break, so if several communities matched, the last one would win.
        if (getIntent().getBooleanExtra("isPushMessage", false)) {
            User.CommunitiesBean currentComm = null;
            for (User.CommunitiesBean communit : User.getInstance().getCommunities()) {
                if (TextUtils.equals("" + communit.getId(), getIntent().getStringExtra("communityId"))) {
                    currentComm = communit;
                }
            }
            // No matching community in the locally held user means there is nothing to switch to,
            // so the normal start-up check runs instead.
            if (currentComm == null) {
                checkLoginAndNavigate();
                return;
            }
            // The dialog is not cancelable, and the key listener returns true for every key, so
            // back cannot dismiss it. The flow continues only through one of the two buttons.
            new MaterialDialog.Builder(this)
                    .title("提醒")
                    .content("这是一条来自" + currentComm.getName() + "小区的通知，是否切换到" + currentComm.getName() + "小区去查看？")
                    .positiveText("立即查看")
                    .negativeText("暂不查看")
                    .cancelable(false).keyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    checkLoginAndNavigate();
                }
            }).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // switchCommunity repeats the same lookup and relies on it finding a
                    // community, which holds because this button only exists after the match
                    // above.
                    switchCommunity();
                }
            }).show();

        } else {
            checkLoginAndNavigate();
        }
    }

    /**
     * With a stored token, this checks it through the user detail request and routes by the
     * response; without one, it routes from local preferences only. Throughout, a stored
     * versioncode that differs from the installed version code (a missing preference reads as 0)
     * sends the user to GuidActivity with a stepflag naming the case. Otherwise the user goes to
     * the matching login, registration or main screen.
     */
    public void checkLoginAndNavigate() {
        String token = PreferenceUtil.getPreference(this, "tocken", "").toString();
        if (!TextUtils.isEmpty(token)) {
            // The request completes asynchronously, and each callback starts the next screen and
            // then finishes this activity.
            new AuthHttpClient().getWithHandler(this, "http://203.0.113.10:18080/xilin/user/detail/", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(WelcomeActivity.this, WelcomeActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    // With the same version the user goes to login; with a different or missing
                    // stored version, to the guide with stepflag 1, the same flag used for parse
                    // failures and the no-token case.
                    if ((Integer) PreferenceUtil.getPreference(WelcomeActivity.this, "versioncode", 0) == AppUtils.getVersionCode(WelcomeActivity.this)) {
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(WelcomeActivity.this, GuidActivity.class);
                        intent.putExtra("stepflag", 1);
                        startActivity(intent);
                    }
                    finish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.d("nfnf", responseString);


                    try {
                        // The constructor parses the body and throws JSONException on malformed
                        // JSON, which the catch below routes like a network failure but with a
                        // data-error toast.
                        LoginResponse2 loginResponse = new LoginResponse2(responseString);
                        // Any result code other than the string "200" counts as a rejection.
                        // stepflag 2 marks this case for the guide, and login is opened when the
                        // version matches.
                        if (!TextUtils.equals("200", loginResponse.getResultCode())) {
                            Toast.makeText(WelcomeActivity.this, WelcomeActivity.this.getResources().getString(R.string.error) + loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if ((Integer) PreferenceUtil.getPreference(WelcomeActivity.this, "versioncode", 0) != AppUtils.getVersionCode(WelcomeActivity.this)) {
                                Intent intent = new Intent(WelcomeActivity.this, GuidActivity.class);
                                intent.putExtra("stepflag", 2);
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else if (loginResponse.getUser().getCommunities().size() == 0) {


                            // A valid user with no communities gets stepflag 3 for the guide, or
                            // the login screen when the version matches.
                            if ((Integer) PreferenceUtil.getPreference(WelcomeActivity.this, "versioncode", 0) != AppUtils.getVersionCode(WelcomeActivity.this)) {

                                Intent intent = new Intent(WelcomeActivity.this, GuidActivity.class);
                                intent.putExtra("stepflag", 3);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }


                        } else {

                            // find the user's current community in the list
                            int p = 0;
                            // After the loop, p is the index of the community whose id matches
                            // getCurrentCommunityId, or equals the list size when none matches.
                            // For example, ids [5, 9] with current id "9" give p = 1, while
                            // current id "7" gives p = 2.
                            for (p = 0; p < loginResponse.getUser().getCommunities().size(); p++) {
                                if (TextUtils.equals(loginResponse.getUser().getCurrentCommunityId(), "" + loginResponse.getUser().getCommunities().get(p).getId())) {
                                    break;
                                }
                            }

                            // The bound check must come first so get(p) is never called with p
                            // equal to the size. Only a found community whose state is "1" takes
                            // this branch.
                            if (p < loginResponse.getUser().getCommunities().size() && TextUtils.equals(loginResponse.getUser().getCommunities().get(p).getState(), "1")) {

                                // A non-empty name goes straight to the main screen. An empty one
                                // passes the community's name, buildings and id as extras to the
                                // next screen.
                                if (!TextUtils.isEmpty(loginResponse.getUser().getName())) {

                                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                                    startActivity(intent);
                                } else {
                                    // stepflag 4 means the current community has state "1" but the
                                    // user has no name.
                                    if ((Integer) PreferenceUtil.getPreference(WelcomeActivity.this, "versioncode", 0) != AppUtils.getVersionCode(WelcomeActivity.this)) {
                                        Intent intent = new Intent(WelcomeActivity.this, GuidActivity.class);
                                        intent.putExtra("stepflag", 4);
                                        intent.putExtra("name", loginResponse.getUser().getCommunities().get(p).getName());
                                        intent.putExtra("buildings", loginResponse.getUser().getCommunities().get(p).getBuildings());
                                        intent.putExtra("id", loginResponse.getUser().getCommunities().get(p).getId());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                                        intent.putExtra("name", loginResponse.getUser().getCommunities().get(p).getName());
                                        intent.putExtra("buildings", loginResponse.getUser().getCommunities().get(p).getBuildings());
                                        intent.putExtra("id", loginResponse.getUser().getCommunities().get(p).getId());
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                // Reached when the current community is missing from the list or
                                // its state is not "1". The name check also treats the literal
                                // text "null" as no name.
                                Log.d("nfnf", "name:" + loginResponse.getUser().getName());
                                if (TextUtils.isEmpty(loginResponse.getUser().getName()) || TextUtils.equals("null", loginResponse.getUser().getName())) {
                                    Log.d("nfnf", "if");
                                    // stepflag 5 is for a user without a name and stepflag 6 below
                                    // for a named one. With the same version, the named user goes
                                    // to the main screen rather than to login.
                                    if ((Integer) PreferenceUtil.getPreference(WelcomeActivity.this, "versioncode", 0) != AppUtils.getVersionCode(WelcomeActivity.this)) {
                                        Intent intent = new Intent(WelcomeActivity.this, GuidActivity.class);
                                        intent.putExtra("stepflag", 5);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    Log.d("nfnf", "else");
                                    if ((Integer) PreferenceUtil.getPreference(WelcomeActivity.this, "versioncode", 0) != AppUtils.getVersionCode(WelcomeActivity.this)) {
                                        Intent intent = new Intent(WelcomeActivity.this, GuidActivity.class);
                                        intent.putExtra("stepflag", 6);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure routes exactly like onFailure: login for the same
                        // version, and the guide with stepflag 1 otherwise.
                        if ((Integer) PreferenceUtil.getPreference(WelcomeActivity.this, "versioncode", 0) == AppUtils.getVersionCode(WelcomeActivity.this)) {
                            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(WelcomeActivity.this, GuidActivity.class);
                            intent.putExtra("stepflag", 1);
                            startActivity(intent);
                        }
                        e.printStackTrace();
                        Toast.makeText(WelcomeActivity.this, WelcomeActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after every branch above, including the parse-failure path, so the
                    // welcome screen does not stay behind the screen just started.
                    finish();

                }
            });
        } else {


            // No token and the same version: an empty stored username opens registration, and any
            // other value opens login.
            if ((Integer) PreferenceUtil.getPreference(WelcomeActivity.this, "versioncode", 0) == AppUtils.getVersionCode(WelcomeActivity.this)) {
                if (TextUtils.isEmpty((String) PreferenceUtil.getPreference(this, "username", ""))) {
                    startActivity(new Intent(this, RegistActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
            } else {
                // With a different version the guide gets stepflag 1. It also gets regist=true
                // only when no username is stored, the same condition that picks registration
                // above.
                Intent intent = new Intent(WelcomeActivity.this, GuidActivity.class);
                intent.putExtra("stepflag", 1);
                if (TextUtils.isEmpty((String) PreferenceUtil.getPreference(this, "username", ""))) {
                    intent.putExtra("regist", true);
                }
                startActivity(intent);
                finish();
            }


        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Asks the server to make the push message's community the user's current one. The community
     * id extra must match one of User.getInstance().getCommunities(), which onCreate has already
     * checked before offering this.
     */
    public void switchCommunity() {


        // The loading indicator is dismissed in onFinish, which the handler runs after either
        // onSuccess or onFailure.
        showLoading("正在切换小区");

        JSONObject json = new JSONObject();
        User.CommunitiesBean currentComm = null;
        for (User.CommunitiesBean communit : User.getInstance().getCommunities()) {
            if (TextUtils.equals("" + communit.getId(), getIntent().getStringExtra("communityId"))) {
                currentComm = communit;
            }
        }
        // The body is an empty JSON object, and the target travels only in the path. There
        // {userCommunityId} is replaced by the community's userCommunityId, so 42 gives
        // /xilin/user/community/42/switch/.
        new AuthHttpClient().postJsonObject(this, "/xilin/user/community/{userCommunityId}/switch/".replace("{userCommunityId}", "" + currentComm.getUserCommunityId()), json, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(WelcomeActivity.this, WelcomeActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf", s);
                try {

                    LoginResponse2 loginResponse = new LoginResponse2(s);
                    // A non-200 code leaves the current community as it was, so start-up continues
                    // through the normal token check.
                    if (!TextUtils.equals("200", loginResponse.getResultCode())) {
                        Toast.makeText(WelcomeActivity.this, WelcomeActivity.this.getResources().getString(R.string.error) + loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        checkLoginAndNavigate();
                    } else {


                        // The local broadcast reaches receivers registered in this process for
                        // this action, so they can react to the new community before the main
                        // screen opens.
                        Intent intent1 = new Intent("android.intent.action.CHANGE_COMMUNITY");
                        LocalBroadcastManager.getInstance(WelcomeActivity.this).sendBroadcast(intent1);
                        AppUtils.reloginHuanxin();
                        Log.d("nfnf", "tockenabc");
                        Intent intent3 = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent3);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WelcomeActivity.this, WelcomeActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }


            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking expects each onResume call here to be paired with the onPause
        // call below in the same activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
