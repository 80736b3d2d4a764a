/*
 * Shows the user's phone number and lets them choose whether it is public, saving that choice on
 * the server and locally. onCreate fills the number and switch from the shared User singleton.
 * Toggling the switch posts the new setting; on a "200" result it updates User, writes it to the
 * "userinfo" file and redraws the number, while any failure flips the switch back. A local
 * broadcast receiver redraws the number when user info changes elsewhere, and the change button
 * opens BindPhoneActivity. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.kyleduo.switchbutton.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPhoneActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.current_phone_num_tips)
    TextView currentPhoneNumTips;
    @BindView(R.id.current_phone_num)
    TextView currentPhoneNum;
    @BindView(R.id.phone_open)
    SwitchButton phoneOpen;
    @BindView(R.id.change_phone_num)
    TextView changePhoneNum;

    /**
     * These are set in onCreate and read again in onDestroy to unregister the same receiver
     * instance.
     */
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_phone);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("手机号设置");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // "0" means public and shows the whole number; any other value masks characters 4 to 8.
        // For example, "12345678901" becomes "123" + "*****" + "901". The masking needs a number
        // at least 8 characters long.
        if ("0".equals(User.getInstance().getPhoneNumberPublic())) {
            currentPhoneNum.setText(User.getInstance().getPhoneNumber());
        } else {
            currentPhoneNum.setText(User.getInstance().getPhoneNumber().substring(0, 3) + "*****" + User.getInstance().getPhoneNumber().substring(8));
        }
        // The no-event setter gives the switch its starting state without firing a listener, and
        // the listener is attached only afterwards, so opening the screen posts nothing.
        phoneOpen.setCheckedImmediatelyNoEvent("0".equals(User.getInstance().getPhoneNumberPublic()));
        phoneOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch stays disabled while the request is in flight so toggles cannot stack
                // up; each completion path below re-enables it.
                phoneOpen.setEnabled(false);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phoneNumberPublic", phoneOpen.isChecked() ? "0" : "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new AuthHttpClient().postJsonObject(MyPhoneActivity.this, "/xilin/user/privacy/setting/", jsonObject, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        // toggleNoEvent puts the switch back to its state before the tap without
                        // re-entering this listener, so the rollback sends no new request.
                        phoneOpen.toggleNoEvent();
                        phoneOpen.setEnabled(true);
                        Toast.makeText(MyPhoneActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        try {
                            IdResponse parsedList = new IdResponse(s);
                            // Only a resultCode of "200" counts as success; any other code reverts
                            // the switch and shows the server's message after the generic error
                            // text.
                            if (!TextUtils.equals("200", parsedList.getResultCode())) {
                                phoneOpen.toggleNoEvent();
                                Toast.makeText(MyPhoneActivity.this, getResources().getString(R.string.error) + parsedList.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The local flag is taken from the switch again, which still
                                // matches what was sent because the switch was disabled during the
                                // request.
                                User.getInstance().setPhoneNumberPublic(phoneOpen.isChecked() ? "0" : "1");
                                // The whole User is written as JSON so the new setting is still
                                // there the next time it is loaded from this file.
                                AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));
                                if ("0".equals(User.getInstance().getPhoneNumberPublic())) {
                                    currentPhoneNum.setText(User.getInstance().getPhoneNumber());
                                } else {
                                    currentPhoneNum.setText(User.getInstance().getPhoneNumber().substring(0, 3) + "*****" + User.getInstance().getPhoneNumber().substring(8));
                                }
                            }
                            phoneOpen.setEnabled(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed is handled like a network failure:
                            // revert, re-enable, then toast.
                            phoneOpen.toggleNoEvent();
                            phoneOpen.setEnabled(true);
                            Toast.makeText(MyPhoneActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        changePhoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPhoneActivity.this, BindPhoneActivity.class);
                // BindPhoneActivity receives its button text and title as extras, so the same
                // screen can serve both binding and changing a number.
                intent.putExtra("optext", "确定更换");
                intent.putExtra("title", "手机号设置");
                startActivity(intent);

            }
        });


        broadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        // The receiver ignores which of the two actions arrived; either one just redraws the
        // number from User.
        intentFilter.addAction("android.intent.action.CHANGE_COMMUNITY");
        intentFilter.addAction("android.intent.action.REFRESH_USER_INFO");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("0".equals(User.getInstance().getPhoneNumberPublic())) {
                    currentPhoneNum.setText(User.getInstance().getPhoneNumber());
                } else {
                    currentPhoneNum.setText(User.getInstance().getPhoneNumber().substring(0, 3) + "*****" + User.getInstance().getPhoneNumber().substring(8));
                }
            }
        };
        broadcastManager.registerReceiver(receiver, intentFilter);

    }


    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate so the receiver does not
        // outlive the activity.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
