/*
 * Serves as the base for the app's activities. It gives each one a non-cancelable indeterminate
 * progress dialog, a local-broadcast receiver that finishes the activity on logout, role-specific
 * permission dialogs, and analytics and push hooks. onCreate builds the dialog and registers the
 * receiver, and onDestroy unregisters the receiver and dismisses the dialog, so subclasses must
 * call super in both. On either logout action, every receiving activity other than LoginActivity
 * resets the stored step and tocken, clears MessageManager and finishes. handleAuthStatus picks a
 * dialog by RoleType, and showNoRightTip and showNoRightTips only forward to it.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.bean.MessageManager;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.service.DemoIntentService;
import com.syrorix.xilin.service.DemoPushService;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.PreferenceUtil;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
  protected MaterialDialog loadingDialog;
  protected LocalBroadcastManager localBroadcastManager;
  protected IntentFilter intentFilter;
  protected BroadcastReceiver logoutReceiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // progress(true, 0) makes the dialog indeterminate, and cancelable(false) stops the back key
    // from closing it, so dismissLoading is the only way it closes.
    loadingDialog = new MaterialDialog.Builder(this)
        .progress(true,
            0)
        .cancelable(false)
        .progressIndeterminateStyle(false)
        .build();

    // Local broadcasts reach only receivers registered in this app's process, so each open
    // BaseActivity gets its own copy of a logout broadcast.
    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    intentFilter = new IntentFilter();
    intentFilter.addAction("android.intent.action.USER_FORCE_LOGOUT");
    intentFilter.addAction("android.intent.action.USER_LOGOUT");
    logoutReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // LoginActivity also extends BaseActivity; returning here keeps the login screen open and
        // leaves its stored state untouched.
        if (BaseActivity.this instanceof LoginActivity) return;
        if ("android.intent.action.USER_FORCE_LOGOUT".equals(intent.getAction())) {
          Toast.makeText(BaseActivity.this, "您的登录凭证已过期，请重新登录！", Toast.LENGTH_LONG).show();
          // Every open activity increments the shared counter, and only the one whose increment
          // returns 1 opens the login screen. For example, with three open activities the counter
          // goes to 1, 2 and 3, and a single LoginActivity starts.
          if (SyrorixApplication.unreadCounter.incrementAndGet() == 1) {
            Intent i = new Intent(BaseActivity.this, LoginActivity.class);
            startActivity(i);
          }
        }
        //重置本地保存的 step 和 tocken，清空消息中心
        PreferenceUtil.putPreference(BaseActivity.this, "step", 0);
        PreferenceUtil.putPreference(BaseActivity.this, "tocken", "");
        MessageManager.getInstance().clear();
        finish();
      }
    };
    localBroadcastManager.registerReceiver(logoutReceiver, intentFilter);
  }

  public void showLoading(String messageStr) {
    // The text is updated even when the dialog is already showing, so a visible dialog changes its
    // message in place.
    loadingDialog.setContent(messageStr);
    if (loadingDialog != null && !loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  public void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * USER_NO_AUTH asks for a phone binding first when no phone number is stored, and otherwise
   * offers CourtConfirmActivity for the current community. USER_NEED_VERIFY offers the same screen
   * with extra fields. USER_SILENT and any other role only show an information dialog.
   */
  public void handleAuthStatus(RoleType roleType) {
    switch (roleType) {
      case USER_NO_AUTH:
        //检查我的认证
        if (TextUtils.isEmpty(User.getInstance().getPhoneNumber())) {
          new MaterialDialog.Builder(BaseActivity.this)
              .content("请先绑定手机号")
              .contentColor(Color.BLACK)
              .positiveText("立即绑定")
              .negativeText("取消")
              .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                  Intent intent = new Intent(BaseActivity.this, BindPhoneActivity.class);
                  intent.putExtra("isNeedToConfirm", true);
                  startActivity(intent);
                }
              })
              .show();
        } else {
          new MaterialDialog.Builder(BaseActivity.this)
              .content("您还没有进行认证，是否去认证?")
              .contentColor(Color.BLACK)
              .positiveText("去认证")
              .negativeText("再想想")
              .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                  // The community's values are read when the button is tapped, not when the dialog
                  // is built.
                  Intent intent = new Intent(BaseActivity.this, CourtConfirmActivity.class);
                  intent.putExtra("buildings", AppUtils.getCurrentCommunity().getBuildings());
                  intent.putExtra("name", AppUtils.getCurrentCommunity().getName());
                  intent.putExtra("id", AppUtils.getCurrentCommunity().getId());
                  intent.putExtra("houseno", AppUtils.getCurrentCommunity().getHouseNo());
                  intent.putExtra("buidingno", AppUtils.getCurrentCommunity().getBuildingNo());
                  intent.putExtra("buildingNoId", AppUtils.getCurrentCommunity().getBuildingNoId());
                  intent.putExtra("identity", AppUtils.getCurrentCommunity().getIdentity());
                  intent.putExtra("userCommunityId", AppUtils.getCurrentCommunity().getUserCommunityId());
                  startActivity(intent);
                }
              })
              .show();
        }
        break;
      case USER_NEED_VERIFY:
        new MaterialDialog.Builder(BaseActivity.this)
            .content("您的身份认证还在审核中，请耐心等待...")
            .contentColor(Color.BLACK)
            .positiveText("修改认证")
            .negativeText("知道了")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                Intent intent = new Intent(BaseActivity.this, CourtConfirmActivity.class);
                intent.putExtra("buildings", AppUtils.getCurrentCommunity().getBuildings());
                intent.putExtra("name", AppUtils.getCurrentCommunity().getName());
                intent.putExtra("id", AppUtils.getCurrentCommunity().getId());
                intent.putExtra("houseno", AppUtils.getCurrentCommunity().getHouseNo());
                // Unlike the USER_NO_AUTH branch, this one also passes houseNoId and sets
                // channelflag to 2.
                intent.putExtra("houseNoId", AppUtils.getCurrentCommunity().getHouseNoId());
                intent.putExtra("buidingno", AppUtils.getCurrentCommunity().getBuildingNo());
                intent.putExtra("buildingNoId", AppUtils.getCurrentCommunity().getBuildingNoId());
                intent.putExtra("identity", AppUtils.getCurrentCommunity().getIdentity());
                intent.putExtra("userCommunityId", AppUtils.getCurrentCommunity().getUserCommunityId());
                intent.putExtra("channelflag", 2);
                startActivity(intent);
              }
            })
            .show();
        break;
      case USER_SILENT:
        new MaterialDialog.Builder(BaseActivity.this)
            .content("您处于被禁言状态，请等待禁言解除后重试。")
            .contentColor(Color.BLACK)
            .positiveText("确定")
            .show();
        break;
      default:
        new MaterialDialog.Builder(BaseActivity.this)
            .content("没有权限。")
            .contentColor(Color.BLACK)
            .positiveText("确定")
            .show();
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The Umeng onResume and onPause calls are paired per activity, and that pairing is how the
    // analytics SDK tracks sessions.
    MobclickAgent.onResume(this);
    // The push SDK is initialised and its intent service registered again on every resume of every
    // activity.
    PushManager.getInstance().initialize(getApplicationContext(), DemoPushService.class);
    PushManager.getInstance().registerPushIntentService(getApplicationContext(), DemoIntentService.class);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    // Unregisters the receiver to pair with the registration in onCreate. Dismissing the dialog
    // before the window is destroyed keeps a showing dialog from outliving its activity.
    localBroadcastManager.unregisterReceiver(logoutReceiver);
    dismissLoading();
    super.onDestroy();
  }

  /**
   * Both this method and showNoRightTips pass the role straight to handleAuthStatus, so all three
   * behave the same.
   */
  public void showNoRightTip(RoleType roleType) {
    handleAuthStatus(roleType);
  }

  public void showNoRightTips(RoleType roleType) {
    handleAuthStatus(roleType);
  }

}
