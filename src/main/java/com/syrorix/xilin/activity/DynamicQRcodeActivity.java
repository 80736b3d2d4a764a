/*
 * Shows a door-entry QR code for the signed-in user and the entry points for face and vehicle
 * registration, with the UI state driven by the shared User singleton. onCreate binds the views
 * and sets labels from the user's ID number and owner information. If an ID number is present, it
 * calls refreshQrCode(1), which asks the server for a uuid, draws the code and posts qrRefreshTask
 * to redraw it silently every 240 seconds. Local broadcasts re-run this setup or mark everything
 * as lapsed. A real-name verification started with request code 1 regenerates the code on return.
 * onDestroy stops the refresh chain and unregisters the receiver.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UuidResponse;
import com.syrorix.xilin.bean.OwnerResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.RoleUtils;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicQRcodeActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.dynamic_qrcode_img)
    ImageView dynamicQrcodeImg;
    @BindView(R.id.qrcode_tips_detail)
    TextView qrcodeTipsDetail;
    @BindView(R.id.regist_face)
    TextView registFace;
    @BindView(R.id.regist_face_tips_des)
    TextView registFaceTipsDes;
    @BindView(R.id.regist_car)
    TextView registCar;
    @BindView(R.id.regist_car_tips_des)
    TextView registCarTipsDes;
    @BindView(R.id.qrcode_container)
    FrameLayout qrcodeContainer;
    @BindView(R.id.activate_qrcode_tips)
    TextView activateQrcodeTips;
    @BindView(R.id.content_container)
    LinearLayout contentContainer;
    /**
     * Bound to the main looper, so the delayed refresh task runs on the UI thread and may touch
     * views directly.
     */
    private Handler mainHandler=new Handler(Looper.getMainLooper());
    /**
     * Set true in onCreate and false in onDestroy. A refresh task posted by a response that
     * arrives after destruction sees false and does nothing.
     */
    boolean qrcodeActive=false;

    /**
     * Each successful refresh posts this task again 240000 ms later, which makes a chain. A failed
     * or non-200 response posts nothing, so the chain ends until refreshQrCode is called again.
     */
    private Runnable qrRefreshTask=new Runnable() {
        @Override
        public void run() {
            if (qrcodeActive){
                // Mode 2 skips the loading dialog so the periodic redraw does not interrupt the
                // user.
                refreshQrCode(2);
            }
        }
    };

    /**
     * Kept as a field because the positive-button callback of the sync dialog reads the face value
     * from it after onSuccess has returned.
     */
    OwnerResponse personnelInfo;
    LocalBroadcastManager broadcastManager;
    IntentFilter actionFilter;
    BroadcastReceiver statusReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_qrcode);
        ButterKnife.bind(this);
        // Must be true before any refresh is scheduled, otherwise the first posted task would do
        // nothing.
        qrcodeActive=true;
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("进门凭证");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Three checks run in order: the entry permission, then the ID number, then whether a face
        // is on record. Only a user who passes all three reaches the face screens.
        registFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than HAS_RIGHT is handed to handleAuthStatus and the click
                // stops there.
                if (RoleUtils.resolveRight(RoleUtils.entryPermission) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.entryPermission));
                    return;
                }
                if (TextUtils.isEmpty(User.getInstance().getIdnumber())) {
                    new MaterialDialog.Builder(DynamicQRcodeActivity.this)
                            .title("实名认证")
                            .content("您还没有进行实名认证，请先实名认证？")
                            .positiveText("去认证")
                            .negativeText("暂不认证")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Request code 1 is the code onActivityResult looks for, so a
                                    // successful verification regenerates the QR code.
                                    Intent intent = new Intent(DynamicQRcodeActivity.this, RealNameConfirmActivity.class);
                                    startActivityForResult(intent, 1);
                                }
                            })
                            .show();
                    return;
                }
                // With no cached owner information, or an empty face value, the server is asked
                // for the current record. Otherwise the face is already enabled and the success
                // screen opens with flag 1.
                if (User.getInstance().getOwnerInformation() == null) {
                    requestFaceInfo();
                } else {
                    if (TextUtils.isEmpty(User.getInstance().getOwnerInformation().getFace())) {
                        requestFaceInfo();
                    } else {
                        Intent intent = new Intent(DynamicQRcodeActivity.this, OpenFaceRecgnizeSuccessfullyActivity.class);
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                    }
                }
            }
        });

        // Tapping the code area only does something while the ID number is empty. It checks the
        // permission, then opens verification with request code 1 directly, without the
        // confirmation dialog the buttons use.
        qrcodeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(User.getInstance().getIdnumber())) {
                    if (RoleUtils.resolveRight(RoleUtils.entryPermission) != RoleType.HAS_RIGHT) {
                        handleAuthStatus(RoleUtils.resolveRight(RoleUtils.entryPermission));
                        return;
                    }
                    Intent intent = new Intent(DynamicQRcodeActivity.this, RealNameConfirmActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        // Same permission and ID-number gate as the face button, then routing on vehicles. Missing
        // owner information or an empty vehicle list goes to CarListCheckActivity, and one or more
        // vehicles goes to OpenedCarListActivity.
        registCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RoleUtils.resolveRight(RoleUtils.entryPermission) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.entryPermission));
                    return;
                }
                if (TextUtils.isEmpty(User.getInstance().getIdnumber())) {
                    new MaterialDialog.Builder(DynamicQRcodeActivity.this)
                            .title("实名认证")
                            .content("您还没有进行实名认证，请先实名认证？")
                            .positiveText("去认证")
                            .negativeText("暂不认证")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    Intent intent = new Intent(DynamicQRcodeActivity.this, RealNameConfirmActivity.class);
                                    startActivityForResult(intent, 1);
                                }
                            })
                            .show();
                    return;
                }
                if (User.getInstance().getOwnerInformation() == null) {
                    Intent intent = new Intent(DynamicQRcodeActivity.this, CarListCheckActivity.class);
                    startActivity(intent);
                } else {
                    if (User.getInstance().getOwnerInformation().getVehicles().size() <= 0) {
                        Intent intent = new Intent(DynamicQRcodeActivity.this, CarListCheckActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(DynamicQRcodeActivity.this, OpenedCarListActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });
        Log.d("nfnf","User.getInstance().getOwnerInformation():" + User.getInstance().getOwnerInformation());
        // A non-empty ID number means the user is verified. The tip is hidden, the code is
        // generated with a loading dialog, and both buttons are labelled from the cached owner
        // information. Missing information counts the same as no vehicles and no face.
        if (!TextUtils.isEmpty(User.getInstance().getIdnumber())){
            activateQrcodeTips.setVisibility(View.GONE);
            refreshQrCode(1);
            if (User.getInstance().getOwnerInformation() == null) {
                registCar.setText("立即设置");
                registCarTipsDes.setText("如果您有汽车,请登记车辆信息,登记后可以车牌识别进小区。具体进门要求请参照小区物业管理规定。");
            } else {
                if (User.getInstance().getOwnerInformation().getVehicles().size() <= 0) {
                    registCar.setText("立即设置");
                    registCarTipsDes.setText("如果您有汽车,请登记车辆信息,登记后可以车牌识别进小区。具体进门要求请参照小区物业管理规定。");
                } else {
                    registCar.setText("已启用");
                    registCarTipsDes.setText("已登记车辆信息，可以车牌识别进入小区，具体进门要求请参照小区物业管理规定。");
                }
            }

            if (User.getInstance().getOwnerInformation() == null) {
                registFace.setText("立即设置");
                registFaceTipsDes.setText("您可以拍摄或者上传您的人脸照片,从此刷脸开门,方便快捷,进入小区无干扰。");
            } else {
                if (TextUtils.isEmpty(User.getInstance().getOwnerInformation().getFace())) {
                    registFace.setText("立即设置");
                    registFaceTipsDes.setText("您可以拍摄或者上传您的人脸照片,从此刷脸开门,方便快捷,进入小区无干扰。");
                } else {
                    registFace.setText("已启用");
                    registFaceTipsDes.setText("在小区出入口抬头看一眼摄像头，门就开啦");
                }

            }
        }else {
            // Without an ID number no request is made; a placeholder image is shown in place of
            // the code.
            activateQrcodeTips.setVisibility(View.VISIBLE);
            dynamicQrcodeImg.setImageResource(R.drawable.failure_qr);
            contentContainer.setVisibility(View.VISIBLE);
        }

        // The receiver is registered after the initial labels are set, so a broadcast can only
        // overwrite them, never be overwritten by this setup. It stays registered until onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        actionFilter = new IntentFilter();
        actionFilter.addAction("android.intent.action.CONFIRM_INFORMATION_CHANGE");
        actionFilter.addAction("android.intent.action.NOTIFICATION_INFORMATION_UNREGIST");
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Repeats the onCreate setup after the user's information changes. The unverified
                // branch also resets both button labels, which onCreate does not need since the
                // layout supplies them at first.
                if ("android.intent.action.CONFIRM_INFORMATION_CHANGE".equals(intent.getAction())) {
                    if (!TextUtils.isEmpty(User.getInstance().getIdnumber())){
                        activateQrcodeTips.setVisibility(View.GONE);
                        refreshQrCode(1);
                        if (User.getInstance().getOwnerInformation() == null) {
                            registCar.setText("立即设置");
                            registCarTipsDes.setText("如果您有汽车,请登记车辆信息,登记后可以车牌识别进小区。具体进门要求请参照小区物业管理规定。");
                        } else {
                            if (User.getInstance().getOwnerInformation().getVehicles().size() <= 0) {
                                registCar.setText("立即设置");
                                registCarTipsDes.setText("如果您有汽车,请登记车辆信息,登记后可以车牌识别进小区。具体进门要求请参照小区物业管理规定。");
                            } else {
                                registCar.setText("已启用");
                                registCarTipsDes.setText("已登记车辆信息，可以车牌识别进入小区，具体进门要求请参照小区物业管理规定。");
                            }
                        }

                        if (User.getInstance().getOwnerInformation() == null) {
                            registFace.setText("立即设置");
                            registFaceTipsDes.setText("您可以拍摄或者上传您的人脸照片,从此刷脸开门,方便快捷,进入小区无干扰。");
                        } else {
                            if (TextUtils.isEmpty(User.getInstance().getOwnerInformation().getFace())) {
                                registFace.setText("立即设置");
                                registFaceTipsDes.setText("您可以拍摄或者上传您的人脸照片,从此刷脸开门,方便快捷,进入小区无干扰。");
                            } else {
                                registFace.setText("已启用");
                                registFaceTipsDes.setText("在小区出入口抬头看一眼摄像头，门就开啦");
                            }
                        }

                    }else {
                        activateQrcodeTips.setVisibility(View.VISIBLE);
                        dynamicQrcodeImg.setImageResource(R.drawable.failure_qr);
                        contentContainer.setVisibility(View.VISIBLE);
                        registFace.setText("立即设置");
                        registCar.setText("立即设置");
                        registFaceTipsDes.setText("您可以拍摄或者上传您的人脸照片,从此刷脸开门,方便快捷,进入小区无干扰。");
                        registCarTipsDes.setText("如果您有汽车,请登记车辆信息,登记后可以车牌识别进小区。具体进门要求请参照小区物业管理规定。");
                    }
                } else if ("android.intent.action.NOTIFICATION_INFORMATION_UNREGIST".equals(intent.getAction())) {
                    activateQrcodeTips.setText("二维码已失效");
                    activateQrcodeTips.setVisibility(View.VISIBLE);
                    dynamicQrcodeImg.setImageResource(R.drawable.failure_qr);
                    qrcodeTipsDetail.setVisibility(View.VISIBLE);
                    registCar.setText("已失效");
                    registFace.setText("已失效");
                    registFace.setEnabled(false);
                    registCar.setEnabled(false);
                }

            }
        };
        broadcastManager.registerReceiver(statusReceiver, actionFilter);


        // Owner state 4 puts the screen in the same lapsed form as the unregister broadcast. This
        // runs after the earlier setup, so it overrides labels that setup wrote.
        if (User.getInstance().getOwnerInformation() != null) {
            if (User.getInstance().getOwnerInformation().getState() == 4) {
                activateQrcodeTips.setText("二维码已失效");
                activateQrcodeTips.setVisibility(View.VISIBLE);
                dynamicQrcodeImg.setImageResource(R.drawable.failure_qr);
                registCar.setText("已失效");
                qrcodeTipsDetail.setVisibility(View.VISIBLE);
                registFace.setText("已失效");
                registFace.setEnabled(false);
                registCar.setEnabled(false);
            }
        }

        // A launch carrying a URI with a scheme jumps straight into the face flow. It runs last so
        // the isEnabled check sees the result of the state-4 check above; a disabled button is not
        // clicked.
        Uri data = getIntent().getData();
        if (data != null && !TextUtils.isEmpty(data.getScheme()) && registFace.isEnabled()) {
            registFace.performClick();
        }
    }

    /**
     * Fetches the user's personnel record before face registration, to find out whether a face was
     * already recorded elsewhere. A loading dialog is shown in onStart and dismissed in onFinish,
     * which runs after both success and failure.
     */
    private void requestFaceInfo() {
        RequestParams params = new RequestParams();
        AuthHttpClient client = new AuthHttpClient();
        client.request(this, "/xilin/personnelInformation/detail/",
                params, new TextHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        dismissLoading();
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable e) {
                        // The toast joins the network-error text, the HTTP status and the raw body
                        // with no separator.
                        Toast.makeText(DynamicQRcodeActivity.this, getResources().getString(R.string.network_error) + statusCode + rawJsonData
                                , Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        showLoading("正在查询...");
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse) {
                        Log.d("nfnf", rawJsonResponse);
                        try {
                            personnelInfo = new OwnerResponse(rawJsonResponse);
                            // Only the string "200" in ret counts as success; any other value
                            // shows the server's message.
                            if (TextUtils.equals("200", personnelInfo.getRet())) {
                                // If the server has no face on record, the locally held face
                                // decides the next screen. An empty local face leads to
                                // RegistFaceTipsActivity, and a non-empty one opens
                                // OpenFaceRecgnizeActivity with that face in the "face" extra.
                                if (TextUtils.isEmpty(personnelInfo.getOwnerInformation().getFace())) {
                                    if (TextUtils.isEmpty(User.getInstance().getFace())) {
                                        Intent intent = new Intent(DynamicQRcodeActivity.this, RegistFaceTipsActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(DynamicQRcodeActivity.this, OpenFaceRecgnizeActivity.class);
                                        intent.putExtra("face", User.getInstance().getFace());
                                        startActivity(intent);
                                    }
                                } else {
                                    // The server already has a face, so the user is asked whether
                                    // to sync it. Confirming passes the server face to
                                    // OpenFaceRecgnizeActivity, and declining does nothing.
                                    new MaterialDialog.Builder(DynamicQRcodeActivity.this)
                                            .title("提示")
                                            .content("您已经在物业/自助终端登记过人脸信息，点击确定启用，将信息同步过来")
                                            .positiveText("确定启用")
                                            .negativeText("不启用了")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                    Intent intent = new Intent(DynamicQRcodeActivity.this, OpenFaceRecgnizeActivity.class);
                                                    intent.putExtra("face", personnelInfo.getOwnerInformation().getFace());
                                                    startActivity(intent);
                                                }
                                            })
                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                Toast.makeText(DynamicQRcodeActivity.this, personnelInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DynamicQRcodeActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Mode 1 wraps the request in a loading dialog, and mode 2 runs silently. Both the permission
     * and ID-number gates run again on each call, so a refresh that fires after access changes
     * shows the handling or dialog instead of a request.
     */
    private void refreshQrCode(final int mode) {
        //mode:1首次生成并显示加载框，2定时刷新
        contentContainer.setVisibility(View.VISIBLE);
        if (RoleUtils.resolveRight(RoleUtils.entryPermission) != RoleType.HAS_RIGHT) {
            handleAuthStatus(RoleUtils.resolveRight(RoleUtils.entryPermission));
            return;
        }
        if (TextUtils.isEmpty(User.getInstance().getIdnumber())) {
            new MaterialDialog.Builder(this)
                    .title("实名认证")
                    .content("您还没有进行实名认证，请先实名认证？")
                    .positiveText("去认证")
                    .negativeText("暂不认证")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Intent intent = new Intent(DynamicQRcodeActivity.this, RealNameConfirmActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    })
                    .show();
            return;
        }
        // An empty JSON object is sent; only the authenticated request and endpoint decide the
        // uuid returned.
        JSONObject object = new JSONObject();
        AuthHttpClient client = new AuthHttpClient();
        client.requestJson(this, "/xilin/visitor/refreshEWM/",
                object, new TextHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Only mode 1 opened the loading dialog in onStart, so only mode 1 closes
                        // it here.
                        if (mode==1) {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable e) {
                        // The message joins the network-error text and status code; the response
                        // body is left out, unlike in requestFaceInfo.
                        Toast.makeText(DynamicQRcodeActivity.this, getResources().getString(R.string.network_error) + statusCode
                                , Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        if (mode==1) {
                            showLoading("正在生成二维码");
                        }
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse) {
                        Log.d("nfnf", "uuid:" + rawJsonResponse);
                        try {
                            UuidResponse response = new UuidResponse(rawJsonResponse);
                            if (TextUtils.equals("200", response.getRet())) {
                                String qrcodeNumberValue ;
                                // With owner information present the code is drawn only when the
                                // state is not 4. In state 4 nothing is drawn and no refresh is
                                // posted, so the lapsed placeholder stays and the chain ends.
                                // Without owner information the code is always drawn.
                                if (User.getInstance().getOwnerInformation() != null) {
                                    if (User.getInstance().getOwnerInformation().getState() != 4) {
                                        // The value is "2", then the number of characters in the
                                        // user id, then the id, then the uuid. For example, id
                                        // 1234 and uuid "ab" give "2" + "4" + "1234" + "ab" =
                                        // "241234ab". An id of ten or more characters adds a
                                        // two-digit length.
                                        qrcodeNumberValue = "2" + ("" + User.getInstance().getId()).length()
                                                + User.getInstance().getId()
                                                + response.getUuid();
                                        // The bitmap is 200 dp square, converted to pixels for
                                        // this device.
                                        dynamicQrcodeImg
                                                .setImageBitmap(AppUtils.createQrCode(qrcodeNumberValue, AppUtils.dipToPx(DynamicQRcodeActivity.this, 200.0F), AppUtils.dipToPx(DynamicQRcodeActivity.this, 200.0F)));
                                        contentContainer.setVisibility(View.VISIBLE);
                                        // This post, 240000 ms or four minutes ahead, is what
                                        // keeps the periodic refresh going; run() in the task
                                        // calls back here with mode 2.
                                        mainHandler.postDelayed(qrRefreshTask,240000L);

                                    }
                                }else {
                                    qrcodeNumberValue = "2" + ("" + User.getInstance().getId()).length()
                                            + User.getInstance().getId()
                                            + response.getUuid();
                                    dynamicQrcodeImg
                                            .setImageBitmap(AppUtils.createQrCode(qrcodeNumberValue, AppUtils.dipToPx(DynamicQRcodeActivity.this, 200.0F), AppUtils.dipToPx(DynamicQRcodeActivity.this, 200.0F)));
                                    contentContainer.setVisibility(View.VISIBLE);
                                    mainHandler.postDelayed(qrRefreshTask,240000L);
                                }

                            } else {
                                // A non-200 ret shows the error text with the server message, and
                                // no next refresh is scheduled.
                                Toast.makeText(DynamicQRcodeActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DynamicQRcodeActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared as well as the callback removed because an in-flight request can
        // post the task again after this point; run() then sees false.
        qrcodeActive=false;
        mainHandler.removeCallbacks(qrRefreshTask);
        // Pairs with the registration in onCreate. A receiver left registered would keep touching
        // views of a destroyed activity.
        broadcastManager.unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from a verification launched with request code 1 hides the tip
        // and regenerates the code with the loading dialog. Any other result leaves the screen as
        // it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            activateQrcodeTips.setVisibility(View.GONE);
            refreshQrCode(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
