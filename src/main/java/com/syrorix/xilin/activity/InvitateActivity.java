/*
 * Lets the user invite someone in two ways: by sending an invite code to a phone number through
 * the server, or by sharing a fixed web page link to WeChat chats, the WeChat timeline, QQ or
 * Qzone. Each bound click goes to onViewClicked, which picks the action by view id. The phone
 * number can be typed or filled from the system contact picker, which opens only after the
 * READ_CONTACTS check and returns through request code 1911. WeChat replies reach onResp because
 * onCreate adds this activity to WXEntryActivity.eventHandlers and onDestroy removes it. QQ
 * replies reach tencentListener through onActivityResult.
 */
package com.syrorix.xilin.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;
import com.syrorix.xilin.wujiang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitateActivity extends BaseActivity implements IWXAPIEventHandler {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.send_verify_code)
    TextView sendVerifyCode;
    @BindView(R.id.weixin_friends)
    ImageView weixinFriends;
    @BindView(R.id.weixin_friends_container)
    RelativeLayout weixinFriendsContainer;
    @BindView(R.id.qq_friends)
    ImageView qqFriends;
    @BindView(R.id.qq_friends_container)
    RelativeLayout qqFriendsContainer;
    @BindView(R.id.weixin_zone)
    ImageView weixinZone;
    @BindView(R.id.weixin_zone_container)
    RelativeLayout weixinZoneContainer;
    @BindView(R.id.contactors_select)
    ImageView contactorsSelect;
    IWXAPI wxApi = null;
    public static Tencent tencentApi;
    /**
     * Shared by shareToQq and shareToQzone, and passed to Tencent.onActivityResultData so that QQ
     * outcomes arriving as activity results land here. Success and error show a toast; cancel does
     * nothing.
     */
    IUiListener tencentListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(InvitateActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(InvitateActivity.this, "分享失败:" + error.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitate);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("邀请");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // tencentApi is static, so each onCreate replaces the instance that every InvitateActivity
        // sees. Both APIs must be set here before any share click, because the share methods call
        // them directly.
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Registering lets WXEntryActivity pass share responses to onResp. The matching remove in
        // onDestroy keeps a destroyed activity out of that list.
        WXEntryActivity.eventHandlers.add(this);

    }

    @Override
    protected void onDestroy() {
        WXEntryActivity.eventHandlers.remove(this);
        super.onDestroy();
    }

    /**
     * The request code 1911 is what onActivityResult tests to tell a contact pick apart from a QQ
     * result.
     */
    private void startContactPicker() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, 1911);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with code 1911 is read as a contact. Every other result, including a
        // cancelled pick, goes to the QQ SDK.
        if (requestCode == 1911 && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            // The cursor must be moved to its first row before getPhoneFromContact reads columns
            // from it.
            Cursor c = managedQuery(contactData, null, null, null, null);
            c.moveToFirst();
            String number = getPhoneFromContact(c);
            phoneNumber.setText(number);
            phoneNumber.setSelection(phoneNumber.getText().toString().length());
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        }
    }

    /**
     * Returns one phone number for the contact at the cursor's current row, or an empty string if
     * the contact has none. The loop overwrites number on every phone row, so the last row wins.
     * Spaces and a leading +86 are removed. For example, "+86 138 0000 0000" becomes
     * "13800000000", which passes the 11-digit check in onViewClicked.
     */
    private String getPhoneFromContact(Cursor c) {
        String number = "";
        int hasPhoneNumber = c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        if (hasPhoneNumber > 0) {
            String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone numbers sit in a separate table keyed by CONTACT_ID, so a second query
            // filtered on the contact's _ID is needed.
            Cursor pCur = this.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                    new String[]{id}, null);

            try {
                if (pCur.moveToFirst()) {
                    while (!pCur.isAfterLast()) {
                        int columnIndex = pCur
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        pCur.getInt(pCur
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        number = pCur.getString(columnIndex);
                        pCur.moveToNext();
                    }
                }
            } finally {
                // Runs in finally so the phone cursor is closed even if reading a row throws.
                if (!pCur.isClosed()) {
                    pCur.close();
                }
            }
        }
        number = number.replace(" ", "");
        // strip the mainland China country code
        if (number.startsWith("+86")) {
            number = number.substring(3);
        }
        return number;
    }

    /**
     * Opens the picker at once below Android M, or when READ_CONTACTS is already granted.
     * Otherwise it requests the permission with code 2184, first showing a dialog when a rationale
     * is due. After a grant, the picker opens from onRequestPermissionsResult.
     */
    public void checkContactsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");
                    // The request is made on dismiss rather than from the OK button, so closing
                    // the dialog in any way still leads to the permission prompt.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            InvitateActivity.this.requestPermissions(
                                    new String[]{Manifest.permission.READ_CONTACTS},
                                    2184);
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                            2184);
                }
            } else {
                startContactPicker();
            }
        } else {
            startContactPicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2184: {
                // An empty grantResults array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startContactPicker();
                } else {
                    Toast.makeText(this, "No Permissions ", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * qq_zone_container has no bound field and reaches the activity only through this handler.
     */
    @OnClick({R.id.send_verify_code, R.id.weixin_friends_container, R.id.qq_friends_container, R.id.weixin_zone_container, R.id.qq_zone_container, R.id.contactors_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_verify_code:
                // The number must be exactly 11 digits starting with 1, for example 13800000000.
                // Anything else, an empty field included, stops here with a toast.
                if (!AppUtils.matchesRegex("^1\\d{10}$", phoneNumber.getText().toString())) {
                    AppUtils.showToast(this, "请填写正确的手机号！");
                    return;
                }

                // The invite is sent only when the check returns HAS_RIGHT. Any other result goes
                // to handleAuthStatus.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask27) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask27));
                } else
                    sendInviteCode();
                break;
            case R.id.weixin_friends_container:
                shareWebpageToWeixin(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.qq_friends_container:
                shareToQq();
                break;
            case R.id.weixin_zone_container:
                shareWebpageToWeixin(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.qq_zone_container:
                shareToQzone();
                break;
            case R.id.contactors_select:
                checkContactsPermission();
                break;
            default:
                break;
        }
    }

    /**
     * The target argument selects the scene: WXSceneSession for a chat or WXSceneTimeline for the
     * timeline. The outcome arrives later in onResp, not as a return value of sendReq.
     */
    public void shareWebpageToWeixin(int target) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.community-app.example";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "邻居们都在用喜邻，赶紧来加入我们！";
        msg.description = "分享社区信息，邻里互助服务，成立业委会，监督物业服务，邻居们都在喜邻，打造安全美好社区！";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                R.drawable.logo);
        // The full-size logo is recycled right away because only the 150 by 150 copy is used.
        // bitmapToBytes then recycles that copy after encoding it.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = bitmapToBytes(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        req.scene = target;
        wxApi.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Maps the response's errCode to a toast. Codes other than the four listed fall through to the
     * unknown-error text.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        String result;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持";
                break;
            default:
                result = "未知错误";
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    /**
     * A null type gives only the millisecond digits; otherwise type is used as a prefix. Two calls
     * with the same type in the same millisecond therefore produce the same id.
     */
    private String buildTransactionId(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value 100 has no effect. When
     * needRecycle is true, the bitmap is recycled after compress, so the caller must not use it
     * again. The bytes are already in the stream by then.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses req_type 1 and the same page and text as the WeChat share, but gives the image as a URL
     * rather than local bytes. The outcome reaches tencentListener.
     */
    public void shareToQq() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "邻居们都在用喜邻，赶紧来加入我们！");
        params.putString("summary", "分享社区信息，邻里互助服务，成立业委会，监督物业服务，邻居们都在喜邻，打造安全美好社区！");
        params.putString("targetUrl", "http://www.community-app.example");
        params.putString("imageUrl", "http://www.community-app.example/img/system/icon/logonew180.png");
        tencentApi.shareToQQ(InvitateActivity.this, params, tencentListener);
    }

    /**
     * Same content as shareToQq, but Qzone takes imageUrl as a list, hence the one-entry
     * ArrayList.
     */
    private void shareToQzone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "邻居们都在用喜邻，赶紧来加入我们！");
        params.putString("summary", "分享社区信息，邻里互助服务，成立业委会，监督物业服务，邻居们都在喜邻，打造安全美好社区！");
        params.putString("targetUrl", "http://www.community-app.example");
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add("http://www.community-app.example/img/system/icon/logonew180.png");
        params.putStringArrayList("imageUrl", imageUrls);
        tencentApi.shareToQzone(InvitateActivity.this, params, tencentListener);
    }

    /**
     * Posts the typed number as inviteePhonenumber to /xilin/user/invite/ and reports the outcome
     * in a toast. A loading indicator covers the request from onStart to onFinish.
     */
    public void sendInviteCode() {
        JSONObject params = new JSONObject();
        try {
            params.put("inviteePhonenumber", phoneNumber.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AuthHttpClient().post(this, "/xilin/user/invite/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(InvitateActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                showLoading("正在发送邀请码");
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the indicator is always
                // dismissed.
                dismissLoading();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    IdResponse response = new IdResponse(s);
                    // A reply that parses but carries a code other than "200" is shown with the
                    // server message appended. A body IdResponse cannot parse goes to the catch
                    // block.
                    if(!TextUtils.equals("200", response.getResultCode())){
                        Toast.makeText(InvitateActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(InvitateActivity.this, "邀请码已发送", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(InvitateActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
