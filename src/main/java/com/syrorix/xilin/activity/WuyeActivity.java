/*
 * Screen that shares a web page link to WeChat and reports the outcome in a toast. onCreate sizes
 * the header, creates the WeChat API object and adds this activity to
 * WXEntryActivity.eventHandlers, and onDestroy removes it again. A click on the report view calls
 * shareWebpage. WeChat's answer later reaches onResp through that handler list, and onResp turns
 * the error code into a message.
 */
package com.syrorix.xilin.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.wujiang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WuyeActivity extends BaseActivity implements IWXAPIEventHandler {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.wuye_name)
    TextView wuyeName;
    @BindView(R.id.wuye_name_container)
    LinearLayout wuyeNameContainer;
    @BindView(R.id.report_wuye_infomation)
    TextView reportWuyeInfomation;
    /**
     * Created in onCreate; shareWebpage dereferences it, so it must not run before onCreate.
     */
    IWXAPI wxApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuye);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("物业服务");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup.LayoutParams wParams = wuyeNameContainer.getLayoutParams();
        // Keeps the container at a 270:1125 ratio of the screen width. Multiplying before dividing
        // avoids integer truncation: a width of 1080 gives 291600 / 1125 = 259 pixels.
        wParams.height = 270 * AppUtils.getScreenWidth(WuyeActivity.this) / 1125;
        wuyeNameContainer.setLayoutParams(wParams);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The handler list is static, so this entry must be removed in onDestroy. Otherwise the
        // list keeps the finished activity reachable and keeps passing it responses.
        WXEntryActivity.eventHandlers.add(this);
    }

    @Override
    protected void onDestroy() {
        WXEntryActivity.eventHandlers.remove(this);
        super.onDestroy();
    }

    @OnClick(R.id.report_wuye_infomation)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_wuye_infomation:
                // The scene value 0 is passed unchanged into the request's scene field.
                shareWebpage(0);
                break;
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Called through WXEntryActivity's handler list when WeChat returns. Each known error code
     * maps to one toast text, and any other code falls to the default text.
     */
    @Override
    public void onResp(BaseResp resp) {
        String result = "";
        switch (resp.errCode) {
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

    public void shareWebpage(int scene) {
        // Without WeChat installed the request cannot be delivered, so the method stops after a
        // toast.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信！", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject object1 = new WXWebpageObject();
        object1.webpageUrl = "http://registry.example:18080/property/registerPage";


        WXMediaMessage msg = new WXMediaMessage(object1);
        // AppUtils.getCurrentCommunity() must return a community here, because its name starts the
        // share title.
        msg.title = AppUtils.getCurrentCommunity().getName() + "业主喊你来处理小区问题了！";
        msg.description = "小区问题及时发现，通知公告实时传达。有喜邻，更高效，业主都在用哦。";


        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        // The thumbnail is scaled to 150 by 150 before encoding. The full-size decoded bitmap is
        // recycled right after, so it must not be used past this point.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = InvitateActivity.bitmapToBytes(thumbBmp, true);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the prefix followed by the current time in milliseconds, so two
        // shares in different milliseconds get different ids.
        req.transaction = createTransactionId("webpage");
        req.message = msg;
        req.scene = scene;


        wxApi.sendReq(req);
    }

    /**
     * A null prefix yields the bare millisecond count; any other prefix is joined directly to it
     * with no separator.
     */
    private String createTransactionId(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return prefix + System.currentTimeMillis();
        }
    }
}
