/*
 * Screen shown after a complaint is published. It offers closing, opening the category's
 * discussion list, and inviting others through a WeChat web page share. onCreate reads categoryId,
 * categoryName and discussNum from the starting intent and builds a highlighted description from
 * them. It registers with the WeChat SDK and adds itself to the static
 * WXEntryActivity.eventHandlers list, so share results reach onResp; onDestroy removes it again.
 * The invite tip and button are shown only when the current user has no property info.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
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

public class TousuPublishSuccessfulActivity extends BaseActivity implements IWXAPIEventHandler {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.des)
    TextView des;
    @BindView(R.id.invite_tips)
    TextView inviteTips;
    @BindView(R.id.invite_now)
    TextView inviteNow;

    /**
     * Stays null until onCreate runs, and shareWebpage dereferences it, so a share can only start
     * after onCreate.
     */
    IWXAPI wxApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu_publish_success);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("发布成功");
        title.setRightText("去看看");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on this screen's own categoryId (0 if absent) and categoryName. finish()
                // then takes this screen off the back stack.
                Intent intent = new Intent(TousuPublishSuccessfulActivity.this, YeweihuiTousuSubCategoryActivity.class);
                intent.putExtra("categoryId", getIntent().getIntExtra("categoryId", 0));
                intent.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
                startActivity(intent);
                finish();
            }
        });
        // With discussNum 5 the text reads "小区里有  5  位用户也遇到了 “…” 的问题…". A null categoryName is
        // concatenated as the text "null".
        String desHeader="小区里有  ";
        String discussNum = getIntent().getIntExtra("discussNum",0)+"";
        String desMid="  位用户也遇到了 “";
        String categoryName =  getIntent().getStringExtra("categoryName");
        String desTail="” 的问题，去看看大家都在讨论什么";
        String totalDes=desHeader+discussNum+desMid+categoryName+desTail;
        SpannableString ss = new SpannableString(totalDes);
        // Colors the category name together with both quote marks. The end index is the closing
        // quote's position plus one, and the end is exclusive, so the closing quote is included.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pinkmainthemecolor)),
                totalDes.indexOf("“"),totalDes.indexOf("”")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // desHeader is 6 characters long. With discussNum "5", the count sits at index 6 and
        // desMid starts at 7, so this span covers 6 to 8: the digit plus the following space.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pinkmainthemecolor)),
                desHeader.length(),totalDes.indexOf(desMid)+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        des.setText(ss);


        // The API object is created without an app id, and the id is supplied by registerApp on
        // the next line.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        //将该app注册到WX
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        //handle事件支持
        WXEntryActivity.eventHandlers.add(this);
        // Scene 0 is the SDK's value for sending to a single chat session.
        inviteNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWebpage(0);
            }
        });
        // The invite is offered only to users whose property info is null; otherwise both views
        // are removed from the layout.
        if(User.getInstance().getPropertyInfoBean()==null){
            inviteNow.setVisibility(View.VISIBLE);
            inviteTips.setVisibility(View.VISIBLE);
        }else{
            inviteNow.setVisibility(View.GONE);
            inviteTips.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The handler list is static, so without this removal it would keep this destroyed
        // activity and keep calling its onResp.
        WXEntryActivity.eventHandlers.remove(this);
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Maps the SDK error code to a toast message. Any code not listed shows the unknown-error
        // text.
        String result = "";
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消";
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                break;
            default:
                result = "未知错误";
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    /**
     * flag becomes the request's scene. If WeChat is not installed, the method only shows a toast
     * and returns.
     */
    public void shareWebpage(int flag) {
        //如果没有安装微信
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信！", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://property.example:18080/property/registerPage";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title includes the current community's name, so getCurrentCommunity() must return a
        // non-null community here.
        msg.title = AppUtils.getCurrentCommunity().getName() + "业主喊你来处理小区问题了！";
        msg.description = "小区问题及时发现，通知公告实时传达。有喜邻，更高效，业主都在用哦。";
        // The logo is decoded, scaled to a 150×150 copy, and the original is recycled at once
        // because only the scaled bitmap is used afterwards.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        Bitmap bmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = InvitateActivity.bitmapToBytes(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        req.scene = flag;
        wxApi.sendReq(req);
    }

    private String buildTransactionId(final String type) {
        // Gives e.g. "webpage" followed by the current milliseconds; a null type gives just the
        // milliseconds.
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }

}
