/*
 * Checks the property-company screens on a fresh backend, signed in as the owner. One test waits
 * for the company's name, phone, address and a staff member with their role on the member list.
 * The other fills the report form through a helper and sees a five-digit phone refused with a
 * toast. It then submits a valid number and checks that the screen finishes and that a single
 * report row stores the name and contact.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** The property company: its contacts and staff, and reporting one that is not registered. */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class WuyeInformationTest {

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
    public void thePropertyPageShowsItsContactsAndStaff() {
        Activity page = AppTestSupport.build(new Intent(AppTestSupport.app(), WuyeMemberListActivity.class));
        assertNotNull(AppTestSupport.dump(page), SignedIn.waitForText(page, "示例物业服务有限公司", 10000));
        // Once the name has loaded the other details are on screen too, so short 100 ms waits are
        // enough.
        assertNotNull(SignedIn.waitForText(page, "021-00000000", 100));
        assertNotNull(SignedIn.waitForText(page, "3栋一楼物业中心", 100));
        assertNotNull(SignedIn.waitForText(page, "王五", 100));
        assertNotNull(SignedIn.waitForText(page, "物业经理", 100));
    }

    /**
     * Fills the report form's four fields. The contact is fixed, so only the name, phone and
     * address vary between calls.
     */
    private void fill(Activity report, String name, String phone, String address) {
        ((EditText) report.findViewById(R.id.nick_input)).setText(name);
        ((EditText) report.findViewById(R.id.phone)).setText(phone);
        ((EditText) report.findViewById(R.id.address)).setText(address);
        ((EditText) report.findViewById(R.id.connecter)).setText("赵经理");
    }

    @Test
    public void aResidentReportsThePropertyCompanyAndABadPhoneIsRefused() throws Exception {
        Activity report = AppTestSupport.build(new Intent(AppTestSupport.app(), WuyeInformationReportActivity.class));
        // The name field's parent must hold the label text for the company name.
        assertNotNull(SignedIn.findIn((View) report.findViewById(R.id.nick_input).getParent(), "物业名称"));
        fill(report, "新物业公司", "12345", "示例路1号物业楼");
        // Counting toasts before the click lets nextToast return only a toast raised after it.
        int toasts = ShadowToast.shownToastCount();
        SignedIn.click(report.findViewById(R.id.report_now));
        assertEquals("请输入正确的电话号码！", SignedIn.nextToast(toasts, 1000));

        // Refilled with an 11-digit mobile number, which the phone check accepts.
        fill(report, "新物业公司", "13912345678", "示例路1号物业楼");
        toasts = ShadowToast.shownToastCount();
        SignedIn.click(report.findViewById(R.id.report_now));
        assertEquals("上报成功！", SignedIn.nextToast(toasts, 10000));
        assertTrue(report.isFinishing());
        List<Map<String, Object>> reports = SignedIn.rows(backend, "propertyReports");
        // Exactly one report row, so the refused attempt stored nothing.
        assertEquals(1, reports.size());
        assertEquals("新物业公司", reports.get(0).get("name"));
        assertEquals("赵经理", reports.get(0).get("contact"));
    }
}
