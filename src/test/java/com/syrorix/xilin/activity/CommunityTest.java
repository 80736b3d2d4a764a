/*
 * Checks the homes list, the people of a house and the entry pass under Robolectric against a
 * replacement backend, with the owner signed in before each test and the backend stopped after.
 * Lists are laid out on a tall surface before their rows are searched. Results are read from each
 * activity's view dump or from the next intent started.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** My homes: the verified communities, the people of my house and those awaiting review, and the entry pass. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class CommunityTest {

    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        String token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /**
     * Measures and lays out the list 1080 by 100000 so every adapter row gets a bound view holder;
     * findViewHolderForAdapterPosition gives null for rows not laid out.
     */
    private RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(1080, 100000);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    @Test
    public void myCommunityIsListedAndOpensThePeopleOfMyHouse() {
        Activity homes = AppTestSupport.build(new Intent(AppTestSupport.app(), AddressListActivity.class));
        RecyclerView list = laidOut(homes, R.id.court_list);
        assertTrue(AppTestSupport.dump(homes), AppTestSupport.dump(homes).contains("喜邻花园"));
        View current = null;
        // Keeps the last row whose community_name contains 喜邻花园. Rows with no holder or no name
        // view are passed over.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.community_name) != null
                    && ((android.widget.TextView) holder.itemView.findViewById(R.id.community_name)).getText().toString().contains("喜邻花园")) {
                current = holder.itemView;
            }
        }
        assertNotNull(current);
        current.performClick();
        Intent people = AppTestSupport.nextStarted(2000);
        assertNotNull(people);
        assertEquals(HomePeopleListActivity.class.getName(), people.getComponent().getClassName());
        Activity members = AppTestSupport.build(people);
        assertTrue("the verified members are listed", AppTestSupport.waitUntil(
                () -> AppTestSupport.dump(members).contains(AppTestSupport.OWNER_NAME), 10000));
    }

    @Test
    public void theTenantAwaitingReviewIsListedInThePendingView() {
        // Opens the people list directly on index 2 with isPushMessage set. Each poll lays the
        // list out again, because its rows can arrive after the screen is built.
        Activity pending = AppTestSupport.build(new Intent(AppTestSupport.app(), HomePeopleListActivity.class)
                .putExtra("selectedIndex", 2).putExtra("isPushMessage", true));
        assertTrue("the pending tenant is listed", AppTestSupport.waitUntil(() -> {
            laidOut(pending, R.id.court_list);
            return AppTestSupport.dump(pending).contains("赵六");
        }, 10000));
    }

    @Test
    public void theEntryPassShowsAQrCodeAndLeadsToRegisteringFaceAndCar() {
        Activity pass = AppTestSupport.build(new Intent(AppTestSupport.app(), DynamicQRcodeActivity.class));
        ImageView qr = pass.findViewById(R.id.dynamic_qrcode_img);
        // The QR image must become a bitmap while the content is visible; its box must then be
        // exactly 200 dp in pixels wide.
        assertTrue("the code is drawn", AppTestSupport.waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable
                && pass.findViewById(R.id.content_container).getVisibility() == View.VISIBLE, 10000));
        assertEquals("the box is as wide as the code draws", AppUtils.dipToPx(pass, 200.0F), qr.getLayoutParams().width);
        pass.findViewById(R.id.regist_car).performClick();
        Intent car = AppTestSupport.nextStarted(2000);
        assertNotNull(car);
        assertEquals(CarListCheckActivity.class.getName(), car.getComponent().getClassName());
        // The condition holds at once, so the call returns straight away; it sits between the car
        // tap and the face tap.
        AppTestSupport.waitUntil(() -> true, 0);
        pass.findViewById(R.id.regist_face).performClick();
        // The face screen is given 10000 ms to start, against 2000 ms for the car list.
        Intent face = AppTestSupport.nextStarted(10000);
        assertNotNull(face);
        assertEquals(RegistFaceTipsActivity.class.getName(), face.getComponent().getClassName());
    }
}
