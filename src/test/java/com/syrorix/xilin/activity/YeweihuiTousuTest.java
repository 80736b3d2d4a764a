package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.fragment.ShadowPtrScrollChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/**
 * The complaints board (问题栏) as the committee hub's menu opens it: the category strip, the
 * hot / new / solved tabs, and "+" to publish, which only a verified resident may use.
 */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp", shadows = ShadowPtrScrollChecker.class)
public class YeweihuiTousuTest {

    static final String OPEN = "地下车库经常有车占用消防通道。";
    static final String SOLVED = "绿化带里的垃圾没人清理。";

    BackendServer backend;

    @Before
    public void start() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    /** The board opened from the committee hub's menu (YeWeiHuiActivity.call, 投诉建议). */
    private Activity board() {
        org.robolectric.android.controller.ActivityController<YeWeiHuiActivity> hub =
                org.robolectric.Robolectric.buildActivity(YeWeiHuiActivity.class).setup();
        hub.get().call(null, R.id.tousujianyi);
        Intent opened = AppTestSupport.nextStarted(2000);
        hub.pause().stop().destroy();
        assertEquals(YeweihuiTousuActivity.class.getName(), opened.getComponent().getClassName());
        return AppTestSupport.build(opened);
    }

    /** The laid-out view showing this text under the tab's list, or null. */
    private static View inTab(Activity board, int tab, String text) {
        Fragment f = ((AppCompatActivity) board).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
        if (f == null || f.getView() == null) {
            return null;
        }
        layOut(f.getView());
        return SignedIn.findIn(f.getView(), text);
    }

    /** Waits until the board, its lists laid out, shows this text; returns the view or null. */
    private static View shown(Activity board, String text) {
        View[] found = new View[1];
        // the board loads on a refresh it posts 10 ms ahead, so the clock is moved on while waiting
        ViewDriver.waitFor(() -> {
            layOut(board.getWindow().getDecorView());
            return (found[0] = SignedIn.findIn(board.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }

    /** Where the list row holding this view sits in its list. */
    private static int rowTop(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view.getTop();
    }

    private static void layOut(View view) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 4000);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layOut(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void theBoardSortsItsTabsAndOpensACategory() throws Exception {
        String committee = AppTestSupport.loginToken(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        long id = new org.json.JSONObject(AppTestSupport.api(backend, committee, "/xilin/complaintsAndSuggestions/publish/",
                "{\"categoryId\":1,\"content\":\"" + SOLVED + "\"}")).getLong("id");
        AppTestSupport.api(backend, committee, "/xilin/complaintsAndSuggestions/" + id + "/treated/", "{\"resultId\":4}");
        // a neighbour echoes the older, open one: it leads the hot tab while the new tab leads with the newer
        AppTestSupport.api(backend, committee, "/xilin/complaintsAndSuggestions/1/echo/", "{}");
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity board = board();
        assertTrue("the solved tab lists the solved complaint", ViewDriver.waitFor(() -> inTab(board, 2, SOLVED) != null));
        assertNull("and not the open one", inTab(board, 2, OPEN));
        assertTrue("hot: the echoed first", rowTop(inTab(board, 0, OPEN)) < rowTop(inTab(board, 0, SOLVED)));
        assertTrue("new: the newest first", rowTop(inTab(board, 1, SOLVED)) < rowTop(inTab(board, 1, OPEN)));

        // the category strip above the tabs (the rows below name their category too)
        View category = SignedIn.findIn(board.findViewById(R.id.tousu_type), "环境卫生");
        assertNotNull(AppTestSupport.dump(board), category);
        SignedIn.tap(category);
        Intent opened = AppTestSupport.nextStarted(2000);
        assertEquals(YeweihuiTousuSubCategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("categoryId", 0));
        assertEquals("环境卫生", opened.getStringExtra("categoryName"));
    }

    @Test
    public void anOwnerMayAddAComplaintAndAnUnverifiedTenantIsToldToWait() throws Exception {
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity board = board();
        assertNotNull(shown(board, "停车管理"));
        SignedIn.click(board.findViewById(R.id.title_right));
        Intent publish = AppTestSupport.nextStarted(2000);
        assertNotNull("the owner may publish", publish);
        assertEquals(PublishSuggestionsActivity.class.getName(), publish.getComponent().getClassName());

        SignedIn.as(backend, "13800000004", "tenant123");
        Activity tenant = board();
        assertNotNull(shown(tenant, "停车管理"));
        SignedIn.click(tenant.findViewById(R.id.title_right));
        assertNull("the tenant may not", AppTestSupport.nextStarted(300));
        assertTrue("a dialog tells why", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您的身份认证还在审核中，请耐心等待...",
                ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(tenant.isFinishing());
    }
}
