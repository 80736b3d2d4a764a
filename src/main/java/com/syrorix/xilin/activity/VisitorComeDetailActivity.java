/*
 * Displays a visitor invitation passed in the intent as a serializable "data" extra, and lets the
 * host share it as an image through WeChat, save it to a .jpg file, or cancel it. onCreate fills
 * the card from the invitation. It then uses the invitation's state and effectiveness to pick the
 * QR area image and decide whether the cancel action is offered. Sharing and saving both capture
 * the layoutBehind view after briefly rewording the card for the guest and showing the invite
 * title, then restore the host's wording. A successful cancel sends a local broadcast and switches
 * the screen to the cancelled look without reloading.
 */
package com.syrorix.xilin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.VisitInfoResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.BitmapFileUtils;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.wujiang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one visitor invitation with its QR code. The host can share or save the invitation image,
 * and can cancel it while it is unverified. It implements IWXAPIEventHandler so it can be held in
 * WXEntryActivity.eventHandlers.
 */
public class VisitorComeDetailActivity extends BaseActivity implements IWXAPIEventHandler {
    @BindView(R.id.visitor_header2)
    ImageView visitorHeader2;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.time_and_address2)
    TextView timeAndAddress2;
    @BindView(R.id.car_num2)
    TextView carNum2;
    @BindView(R.id.car_container)
    LinearLayout carContainer;
    @BindView(R.id.start_time_container)
    LinearLayout startTimeContainer;
    @BindView(R.id.qccode2)
    ImageView qccode2;
    @BindView(R.id.tips2)
    TextView tips2;
    @BindView(R.id.layout_behind)
    LinearLayout layoutBehind;
    @BindView(R.id.op_btn)
    LinearLayout opBtn;
    @BindView(R.id.title)
    CustTitle title;
    /**
     * The invitation read from the intent. Its state is set locally to 4 after a successful
     * cancel.
     */
    VisitInfoResponse.VisitInfo visitorInvite;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.end_time_container)
    LinearLayout endTimeContainer;
    @BindView(R.id.save_to_album)
    TextView saveToAlbum;

    /**
     * Created and registered in onCreate; shareImage sends through it.
     */
    IWXAPI wxApi = null;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.invite_title)
    TextView inviteTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_come_detail);
        ButterKnife.bind(this);

        // The app must be registered with the WeChat API before shareImage can call sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        visitorInvite = (VisitInfoResponse.VisitInfo) getIntent().getSerializableExtra("data");
        // The two tip texts differ only in how often the QR code can be verified: repeatedly for a
        // multi-use invitation, and twice otherwise.
        if (visitorInvite.isMultipleTimes()) {
            tips2.setText("访客可以通过人脸识别进入小区，也可以在小区的入口的二维码扫描机器上扫码进入小区。此二维码可以被多次验证，请妥善保管。");
        } else {
            tips2.setText("访客可以通过人脸识别进入小区，也可以在小区的入口的二维码扫描机器上扫码进入小区。此二维码可以被验证两次，请妥善保管。");
        }

        // Adds this screen to WXEntryActivity's static handler list; onDestroy removes it again.
        WXEntryActivity.eventHandlers.add(this);

        title.setCenterText("邀请函");
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setRightTextColor(getResources().getColor(R.color.pinkmainthemecolor));

        // Reads the invitation again. For a visitor id of 57 and a visit info id of 1203, the
        // payload built below is "1" + "2" + "57" + "1203" = "12571203"; the length digit marks
        // where the visitor id ends.
        visitorInvite = (VisitInfoResponse.VisitInfo) getIntent().getSerializableExtra("data");
        // QR payload: "1" + length of the visitor id + visitor id + visit info id
        String content = "1" + ("" + visitorInvite.getVisitorId()).length() + visitorInvite.getVisitorId() + visitorInvite.getVisitInfoId();
        timeAndAddress2.setText("您邀请" + visitorInvite.getVisitorName() + "到访 ");
        address.setText(visitorInvite.getAddress());
        ImageLoader2.loadPhotoNoTransform(this, visitorInvite.getFaceImage(), visitorHeader2);
        carNum2.setText(visitorInvite.getVehicleNumber());
        startTime.setText(visitorInvite.getStartTime());
        endTime.setText(visitorInvite.getEndTime());

        // For the capture only, the card is reworded from the guest's side and the invite title is
        // shown. Both are restored before sending, so the screen keeps the host's wording while
        // the shared image carries the guest's.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeAndAddress2.setText(User.getInstance().getName() + "邀请您到访");
                inviteTitle.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFileUtils.captureView(layoutBehind);
                timeAndAddress2.setText("您邀请" + visitorInvite.getVisitorName() + "到访");
                inviteTitle.setVisibility(View.GONE);
                shareImage(bitmap);
            }
        });

        saveToAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Above API 16, the storage permission is checked at run time. If it is missing, a
                // request with code 1 is made and the save is repeated in
                // onRequestPermissionsResult. On API 16 and below, the file is written directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        timeAndAddress2.setText(User.getInstance().getName() + "邀请您到访");
                        inviteTitle.setVisibility(View.VISIBLE);
                        // This is the same reword, capture, save and restore sequence used for
                        // sharing. It also appears in the else branch below and in
                        // onRequestPermissionsResult, so any change to the saved image must be
                        // made in all three places.
                        String fileName = BitmapFileUtils.generateFileName("");
                        String filePath = BitmapFileUtils.getSdCardPath() + "/" + fileName + ".jpg";
                        BitmapFileUtils.saveBitmap(VisitorComeDetailActivity.this, filePath, BitmapFileUtils.captureView(layoutBehind));
                        BitmapFileUtils.scanMediaFile(VisitorComeDetailActivity.this, filePath);
                        timeAndAddress2.setText("您邀请" + visitorInvite.getVisitorName() + "到访");
                        inviteTitle.setVisibility(View.GONE);


                    } else {
                        ActivityCompat.requestPermissions(VisitorComeDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    timeAndAddress2.setText(User.getInstance().getName() + "邀请您到访");
                    inviteTitle.setVisibility(View.VISIBLE);
                    String fileName = BitmapFileUtils.generateFileName("");
                    String filePath = BitmapFileUtils.getSdCardPath() + "/" + fileName + ".jpg";
                    BitmapFileUtils.saveBitmap(VisitorComeDetailActivity.this, filePath, BitmapFileUtils.captureView(layoutBehind));
                    BitmapFileUtils.scanMediaFile(VisitorComeDetailActivity.this, filePath);
                    timeAndAddress2.setText("您邀请" + visitorInvite.getVisitorName() + "到访");
                    inviteTitle.setVisibility(View.GONE);
                }
            }
        });

        // State 4 is checked before effectiveness, so a cancelled invitation shows the yizuofei
        // image even when it is also no longer effective. Both of these branches hide the action
        // buttons and give the right title item an empty handler, so no earlier handler can fire.
        if (visitorInvite.getState() == 4) {
            qccode2.setImageResource(R.drawable.yizuofei);
            title.setRightText("");
            opBtn.setVisibility(View.GONE);
            title.setOnClickRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            if (!visitorInvite.isEffective()) {
                qccode2.setImageResource(R.drawable.yishixiao);
                title.setRightText("");
                opBtn.setVisibility(View.GONE);
                title.setOnClickRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {

                // For an effective invitation, state 1 shows check_pic, state 3 shows refuse_pic,
                // and state 2 shows a live QR code of the payload, 100 dp square. Any other state
                // leaves the QR image view as the layout set it.
                if (visitorInvite.getState() == 1) {
                    qccode2.setImageResource(R.drawable.check_pic);
                } else if (visitorInvite.getState() == 3) {
                    qccode2.setImageResource(R.drawable.refuse_pic);
                } else if (visitorInvite.getState() == 2) {
                    qccode2.setImageBitmap(AppUtils.createQrCode(content, AppUtils.dipToPx(this, 100.0F), AppUtils.dipToPx(this, 100.0F)));
                }

                if (visitorInvite.getState() == 2) {//未验证的才可以作废
                    title.setRightText("作废");
                    opBtn.setVisibility(View.VISIBLE);
                    title.setOnClickRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            JSONObject obj = new JSONObject();

                            // Posts an empty JSON body to the cancel path, with the visit info id
                            // in place of {id}; for example, id 1203 gives
                            // /xilin/visitor/visitInfo/1203/cancel/.
                            new AuthHttpClient().postJsonObject(VisitorComeDetailActivity.this, "/xilin/visitor/visitInfo/{id}/cancel/".replace("{id}", visitorInvite.getVisitInfoId() + ""), obj, new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int resultCode, Header[] headers, String response, Throwable e) {
                                    // The HTTP status code is appended to the network error text.
                                    Toast.makeText(VisitorComeDetailActivity.this, getResources().getString(R.string.network_error) + resultCode, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(int resultCode, Header[] headers, String response) {
                                    try {
                                        IdResponse idResponse = new IdResponse(response);
                                        // A non-200 result shows the server's message and leaves
                                        // the invitation cancellable.
                                        if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                            Toast.makeText(VisitorComeDetailActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Sent as a local broadcast so that screens listening
                                            // for this action can reload their visitor lists.
                                            Intent intent2 = new Intent("android.intent.action.OTHERS_VISITOR_LIST_CHANGE");
                                            LocalBroadcastManager.getInstance(VisitorComeDetailActivity.this).sendBroadcast(intent2);
                                            title.setRightText("");
                                            opBtn.setVisibility(View.GONE);
                                            title.setOnClickRightListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            });
                                            qccode2.setImageResource(R.drawable.yizuofei);
                                            // Setting state 4 keeps the held invitation consistent
                                            // with the cancelled look just applied.
                                            visitorInvite.setState(4);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(VisitorComeDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    title.setRightText("");
                    opBtn.setVisibility(View.GONE);
                    title.setOnClickRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made by the save button. The length check guards against the
        // empty result array returned when the request is interrupted.
        if (requestCode == 1 && grantResults.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                timeAndAddress2.setText(User.getInstance().getName() + "邀请您到访");
                inviteTitle.setVisibility(View.VISIBLE);
                String fileName = BitmapFileUtils.generateFileName("");
                String filePath = BitmapFileUtils.getSdCardPath() + "/" + fileName + ".jpg";
                BitmapFileUtils.saveBitmap(VisitorComeDetailActivity.this, filePath, BitmapFileUtils.captureView(layoutBehind));
                BitmapFileUtils.scanMediaFile(VisitorComeDetailActivity.this, filePath);
                timeAndAddress2.setText("您邀请" + visitorInvite.getVisitorName() + "到访");
                inviteTitle.setVisibility(View.GONE);
            } else {
                // When the permission is denied, nothing is saved and a toast reports the refusal.
                Toast.makeText(this, "权限被禁止，无法保存到相册！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the bitmap to a WeChat chat session as an image with a 100 by 100 pixel thumbnail. The
     * thumbnail is scaled before bmp is recycled, because a recycled bitmap can no longer be read;
     * callers must not use bmp after this call.
     */
    public void shareImage(Bitmap bmp) {

        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
        bmp.recycle();
        msg.thumbData = AppUtils.bitmapToBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BitmapFileUtils.generateFileName("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * True only when the permission is already granted; this method does not ask the user.
     */
    public boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both WeChat callbacks are empty, so share results are not acted on in this class.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @Override
    protected void onDestroy() {
        // Removes this screen before the activity goes away, so the static handler list does not
        // keep a destroyed activity.
        WXEntryActivity.eventHandlers.remove(this);
        super.onDestroy();
    }

}
