/*
 * Checks saving the remark on ModifyRemarksActivity, first for a committee member and then for an
 * ordinary owner who is refused, each against a fresh backend. edit types the remark and taps the
 * title bar's right button. The tests then check the toast, whether the screen finished and, for
 * the member, the committee list on the server.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.AppTestSupport.api;
import static com.syrorix.xilin.activity.MessageDetailTest.tap;
import static com.syrorix.xilin.activity.MessageDetailTest.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** An owners'-committee member edits the remark shown under their name (ModifyRemarksActivity). */
@RunWith(XilinTestRunner.class)
public class ModifyRemarksTest {

    BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /**
     * The app must already be signed in, since the server decides from that user whether the save
     * is allowed.
     */
    private Activity edit(String remarks) {
        Activity screen = AppTestSupport.build(new Intent(AppTestSupport.app(), ModifyRemarksActivity.class));
        ((EditText) screen.findViewById(R.id.tips_input)).setText(remarks);
        tap(screen.findViewById(R.id.title_right));
        return screen;
    }

    @Test
    public void aMemberSavesTheRemarks() throws Exception {
        String token = AppTestSupport.signIn(backend, "13800000002", "committee123");
        Activity screen = edit("周末值班");
        assertTrue(toastSays("操作成功！"));
        assertTrue(screen.isFinishing());
        // A saved remark finishes the screen with RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(api(backend, token, "/xilin/ownersCommittee/members/list/", "{}").contains("周末值班"));
    }

    @Test
    public void someoneOutsideTheCommitteeIsRefused() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity screen = edit("周末值班");
        assertTrue(toastSays("您不是业委会成员"));
        // A refused save leaves the screen open rather than finishing it.
        assertTrue(!screen.isFinishing());
    }
}
