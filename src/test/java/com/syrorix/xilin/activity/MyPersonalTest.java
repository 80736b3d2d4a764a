/*
 * Tests of the owner's profile and password screens, with the backend started and the owner signed
 * in before each test. Screens that the profile starts are not run by the test; their results are
 * handed back with shadowOf(screen).receiveResult. The pickers are the exception: they are built
 * from the started Intent, and their real result code and Intent are passed back. Each change is
 * checked twice, on the profile's own views and on the server through me().
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.MessageDetailTest.findText;
import static com.syrorix.xilin.AppTestSupport.api;
import static com.syrorix.xilin.activity.MessageDetailTest.layOut;
import static com.syrorix.xilin.activity.MessageDetailTest.tap;
import static com.syrorix.xilin.activity.MessageDetailTest.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * My profile (MyPersonalActivity) with the pickers it opens (IdentitySelectActivity,
 * IntristsSelectNewActivity), phone settings (MyPhoneActivity) and the password (ModifyPasswordActivity).
 */
@RunWith(XilinTestRunner.class)
public class MyPersonalTest {

    BackendServer backend;
    String token;

    @Before
    public void signIn() throws Exception {
        backend = AppTestSupport.startBackend();
        // The token returned by signIn is the one me() uses, so the server checks look at the same
        // account the app edits.
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    private JSONObject me() throws Exception {
        // The user object of the detail reply; the tests read name, avator, sex, interests and
        // phoneNumberPublic from it.
        return new JSONObject(api(backend, token, "/xilin/user/detail/", null)).getJSONObject("user");
    }

    private MyPersonalActivity profile() {
        return (MyPersonalActivity) AppTestSupport.build(new Intent(AppTestSupport.app(), MyPersonalActivity.class));
    }

    @Test
    public void editingTheNameSavesIt() throws Exception {
        MyPersonalActivity screen = profile();
        tap(screen.findViewById(R.id.name_container));
        Intent started = AppTestSupport.nextStarted(2000);
        assertEquals(TipsInputActivity.class.getName(), started.getComponent().getClassName());
        // Plays TipsInputActivity returning RESULT_OK with the new name under "tips"; the profile
        // must then show the name and save it.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("tips", "张小三"));
        assertTrue(AppTestSupport.waitUntil(() -> "张小三".equals(((TextView) screen.findViewById(R.id.name)).getText().toString()), 10000));
        assertEquals("张小三", me().getString("name"));
    }

    @Test
    public void changingTheAvatarUploadsThePickedPicture() throws Exception {
        // A real 64×48 PNG is written into the cache directory so the upload has a readable image
        // file.
        java.io.File picked = new java.io.File(AppTestSupport.app().getCacheDir(), "picked.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", picked);
        MyPersonalActivity screen = profile();
        tap(screen.findViewById(R.id.header_container));
        Intent started = AppTestSupport.nextStarted(2000);
        assertEquals(com.lzy.imagepicker.ui.ImageGridActivity.class.getName(), started.getComponent().getClassName());
        com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
        item.path = picked.getAbsolutePath();
        java.util.ArrayList<com.lzy.imagepicker.bean.ImageItem> items = new java.util.ArrayList<>();
        items.add(item);
        // ImageGridActivity answers 1004 with the chosen items
        shadowOf(screen).receiveResult(started, 1004, new Intent().putExtra("extra_result_items", items));
        // The server's avatar is read after the result is delivered, so the test relies on the
        // upload finishing asynchronously later; it then polls for up to 15 seconds for a
        // different value.
        String before = me().getString("avator");
        assertTrue("the new avatar is saved", AppTestSupport.waitUntil(() -> {
            try {
                return !before.equals(me().getString("avator"));
            } catch (Exception e) {
                return false;
            }
        }, 15000));
        String saved = me().getString("avator");
        // Beyond the server, the User singleton must also pick up exactly the saved avatar path.
        assertTrue("the app takes the saved avatar", AppTestSupport.waitUntil(() -> saved.equals(com.syrorix.xilin.bean.User.getInstance().getAvator()), 10000));
    }

    @Test
    public void choosingTheSexThroughThePicker() throws Exception {
        MyPersonalActivity screen = profile();
        tap(screen.findViewById(R.id.sex_container));
        Intent started = AppTestSupport.nextStarted(2000);
        assertEquals(IdentitySelectActivity.class.getName(), started.getComponent().getClassName());
        Activity picker = AppTestSupport.build(started);
        assertTrue(AppTestSupport.waitUntil(() -> findText(layOut(picker.findViewById(R.id.court_list)), "女") != null, 5000));
        tap(findText(picker.findViewById(R.id.court_list), "女"));
        // Tapping an option finishes the picker at once, with no confirm step.
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AppTestSupport.waitUntil(() -> "女".equals(((TextView) screen.findViewById(R.id.sex)).getText().toString()), 10000));
        // Picking "女" is saved on the server as sex "2".
        assertEquals("2", me().getString("sex"));
    }

    @Test
    public void choosingInterestsAtMostThree() throws Exception {
        MyPersonalActivity screen = profile();
        tap(screen.findViewById(R.id.intersts_container));
        Intent started = AppTestSupport.nextStarted(2000);
        assertEquals(IntristsSelectNewActivity.class.getName(), started.getComponent().getClassName());
        Activity picker = AppTestSupport.build(started);
        assertTrue(AppTestSupport.waitUntil(() -> findText(layOut(picker.findViewById(R.id.skill_list)), "旅行") != null, 10000));
        // Since tapping "旅行" and then "围棋" hits the limit, and the saved list ends with 3 entries
        // including "旅行", the profile must already hold two other interests.
        tap(findText(picker.findViewById(R.id.skill_list), "旅行"));
        // The list is laid out again before the second lookup, because the first tap may have
        // redrawn its rows.
        tap(findText(layOut(picker.findViewById(R.id.skill_list)), "围棋"));
        assertTrue(toastSays("最多选择3项！"));
        // The title's right button confirms the selection and closes the picker.
        tap(picker.findViewById(R.id.title_right));
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AppTestSupport.waitUntil(() -> {
            try {
                return me().getJSONArray("interests").length() == 3;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        assertTrue(me().getJSONArray("interests").toString().contains("旅行"));
    }

    @Test
    public void hidingThePhoneNumberMasksIt() throws Exception {
        MyPersonalActivity screen = profile();
        tap(screen.findViewById(R.id.phone_number_container));
        // Unlike nextStarted, next returns the started phone screen as a live activity, so its
        // views can be read.
        Activity phone = AppTestSupport.next(2000);
        assertNotNull(phone);
        TextView number = phone.findViewById(R.id.current_phone_num);
        assertEquals("13800000001", number.getText().toString());
        ((CompoundButton) phone.findViewById(R.id.phone_open)).setChecked(false);
        // Switching the number off keeps the first three and last three digits and masks the five
        // in between; the server then stores phoneNumberPublic as "1".
        assertTrue(AppTestSupport.waitUntil(() -> "138*****001".equals(number.getText().toString()), 10000));
        assertEquals("1", me().getString("phoneNumberPublic"));
        tap(phone.findViewById(R.id.change_phone_num));
        Intent change = AppTestSupport.nextStarted(2000);
        assertNotNull(change);
        assertEquals(BindPhoneActivity.class.getName(), change.getComponent().getClassName());
    }

    @Test
    public void theOtherEntriesOpenTheirScreens() {
        MyPersonalActivity screen = profile();
        int[] entries = {R.id.bind_phone_container, R.id.private_setting_container, R.id.address_container};
        Class<?>[] screens = {BindPhoneActivity.class, PrivateSettingActivity.class, AddressListActivity.class};
        // Entries and screens are matched by index, so the two arrays must stay the same length
        // and in the same order.
        for (int i = 0; i < entries.length; i++) {
            tap(screen.findViewById(entries[i]));
            Intent started = AppTestSupport.nextStarted(2000);
            assertNotNull(started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void changingThePasswordNeedsMatchingRepeatsAndTheOldOne() throws Exception {
        Activity screen = AppTestSupport.build(new Intent(AppTestSupport.app(), ModifyPasswordActivity.class));
        assertEquals("账号：13800000001", ((TextView) screen.findViewById(R.id.account)).getText().toString());
        ((EditText) screen.findViewById(R.id.old_password)).setText("owner123");
        ((EditText) screen.findViewById(R.id.new_password)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.repeat_new_password)).setText("newpass2");
        tap(screen.findViewById(R.id.commit));
        // Mismatched new passwords are refused locally with a toast.
        assertTrue(toastSays("新密码不一致！"));

        ((EditText) screen.findViewById(R.id.old_password)).setText("wrong99");
        ((EditText) screen.findViewById(R.id.repeat_new_password)).setText("newpass1");
        tap(screen.findViewById(R.id.commit));
        // A wrong old password produces the error string followed by the server's message, and the
        // screen stays open.
        assertTrue(AppTestSupport.waitUntil(() -> org.robolectric.shadows.ShadowToast.showedToast(screen.getString(R.string.error) + "原密码错误"), 10000));
        assertTrue(!screen.isFinishing());

        ((EditText) screen.findViewById(R.id.old_password)).setText("owner123");
        tap(screen.findViewById(R.id.commit));
        assertTrue(toastSays("密码修改成功！"));
        assertTrue(screen.isFinishing());
        // Logging in with the new password checks that the server took the change.
        AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, "newpass1");
    }
}
