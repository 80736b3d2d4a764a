/*
 * Drives the settings screen against a backend started before each test and stopped after it, with
 * every test signed in as the seeded owner. The two version tests press the version row and poll
 * until the server's answer shows as a MaterialDialog. The second first rewrites the served
 * version row so that the offer, the download and the package check all run end to end, then
 * passes the download to the installer helper. The last test presses logout and checks the stored
 * token, the next activity and that settings closes.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.Md5Util;
import com.syrorix.xilin.utils.PreferenceUtil;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** Settings (设置): the version check and logging out. */
@RunWith(XilinTestRunner.class)
public class XilinSettingsTest {

    BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = AppTestSupport.startBackend();
        // Every test in this class runs as the seeded owner, so settings opens already signed in.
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
        // The check goes over HTTP, so the test polls for up to 10 seconds until the latest dialog
        // is a MaterialDialog whose content is the up-to-date message.
        assertTrue("the server answers", AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "已经是最新版本！".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()), 10000));
    }

    @Test
    public void aNewerVersionIsDownloadedAndAPackageNotSignedLikeTheAppIsRefused() throws Exception {
        // the server offers as version 2 a file it serves, which is no package signed like the app
        File served = File.createTempFile("offer", ".apk");
        // The temp file receives the very bytes the offered URL serves, so the digest and size
        // computed from it match what the download will produce.
        try (java.io.InputStream in = new java.net.URL(backend.baseUrl() + "/files/avatar.png").openStream()) {
            java.nio.file.Files.copy(in, served.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // The first version row is edited before the screen opens, and the check is then expected
        // to offer version 2 from it.
        Map<String, Object> version = SignedIn.rows(backend, "versions").get(0);
        version.put("versionCode", 2);
        version.put("url", backend.baseUrl() + "/files/avatar.png");
        version.put("md5Print", Md5Util.computeFileMd5(served));
        version.put("size", served.length());

        Activity settings = AppTestSupport.build(new Intent(AppTestSupport.app(), XilinSettingsActivity.class));
        SignedIn.click(settings.findViewById(R.id.version_update_container));
        assertTrue("the update is offered", AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).getText().toString().equals("立即升级"), 10000));
        // Counting toasts first lets nextToast return only a toast shown after the upgrade button
        // is pressed.
        int toasts = ShadowToast.shownToastCount();
        SignedIn.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertEquals("下载文件已经损坏，请重试", SignedIn.nextToast(toasts, 10000));
        File downloaded = new File(settings.getFilesDir(), "update/apks/update.apk");
        // The file stays under update/apks in the app's files dir after the refusal, with the
        // digest the version row announced.
        assertEquals(version.get("md5Print"), Md5Util.computeFileMd5(downloaded));

        // a package that passes is handed to the installer through the app's file provider
        AppUtils.installApk(settings, downloaded);
        Intent install = AppTestSupport.nextStarted(2000);
        // The installer intent carries a content URI from the app's file provider rather than a
        // file path.
        assertEquals("content://com.syrorix.xilin.fileprovider/update/update.apk", install.getData().toString());
    }

    @Test
    public void loggingOutForgetsTheTokenAndShowsTheLogin() {
        Activity settings = AppTestSupport.build(new Intent(AppTestSupport.app(), XilinSettingsActivity.class));
        SignedIn.click(settings.findViewById(R.id.btn_logout));
        Intent login = AppTestSupport.nextStarted(2000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // With "x" as the default, the assertion only passes if "tocken" holds an empty string.
        assertEquals("", PreferenceUtil.getPreference(settings, "tocken", "x"));
        assertTrue(settings.isFinishing());
    }
}
