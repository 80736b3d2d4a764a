/*
 * Tests of list pages that host a list fragment, run against a backend started fresh for each
 * test. shows waits up to 10 seconds for a text anywhere under the activity's content view, so the
 * checks do not depend on which list widget a page uses.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.MessageDetailTest.findText;
import static com.syrorix.xilin.AppTestSupport.api;
import static com.syrorix.xilin.activity.MessageDetailTest.layOut;
import static com.syrorix.xilin.activity.MessageDetailTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.XilinTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * The list pages of "my" menu and of a neighbour's page that host a list fragment: my help
 * orders; a neighbour's shared messages, requests and services (my repairs and complaints: ComplaintsTest).
 */
@RunWith(XilinTestRunner.class)
public class MyPagesTest {

    BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    private static Activity open(Intent intent) {
        return AppTestSupport.build(intent);
    }

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(AppTestSupport.app(), type);
    }

    private static boolean shows(Activity screen, String text) {
        return AppTestSupport.waitUntil(() -> findText(layOut(screen.findViewById(android.R.id.content)), text) != null, 10000);
    }

    @Test
    public void myHelpOrdersShowWhatIAskedAndWhatIHelpWith() throws Exception {
        // The helper answers request 1 before the orders screen opens, so there is something under
        // "我帮助的".
        String helper = AppTestSupport.signIn(backend, "13800000002", "committee123");
        api(backend, helper, "/xilin/responseSeekHelp/ordering/", "{\"helpId\":1,\"reward\":\"\",\"remarks\":\"我有电钻\"}");
        Activity orders = open(intent(MultiHelpNewActivity.class));
        View helped = findText(orders.findViewById(android.R.id.content), "我帮助的");
        assertNotNull(helped);
        // Only the "我帮助的" tab is tapped, then the same activity is polled for the answered title;
        // MyResponseOrderActivity must list it as well.
        tap(helped);
        assertTrue("the request I answered", shows(orders, "求借电钻"));
        assertTrue("my responses", shows(open(intent(MyResponseOrderActivity.class)), "求借电钻"));
    }

    @Test
    public void aNeighboursMessagesRequestsAndServices() throws Exception {
        AppTestSupport.signIn(backend, "13800000002", "committee123");
        // These neighbour pages take the user id under the lowercase key "userid"; user 1 owns the
        // share and the request, user 2 owns the service.
        assertTrue(shows(open(intent(OthersSharedMessageActivity.class).putExtra("userid", 1)), "楼下的桂花开了"));
        assertTrue(shows(open(intent(OthersSeekHelpActivity.class).putExtra("userid", 1).putExtra("title", "求助信息")), "求借电钻"));
        Activity services = open(intent(OthersMultiHelpActivity.class).putExtra("userid", 2));
        assertTrue(shows(services, "家常菜上门烹饪"));
        // Tapping the service row must start its detail with service id 1 under "id".
        tap(findText(services.findViewById(android.R.id.content), "家常菜上门烹饪"));
        Intent detail = AppTestSupport.nextStarted(2000);
        assertNotNull(detail);
        assertEquals(1, detail.getIntExtra("id", 0));
    }
}
