/*
 * Tests for completing a new user's profile and for changing the bound phone number, each driven
 * on a real screen against a backend started fresh for every test. Before each test a backend is
 * started and user 13800000004 signs in. The token from that sign-in lets me() read back what the
 * server stored. Each test checks toasts and started intents on the screen, then checks the
 * server's copy of the account, so both the client and the round trip are covered.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.utils.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** My profile: completing it after registration and changing the bound phone number. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class ProfileTest {

    /**
     * Backend started in startBackend and stopped in stopBackend, so no test sees another test's
     * changes.
     */
    BackendServer backend;
    /**
     * Session token of user 13800000004, used only by me() to read that account from the API.
     */
    String token;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        token = AppTestSupport.signIn(backend, "13800000004", "tenant123");
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    private JSONObject me() throws Exception {
        // Reads the signed-in account from the detail endpoint and returns its "user" object, so
        // the assertions check what the server saved rather than what the screen shows.
        return new JSONObject(AppTestSupport.api(backend, token, "/xilin/user/detail/", null)).getJSONObject("user");
    }

    @Test
    public void theProfileIsCompletedWithSexAndSkillsAndHomeOpens() throws Exception {
        Activity info = AppTestSupport.build(new Intent(AppTestSupport.app(), CompleteInfoActivity.class));
        ((EditText) info.findViewById(R.id.user_name)).setText("赵");
        info.findViewById(R.id.commit_info).performClick();
        assertEquals("请输入2-16位用户名！", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.user_name)).setText("赵小六");

        // Called with a condition that is already true and a zero timeout before each click that
        // starts a new step.
        AppTestSupport.waitUntil(() -> true, 0);
        info.findViewById(R.id.sex_select).performClick();
        // The click starts the sex picker; nextStarted returns its intent, waiting up to 2000 ms.
        Intent sexPicker = AppTestSupport.nextStarted(2000);
        Activity picker = AppTestSupport.build(sexPicker);
        RecyclerView sexes = picker.findViewById(R.id.court_list);
        // The picker's list fills asynchronously, so wait up to 5 s for an adapter holding exactly
        // the two choices.
        assertTrue(AppTestSupport.waitUntil(() -> sexes.getAdapter() != null && sexes.getAdapter().getItemCount() == 2, 5000));
        // Without a measure and a layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        sexes.measure(1080, 1920);
        sexes.layout(0, 0, 1080, 1920);
        // Position 1 is the second choice: the screen then shows 女 and the server stores sex "2".
        sexes.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The picker's result is not delivered on its own; receiveResult hands its result code and
        // intent back to the profile screen, as if the picker had finished.
        shadowOf(info).receiveResult(sexPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("女", ((TextView) info.findViewById(R.id.sex)).getText().toString());

        AppTestSupport.waitUntil(() -> true, 0);
        info.findViewById(R.id.skill_select).performClick();
        Intent skillPicker = AppTestSupport.nextStarted(2000);
        // The skill picker is never built; the test only checks which screen was asked for and
        // then supplies its result itself.
        assertEquals(SkillSelectNewActivity.class.getName(), skillPicker.getComponent().getClassName());
        User.SkillsBean skill = new User.SkillsBean();
        skill.setId(5);
        skill.setDes("摄影");
        ArrayList<User.SkillsBean> skills = new ArrayList<>();
        skills.add(skill);
        // The fabricated result holds one skill, id 5 named 摄影, in the "skills" extra that the
        // profile screen reads.
        shadowOf(info).receiveResult(skillPicker, Activity.RESULT_OK, new Intent().putExtra("skills", skills));
        assertEquals("摄影", ((TextView) info.findViewById(R.id.skill)).getText().toString());

        AppTestSupport.waitUntil(() -> true, 0);
        info.findViewById(R.id.commit_info).performClick();
        // Submitting goes through the server, so allow up to 10 s for the home screen; the failure
        // message carries the latest toast.
        Intent home = AppTestSupport.nextStarted(10000);
        assertNotNull("home opens: " + ShadowToast.getTextOfLatestToast(), home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // A completed profile leaves the "step" preference at 5.
        assertEquals(5, PreferenceUtil.getPreference(AppTestSupport.app(), "step", 0));
        JSONObject me = me();
        assertEquals("赵小六", me.getString("name"));
        assertEquals("2", me.getString("sex"));
        assertTrue(me.toString(), me.getJSONArray("skills").toString().contains("摄影"));
    }

    @Test
    public void thePhoneNumberIsChangedWithTheTextedCode() throws Exception {
        // Opens the number-change screen with the "optext" and "title" extras that the
        // change-number flow passes.
        Activity bind = AppTestSupport.build(new Intent(AppTestSupport.app(), BindPhoneActivity.class)
                .putExtra("optext", "确定更换").putExtra("title", "手机号设置"));
        ((EditText) bind.findViewById(R.id.phone_number)).setText("13900000004");
        bind.findViewById(R.id.get_verify_code).performClick();
        // Requesting a code makes the backend record an SMS for the new number; wait up to 10 s
        // for it.
        assertTrue("a code is texted", AppTestSupport.waitUntil(() -> backend.lastSmsCode("13900000004") != null, 10000));
        ((EditText) bind.findViewById(R.id.verify_code)).setText("000000".equals(backend.lastSmsCode("13900000004")) ? "111111" : "000000");
        ((EditText) bind.findViewById(R.id.password)).setText("newpass123");
        AppTestSupport.waitUntil(() -> true, 0);
        // Counts toasts before submitting, so the wait below notices only a toast shown after this
        // click.
        int toasts = ShadowToast.shownToastCount();
        bind.findViewById(R.id.registnow).performClick();
        // Waits for a new toast other than the code-sent notice, which is the refusal of the wrong
        // code.
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts
                && !"验证码已发送请查收..".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refused code must leave the screen open.
        assertTrue("a wrong code is refused", !bind.isFinishing());

        ((EditText) bind.findViewById(R.id.verify_code)).setText(backend.lastSmsCode("13900000004"));
        AppTestSupport.waitUntil(() -> true, 0);
        bind.findViewById(R.id.registnow).performClick();
        // The screen finishes only after the server accepts the change.
        assertTrue(AppTestSupport.waitUntil(bind::isFinishing, 10000));
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        // The new number has to show in the local user, in the server's record and in a login with
        // the new password.
        assertEquals("13900000004", User.getInstance().getPhoneNumber());
        assertEquals("13900000004", me().getString("phoneNumber"));
        assertNotNull(AppTestSupport.loginToken(backend, "13900000004", "newpass123"));
    }
}
