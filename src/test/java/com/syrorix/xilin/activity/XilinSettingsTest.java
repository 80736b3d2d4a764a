package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/** Settings (设置): the version check and logging out. */
@RunWith(XilinTestRunner.class)
public class XilinSettingsTest {

    BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = AppTestSupport.startBackend();
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void theVersionCheckFindsThisVersionCurrent() {
        Activity settings = AppTestSupport.build(new Intent(AppTestSupport.app(), XilinSettingsActivity.class));
        SignedIn.click(settings.findViewById(R.id.version_update_container));
        assertTrue("the server answers", AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "已经是最新版本！".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()), 10000));
    }

    @Test
    public void loggingOutForgetsTheTokenAndShowsTheLogin() {
        Activity settings = AppTestSupport.build(new Intent(AppTestSupport.app(), XilinSettingsActivity.class));
        SignedIn.click(settings.findViewById(R.id.btn_logout));
        Intent login = AppTestSupport.nextStarted(2000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", PreferenceUtil.getPreference(settings, "tocken", "x"));
        assertTrue(settings.isFinishing());
    }
}
