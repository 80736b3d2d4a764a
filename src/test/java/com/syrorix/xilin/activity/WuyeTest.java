package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import replacement.backend.BackendServer;

/**
 * The property service (物业服务) page the committee hub opens where no property company has
 * registered: it invites one through a WeChat share, which needs WeChat on the device.
 */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class WuyeTest {

    BackendServer backend;

    @Before
    public void start() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    private Intent propertyFromTheHub() {
        org.robolectric.android.controller.ActivityController<YeWeiHuiActivity> hub =
                org.robolectric.Robolectric.buildActivity(YeWeiHuiActivity.class).setup();
        SignedIn.click(hub.get().findViewById(R.id.op_btn4));
        Intent opened = AppTestSupport.nextStarted(2000);
        hub.pause().stop().destroy();
        return opened;
    }

    @Test
    public void withoutAPropertyCompanyTheHubOffersToInviteOne() throws Exception {
        Map<String, Object> company = SignedIn.rows(backend, "propertyInfos").get(0);
        SignedIn.remove(backend, "propertyInfos", 1);
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Intent opened = propertyFromTheHub();
        assertEquals(WuyeActivity.class.getName(), opened.getComponent().getClassName());
        Activity invite = AppTestSupport.build(opened);
        assertEquals("物业服务", ((TextView) invite.findViewById(R.id.title_center_text)).getText().toString());
        SignedIn.click(invite.findViewById(R.id.report_wuye_infomation));
        // the invitation goes out through WeChat, which a test device does not have
        ViewDriver.assertToast("未安装微信！");

        // once the company has registered, the user's details carry it and the hub lists its staff
        SignedIn.insert(backend, "propertyInfos", company);
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        assertEquals(WuyeMemberListActivity.class.getName(), propertyFromTheHub().getComponent().getClassName());
    }
}
