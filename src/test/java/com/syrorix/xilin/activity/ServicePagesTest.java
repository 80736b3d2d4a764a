/*
 * Checks paging in a category's service list. Setup publishes 30 services in category 1 through
 * the API. The screen is expected to show 30 rows first, and pulling up at the end should add
 * exactly one row, at position 30: the seeded service, which the test expects on the second page.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** A category's services (LinliFuwuListFrg in FuwuActivity, extras "title" and "catid"): the next page. */
@RunWith(XilinTestRunner.class)
public class ServicePagesTest {

    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        String token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // Each publish must answer with ret "200", so a failed seed stops setup before the screen
        // is tested.
        for (int i = 1; i <= 30; i++) {
            assertEquals("200", new JSONObject(AppTestSupport.api(backend, token, "/xilin/mutualHelpMessage/publish/",
                    "{\"title\":\"服务" + i + "\",\"categoryId\":1,\"unitId\":1,\"isFree\":\"0\"}")).getString("ret"));
        }
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void pullingUpAtTheEndOfACategoryLoadsItsNextPage() {
        Activity category = AppTestSupport.build(new Intent(AppTestSupport.app(), FuwuActivity.class)
                .putExtra("title", "家政").putExtra("catid", 1));
        RecyclerView list = category.findViewById(R.id.linli_fuwu_list);
        assertTrue("a first page of 30", ViewDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 30));
        // Scrolling to the last row puts the list at its end before the pull-up asks for the next
        // page.
        list.scrollToPosition(29);
        ViewDriver.frame();
        AppTestSupport.pullUp(category.findViewById(R.id.refreshLayout));
        assertTrue("the next page is added", ViewDriver.waitFor(() -> list.getAdapter().getItemCount() == 31));
        list.scrollToPosition(30);
        // A tall layout makes room to bind position 30. findViewHolderForAdapterPosition returns
        // null for rows that have not been laid out.
        list.layout(0, 0, 480, 3000);
        assertNotNull("the seeded service comes on the second page",
                MessageDetailTest.findText(list.findViewHolderForAdapterPosition(30).itemView, "家常菜上门烹饪"));
    }
}
