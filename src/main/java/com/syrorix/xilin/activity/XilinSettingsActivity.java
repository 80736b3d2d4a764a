/*
 * Provides the settings screen, whose single click handler dispatches five rows: about, logout,
 * feedback, password change and version check. The version check posts to a version endpoint and
 * compares the server's version code with the installed one. If the server's is higher, it offers
 * an update. Accepting installs the APK already saved under the app's files directory when both
 * its MD5 and its signing certificates match. Otherwise it downloads the APK to that same path
 * with a progress dialog and checks it again before installing. versionResponse is stored in a
 * field because the nested download callbacks read its URL, size and MD5.
 */
package com.syrorix.xilin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.im.logic.LTUserManager;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.VersionResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.Md5Util;
import com.syrorix.xilin.utils.PreferenceUtil;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;

public class XilinSettingsActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.notify_switcher_container)
    RelativeLayout notifySwitcherContainer;
    @BindView(R.id.feedback_container)
    RelativeLayout feedbackContainer;
    @BindView(R.id.version_update_container)
    RelativeLayout versionUpdateContainer;
    @BindView(R.id.update_password_container)
    RelativeLayout updatePasswordContainer;
    @BindView(R.id.about_xilin_container)
    RelativeLayout aboutXilinContainer;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.app_version)
    TextView appVersion;
    @BindView(R.id.defand_people_container)
    RelativeLayout defandPeopleContainer;
    VersionResponse versionResponse;
    /**
     * checkingDialog is shown while the version request runs and dismissed in both onSuccess and
     * onFailure. downloadDialog is created in the download's onStart and dismissed when it ends.
     */
    MaterialDialog downloadDialog, checkingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("设置");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns true only when the APK's signing certificates equal those of the installed app.
     * Arrays.equals requires the same count and order. An archive that cannot be parsed or carries
     * no signatures returns false, as does a lookup failure for the installed package.
     */
    private boolean hasMatchingSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0)
            return false;
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only the five listed view ids reach this handler; the switch has one case for each.
     */
    @OnClick({R.id.about_xilin_container, R.id.btn_logout, R.id.feedback_container, R.id.update_password_container, R.id.version_update_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_xilin_container:
                startActivity(new Intent(XilinSettingsActivity.this, AboutXilinActivity.class));
                break;
            // Logout resets the stored "step" to 0 and "tocken" to an empty string. It then opens
            // the login screen, broadcasts USER_LOGOUT locally, logs out the IM user manager and
            // closes settings.
            case R.id.btn_logout:
                PreferenceUtil.putPreference(this, "step", 0);
                PreferenceUtil.putPreference(this, "tocken", "");
                startActivity(new Intent(XilinSettingsActivity.this, LoginActivity.class));
                Intent intent = new Intent("android.intent.action.USER_LOGOUT");
                LocalBroadcastManager.getInstance(XilinSettingsActivity.this).sendBroadcast(intent);
                LTUserManager.get().logout();
                finish();
                break;
            case R.id.feedback_container:
                startActivity(new Intent(XilinSettingsActivity.this, FeedbackActivity.class));
                break;
            case R.id.update_password_container:
                startActivity(new Intent(XilinSettingsActivity.this, ModifyPasswordActivity.class));
                break;
            case R.id.version_update_container:
                // An indeterminate progress dialog with no maximum, shown until the version reply
                // arrives.
                checkingDialog = new MaterialDialog.Builder(XilinSettingsActivity.this)
                        .content("正在检测请稍后...")
                        .progress(true, 0)
                        .progressIndeterminateStyle(false)
                        .show();
                RequestParams requestParams = new RequestParams();
                AuthHttpClient httpClient = new AuthHttpClient();
                // The {platform} placeholder is always replaced with "android".
                httpClient.postWithParams(XilinSettingsActivity.this, "http://203.0.113.10:18080" + "/xilin/version/{platform}/".replace("{platform}",
                        "android"), requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(XilinSettingsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        checkingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("nfnf", responseString);
                        checkingDialog.dismiss();
                        try {
                            versionResponse = new VersionResponse(responseString);
                            // Only a result code of "200" is treated as a usable reply; otherwise
                            // the server's message is shown.
                            if (TextUtils.equals("200", versionResponse.getResultCode())) {
                                // A reply without a version or version code is treated as already
                                // up to date.
                                if (versionResponse.getVersion() != null && versionResponse.getVersion().getVersionCode() != null) {
                                    // The server sends the version code as a string. For example,
                                    // "12" against an installed code of 11 shows the update
                                    // dialog, while 11 or lower shows the up-to-date dialog.
                                    if (Integer.parseInt(versionResponse.getVersion().getVersionCode()) > AppUtils.getVersionCode(XilinSettingsActivity.this)) {
                                        new MaterialDialog.Builder(XilinSettingsActivity.this)
                                                .title("版本更新")
                                                .content(versionResponse.getVersion().getDescription() + "\n升级包大小：" + String.format("%.2fM", versionResponse.getVersion().getSize() * 1.0 / (1024 * 1024)))
                                                .positiveText("立即升级")
                                                .negativeText("暂不升级")
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    // These paths are fields of the callback, computed
                                                    // once when the dialog is built; both the cached
                                                    // check and the download use the same update.apk
                                                    // file.
                                                    String updateDir = getFilesDir().getPath() + "/update/apks";
                                                    String updateApkPath = updateDir + "/update.apk";

                                                    @Override
                                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                                        File file = new File(updateApkPath);
                                                        // A previously downloaded file is installed without
                                                        // a new download only if its MD5 equals the server's
                                                        // value.
                                                        if (file.exists() && TextUtils.equals(Md5Util.computeFileMd5(file), versionResponse.getVersion().getMd5())) {
                                                            // TextUtils.equals is true when both values are
                                                            // null, so this extra check keeps a file whose MD5
                                                            // cannot be computed from passing when the server
                                                            // also gives none. The signature must match as well.
                                                            if (Md5Util.computeFileMd5(file) != null && hasMatchingSignature(file)) {
                                                                AppUtils.installApk(XilinSettingsActivity.this, file);
                                                                return;
                                                            }
                                                        }
                                                        RequestParams requestParams = new RequestParams();
                                                        AuthHttpClient httpClient = new AuthHttpClient();
                                                        // Otherwise the APK is fetched from the
                                                        // server-supplied URL into the same updateApkPath.
                                                        httpClient.postWithParams(XilinSettingsActivity.this, versionResponse.getVersion().getUrl(), requestParams, new FileAsyncHttpResponseHandler(new File(updateApkPath)) {
                                                            @Override
                                                            public void onStart() {
                                                                // The dialog is not cancelable, and its key listener
                                                                // consumes every key, so back cannot close it
                                                                // mid-download. Its progress maximum is the expected
                                                                // size in bytes.
                                                                super.onStart();
                                                                //下载对话框
                                                                downloadDialog = new MaterialDialog.Builder(XilinSettingsActivity.this)
                                                                        .title("版本升级")
                                                                        .content("正在下载")
                                                                        .cancelable(false)
                                                                        .keyListener(new DialogInterface.OnKeyListener() {
                                                                            @Override
                                                                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                                                return true;
                                                                            }
                                                                        })
                                                                        .contentGravity(GravityEnum.CENTER)
                                                                        .progress(false, versionResponse.getVersion().getSize(), true)
                                                                        .build();
                                                                // Starts the text at zero megabytes over the
                                                                // formatted total, before any progress callback
                                                                // arrives.
                                                                downloadDialog.setContent(String.format("0M/" + String.format("%.2fM", versionResponse.getVersion().getSize() * 1.0 / (1024 * 1024))));
                                                                downloadDialog.show();
                                                            }

                                                            @Override
                                                            public void onSuccess(int statusCode, Header[] headers, File file) {
                                                                downloadDialog.dismiss();
                                                                Log.d("nfnf", "md5:" + Md5Util.computeFileMd5(file));
                                                                // The downloaded file is checked again for both MD5
                                                                // and signature before installing; any mismatch
                                                                // shows a corrupted-download toast.
                                                                if (TextUtils.equals(versionResponse.getVersion().getMd5(), Md5Util.computeFileMd5(file)) && hasMatchingSignature(file))
                                                                    AppUtils.installApk(XilinSettingsActivity.this, file);
                                                                else
                                                                    Toast.makeText(XilinSettingsActivity.this, "下载文件已经损坏，请重试", Toast.LENGTH_LONG).show();
                                                            }

                                                            @Override
                                                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                                                                downloadDialog.dismiss();
                                                                Toast.makeText(XilinSettingsActivity.this, "文件下载失败", Toast.LENGTH_LONG).show();
                                                            }


                                                            @Override
                                                            public void onProgress(long bytesWritten, long totalSize) {
                                                                // Progress max was set to the size in bytes, so the
                                                                // bar fraction is bytesWritten over that size. For
                                                                // example, 1048576 of 5242880 shows "1.00M/5.00M".
                                                                super.onProgress(bytesWritten, totalSize);
                                                                downloadDialog.setContent(String.format("%.2fM", bytesWritten * 1.0 / (1024 * 1024)) + "/" + String.format("%.2fM", totalSize * 1.0 / (1024 * 1024)));
                                                                downloadDialog.setProgress((int) bytesWritten);
                                                            }
                                                        });
                                                    }
                                                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                            }
                                        }).show();
                                    } else {
                                        // Reached when the server's version code is not higher
                                        // than the installed one.
                                        new MaterialDialog.Builder(XilinSettingsActivity.this)
                                                .content("已经是最新版本！")
                                                .positiveText("确定")
                                                .show();
                                    }
                                }else{
                                    new MaterialDialog.Builder(XilinSettingsActivity.this)
                                            .content("已经是最新版本！")
                                            .positiveText("确定")
                                            .show();
                                }
                            } else {
                                Toast.makeText(XilinSettingsActivity.this, getResources().getString(R.string.error) + versionResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // An unparseable version reply shows a data-error toast after the
                            // checking dialog has already been dismissed.
                            e.printStackTrace();
                            Toast.makeText(XilinSettingsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
