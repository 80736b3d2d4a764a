/*
 * Receives WeChat SDK callbacks. Each intent, whether delivered at creation or as a new intent,
 * goes to the SDK, which calls back onReq or onResp. Those callbacks forward to every handler in
 * eventHandlers, and the activity then finishes.
 */
package com.syrorix.xilin.wujiang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信回调（登录、分享）的入口：把请求和结果转给登记在 eventHandlers 里的页面，然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 等待微信结果的页面，在 onCreate 里加入，onDestroy 里移除 */
    public static List<IWXAPIEventHandler> eventHandlers = new ArrayList<>();

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest intent for this reused instance.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            Log.d("nfnf", "wx handleIntent:" + e.getMessage());
        }
        // finish runs whether handleIntent returned or threw, so the activity closes after every
        // intent.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Iterating over a copy lets a handler add or remove itself from eventHandlers during the
        // callback without breaking the loop.
        for (IWXAPIEventHandler handler : new ArrayList<>(eventHandlers)) {
            handler.onReq(baseReq);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("nfnf", "wx resp:" + baseResp.errCode);
        for (IWXAPIEventHandler handler : new ArrayList<>(eventHandlers)) {
            handler.onResp(baseResp);
        }
    }
}
