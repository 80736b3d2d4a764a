package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** Editing a service that has photos (FabuFuwuActivity opened with isEdit from its ServiceDetailActivity). */
@RunWith(XilinTestRunner.class)
public class ServicePhotosTest {

    BackendServer backend;
    String token;
    String files;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        files = backend.baseUrl() + "/files/";
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void editingKeepsEachPhotosLargeAndSmallPicture() throws Exception {
        String published = AppTestSupport.api(backend, token, "/xilin/mutualHelpMessage/publish/", "{\"title\":\"旧家具翻新\",\"content\":\"上门翻新\","
                + "\"categoryId\":1,\"unitId\":1,\"isFree\":\"0\",\"coverBigPath\":\"" + files + "cover-big.png\",\"coverSmallPath\":\"" + files + "cover-small.png\","
                + "\"imgs\":[{\"bigPath\":\"" + files + "a-big.png\",\"smallPath\":\"" + files + "a-small.png\",\"width\":80,\"height\":60},"
                + "{\"bigPath\":\"" + files + "b-big.png\",\"smallPath\":\"" + files + "b-small.png\",\"width\":80,\"height\":60}]}");
        int id = new JSONObject(published).getInt("id");

        ServiceDetailActivity page = (ServiceDetailActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), ServiceDetailActivity.class).putExtra("id", id));
        assertTrue("the service loads", AppTestSupport.waitUntil(() -> page.serviceDetail != null, 10000));
        ViewDriver.click(page, R.id.connect_him_container);
        Intent editing = AppTestSupport.nextStarted(2000);
        assertEquals(FabuFuwuActivity.class.getName(), editing.getComponent().getClassName());
        Activity edit = AppTestSupport.build(editing);
        ViewDriver.type(edit, R.id.message_title, "旧家具上门翻新");
        edit.findViewById(R.id.title).findViewById(R.id.title_right).performClick();
        assertTrue("saved", AppTestSupport.waitUntil(edit::isFinishing, 10000));
        ViewDriver.assertToast("修改成功！");

        JSONObject saved = new JSONObject(AppTestSupport.api(backend, token, "/xilin/mutualHelpMessage/" + id + "/detail/", "{}"))
                .getJSONObject("mutualHelpMessage");
        assertEquals("旧家具上门翻新", saved.getString("title"));
        JSONArray imgs = saved.getJSONArray("imgs");
        assertEquals(2, imgs.length());
        assertEquals(files + "a-big.png", imgs.getJSONObject(0).getString("bigPath"));
        assertEquals(files + "a-small.png", imgs.getJSONObject(0).getString("smallPath"));
        assertEquals(files + "b-big.png", imgs.getJSONObject(1).getString("bigPath"));
    }
}
