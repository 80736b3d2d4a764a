/*
 * Shows four review entries, each with a badge that is visible only while its pending count is
 * above zero, and opens the matching review screen when the user holds the required right. Counts
 * arrive by two paths. onResume copies them from the launching intent's extras. loadUnreadCount
 * then asks the server and re-sends each count as a local broadcast, which the receiver built in
 * onCreate turns into badge visibility. unreadCounts is the state these paths share: index 0 is
 * userConfirm, 1 is yeweihuiConfirm, 2 is choubeiFaqirenConfirm and 3 is kaiqiYeweihuiConfirm. The
 * receiver is registered in onCreate and removed in onDestroy.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.UserPermissionResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

import org.json.JSONException;

public class AdminCheckActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.user_confirm_badge)
    MaterialBadgeTextView userConfirmBadge;
    @BindView(R.id.user_confirm)
    RelativeLayout userConfirm;
    @BindView(R.id.yeweihui_confirm_badge)
    MaterialBadgeTextView yeweihuiConfirmBadge;
    @BindView(R.id.yeweihui_confirm)
    RelativeLayout yeweihuiConfirm;
    @BindView(R.id.choubei_faqiren_confirm_badge)
    MaterialBadgeTextView choubeiFaqirenConfirmBadge;
    @BindView(R.id.choubei_faqiren_confirm)
    RelativeLayout choubeiFaqirenConfirm;
    @BindView(R.id.kaiqi_yeweihui_confirm_badge)
    MaterialBadgeTextView kaiqiYeweihuiConfirmBadge;
    @BindView(R.id.kaiqi_yeweihui_confirm)
    RelativeLayout kaiqiYeweihuiConfirm;


    /**
     * Registration goes through this manager. getInstance returns one process-wide manager, so the
     * broadcasts sent in loadUnreadCount through the application context reach the receiver
     * registered here.
     */
    LocalBroadcastManager localBroadcastManager2;
    IntentFilter intentFilter2;
    BroadcastReceiver unreadReceiver;
    /**
     * Holds the latest pending count per entry and is written by both onResume and the receiver. A
     * slot above zero means its badge is shown.
     */
    public int[] unreadCounts = new int[4];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_check);
        ButterKnife.bind(this);
        for (int i = 0; i < 3; i++) {
            unreadCounts[i] = 0;
        }

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("审核管理");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        userConfirmBadge.setHighLightMode();
        yeweihuiConfirmBadge.setHighLightMode();
        choubeiFaqirenConfirmBadge.setHighLightMode();
        kaiqiYeweihuiConfirmBadge.setHighLightMode();
        localBroadcastManager2 = LocalBroadcastManager.getInstance(this);
        // The filter decides which local broadcasts reach unreadReceiver. The four NOTIFICATION
        // actions are the ones loadUnreadCount sends.
        intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.intent.action.REFRESH_USER_INFO");
        intentFilter2.addAction("android.intent.action.CHANGE_COMMUNITY");
        intentFilter2.addAction("android.intent.action.NOTIFICATION_USER_CONFIRM");
        intentFilter2.addAction("android.intent.action.NOTIFICATION_YEWEIHUI_MEMBER_CONFIRM");
        intentFilter2.addAction("android.intent.action.NOTIFICATION_YEWEIHUI_CHOUBEI_CONFIRM");
        intentFilter2.addAction("android.intent.action.NOTIFICATION_YEWEIHUI_KAIQI_CONFIRM");


        unreadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each branch stores the "unreadCount" extra in its own slot, defaulting to 0 when
                // the extra is missing, and shows the badge only above zero. For example, a count
                // of 3 shows userConfirmBadge, while 0 or a missing extra hides it with GONE so it
                // takes no layout space.
                if ("android.intent.action.NOTIFICATION_USER_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[0] = intent.getIntExtra("unreadCount", 0);
                    if (unreadCounts[0] > 0) {
                        userConfirmBadge.setVisibility(View.VISIBLE);
                    } else {
                        userConfirmBadge.setVisibility(View.GONE);
                    }
                } else if ("android.intent.action.NOTIFICATION_YEWEIHUI_MEMBER_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[1] = intent.getIntExtra("unreadCount", 0);
                    if (unreadCounts[1] > 0) {
                        yeweihuiConfirmBadge.setVisibility(View.VISIBLE);
                    } else {
                        yeweihuiConfirmBadge.setVisibility(View.GONE);
                    }
                } else if ("android.intent.action.NOTIFICATION_YEWEIHUI_CHOUBEI_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[2] = intent.getIntExtra("unreadCount", 0);
                    if (unreadCounts[2] > 0) {
                        choubeiFaqirenConfirmBadge.setVisibility(View.VISIBLE);
                    } else {
                        choubeiFaqirenConfirmBadge.setVisibility(View.GONE);
                    }
                } else if ("android.intent.action.NOTIFICATION_YEWEIHUI_KAIQI_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[3] = intent.getIntExtra("unreadCount", 0);
                    if (unreadCounts[3] > 0) {
                        kaiqiYeweihuiConfirmBadge.setVisibility(View.VISIBLE);
                    } else {
                        kaiqiYeweihuiConfirmBadge.setVisibility(View.GONE);
                    }
                }
            }
        };
        // The receiver stays registered until onDestroy, so it keeps updating slots and badges
        // while the activity is paused or stopped.
        localBroadcastManager2.registerReceiver(unreadReceiver, intentFilter2);

    }

    /**
     * All four entries check the same right, RoleUtils.permissionMask07. When resolveRight returns
     * anything other than HAS_RIGHT, that result goes to handleAuthStatus and no screen opens.
     */
    @OnClick({R.id.user_confirm, R.id.yeweihui_confirm,
            R.id.choubei_faqiren_confirm, R.id.kaiqi_yeweihui_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_confirm:
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {

                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                startActivity(new Intent(AdminCheckActivity.this, UserConfirmActivity.class));
                break;
            case R.id.yeweihui_confirm:
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {

                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                startActivity(new Intent(AdminCheckActivity.this, YeweihuiMembersConfirmActivity.class));
                break;
            case R.id.choubei_faqiren_confirm:
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {

                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                // This entry reuses YeweihuiMembersConfirmActivity and differs from the
                // yeweihui_confirm entry only by the extra "type" set to 2. The other entry sends
                // no type.
                Intent intent = new Intent(AdminCheckActivity.this, YeweihuiMembersConfirmActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);

                break;
            case R.id.kaiqi_yeweihui_confirm:
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {

                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                startActivity(new Intent(AdminCheckActivity.this, YeweihuiKaiqiConfirmActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        // getIntent returns the launch intent, so every resume resets the counts to the launch
        // extras (0 when absent) before the server refresh below replaces them.
        unreadCounts[0] = getIntent().getIntExtra("userconfirm", 0);
        unreadCounts[1] = getIntent().getIntExtra("yeweihuiMemberConfirm", 0);
        unreadCounts[2] = getIntent().getIntExtra("yeweihuiSponsorConfirm", 0);
        unreadCounts[3] = getIntent().getIntExtra("yeweihuiKaiqiConfirm", 0);
        if (unreadCounts[0] > 0) {
            userConfirmBadge.setVisibility(View.VISIBLE);
        } else {
            userConfirmBadge.setVisibility(View.GONE);
        }

        if (unreadCounts[1] > 0) {
            yeweihuiConfirmBadge.setVisibility(View.VISIBLE);
        } else {
            yeweihuiConfirmBadge.setVisibility(View.GONE);
        }

        if (unreadCounts[2] > 0) {
            choubeiFaqirenConfirmBadge.setVisibility(View.VISIBLE);
        } else {
            choubeiFaqirenConfirmBadge.setVisibility(View.GONE);
        }

        if (unreadCounts[3] > 0) {
            kaiqiYeweihuiConfirmBadge.setVisibility(View.VISIBLE);
        } else {
            kaiqiYeweihuiConfirmBadge.setVisibility(View.GONE);
        }
        // Results come back asynchronously through broadcasts, so the badges set above remain
        // until a reply arrives. They stay as they are if the request fails, since onFailure does
        // nothing.
        loadUnreadCount();

        super.onResume();
    }


    /**
     * Holds the last parsed count reply and is replaced on each successful response.
     */
    UserPermissionResponse verifyCount;

    /**
     * Returns at once for non-admins, leaving their badges at the launch-extra values. For admins
     * it posts empty params, and the counts reach the badges only through the broadcasts below,
     * never directly.
     */
    public void loadUnreadCount() {
        if (!AppUtils.isAdmin()) return;

        RequestParams requestParams = new RequestParams();
        AuthHttpClient authHttpClient = new AuthHttpClient();
        authHttpClient.postWithParams(this, "http://203.0.113.10:18080/xilin/manage/verify/count/", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable exceptionab) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", "unreadabc:" + responseString);
                try {
                    verifyCount = new UserPermissionResponse(responseString);

                    // A code other than "200" shows the server message and leaves the badges
                    // unchanged. A body that fails to parse shows network_data_error instead.
                    if (!TextUtils.equals("200", verifyCount.getCode())) {
                        Toast.makeText(AdminCheckActivity.this, verifyCount.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Broadcast each pending count so the badges refresh
                    Intent intent = new Intent("android.intent.action.NOTIFICATION_USER_CONFIRM");
                    // Each count travels in the extra "unreadCount", the key the receiver reads
                    // for every action.
                    intent.putExtra("unreadCount", verifyCount.getUserConfirmCount());
                    LocalBroadcastManager.getInstance(SyrorixApplication.getInstance().getApplicationContext()).sendBroadcast(intent);

                    Intent intent2 = new Intent("android.intent.action.NOTIFICATION_YEWEIHUI_MEMBER_CONFIRM");
                    intent2.putExtra("unreadCount", verifyCount.getYeweihuiMemberConfirmCount());
                    LocalBroadcastManager.getInstance(SyrorixApplication.getInstance().getApplicationContext()).sendBroadcast(intent2);

                    Intent intent4 = new Intent("android.intent.action.NOTIFICATION_YEWEIHUI_CHOUBEI_CONFIRM");
                    intent4.putExtra("unreadCount", verifyCount.getChoubeiConfirmCount());
                    LocalBroadcastManager.getInstance(SyrorixApplication.getInstance().getApplicationContext()).sendBroadcast(intent4);

                    Intent intent6 = new Intent("android.intent.action.NOTIFICATION_YEWEIHUI_KAIQI_CONFIRM");
                    intent6.putExtra("unreadCount", verifyCount.getKaiqiConfirmCount());
                    LocalBroadcastManager.getInstance(SyrorixApplication.getInstance().getApplicationContext()).sendBroadcast(intent6);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AdminCheckActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate. Without it the shared manager would keep the
        // receiver, and through it this activity's views, alive after destruction.
        localBroadcastManager2.unregisterReceiver(unreadReceiver);
        super.onDestroy();
    }
}
