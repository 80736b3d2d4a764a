/*
 * Exercises the small input and picker screens on their own. Each is built directly from an Intent
 * with its extras and driven through ViewDriver helpers. A screen is judged by the result code and
 * result Intent it sets, or by the text it shows. Before each test the backend is started and the
 * app is logged in as the owner, and the skill test reads the owner's skills from
 * User.getInstance(). confirm() presses the right side of the shared CustTitle bar, which is how
 * these screens accept.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.ViewDriver.assertToast;
import static com.syrorix.xilin.activity.ViewDriver.tapText;
import static com.syrorix.xilin.activity.ViewDriver.text;
import static com.syrorix.xilin.activity.ViewDriver.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** The input and picker screens other screens open for a result: TipsInput, TipsShow, TagsInput, SkillSelectNew. */
@RunWith(XilinTestRunner.class)
public class PickerTest {

    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /**
     * Accepts the screen through its title bar's right side, the confirm action for every screen
     * here.
     */
    private static void confirm(Activity a) {
        ((CustTitle) a.findViewById(R.id.title)).rightLayout.performClick();
    }

    @Test
    public void aNameIsEnteredAndRefusedWhenTooShort() {
        Activity input = AppTestSupport.build(new Intent(AppTestSupport.app(), TipsInputActivity.class)
                .putExtra("title", "姓名").putExtra("tips", "张三"));
        // The tips extra prefills the input.
        assertEquals("张三", text(input, R.id.tips_input));
        type(input, R.id.tips_input, "张");
        confirm(input);
        // A one-character name is refused with this toast and no result is checked; 张小三 then
        // passes.
        assertToast("请输入2-16位用户名！");
        type(input, R.id.tips_input, "张小三");
        confirm(input);
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        // The accepted text returns under the same key, tips, that prefilled it.
        assertEquals("张小三", shadowOf(input).getResultIntent().getStringExtra("tips"));
    }

    @Test
    public void aNoticeIsShown() {
        Activity show = AppTestSupport.build(new Intent(AppTestSupport.app(), TipsShowActivity.class)
                .putExtra("title", "申请已提交").putExtra("tips", "我们会尽快开通您的小区"));
        assertEquals("我们会尽快开通您的小区", text(show, R.id.tips));
    }

    @Test
    public void theAttendeesAreShown() {
        Activity show = AppTestSupport.build(new Intent(AppTestSupport.app(), TagsShowActivity.class)
                .putStringArrayListExtra("tags", new ArrayList<>(Arrays.asList("张三", "李四"))));
        // The screen only displays the passed tags.
        org.junit.Assert.assertTrue(ViewDriver.shows(show, "李四"));
    }

    @Test
    public void namesTypedBecomeTags() {
        Activity tags = AppTestSupport.build(new Intent(AppTestSupport.app(), TagsInputActivity.class)
                .putExtra("title", "与会人员").putStringArrayListExtra("tags", new ArrayList<>(Arrays.asList("张三"))));
        EditText input = (EditText) tags.findViewById(R.id.et_tags);
        // The trailing space ends 李四 as a tag; 王五 has no space but is still taken when confirming,
        // as the expected list shows.
        input.append("李四 ");
        input.append("王五");
        confirm(tags);
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        assertEquals(Arrays.asList("张三", "李四", "王五"), shadowOf(tags).getResultIntent().getStringArrayListExtra("tags"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void atMostThreeSkillsArePicked() {
        Activity skills = AppTestSupport.build(new Intent(AppTestSupport.app(), SkillSelectNewActivity.class)
                .putExtra("title", "我的技能").putExtra("skills", new ArrayList<>(User.getInstance().getSkills())));
        tapText(skills, "烹饪");
        tapText(skills, "摄影");
        // The owner already holds two skills, so 烹饪 makes three and 摄影 is refused with this toast.
        assertToast("最多选择3项！");
        confirm(skills);
        List<User.SkillsBean> chosen = (List<User.SkillsBean>) shadowOf(skills).getResultIntent().getSerializableExtra("skills");
        List<String> names = new ArrayList<>();
        for (User.SkillsBean s : chosen) {
            names.add(s.getDes());
        }
        // The result is ordered as the skill dictionary lists them, not in the order they were
        // tapped.
        assertEquals("the owner's two and the one picked, in the dictionary's order", Arrays.asList("修电脑", "烹饪", "水电维修"), names);
    }
}
