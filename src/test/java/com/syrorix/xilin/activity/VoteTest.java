/*
 * Exercises the vote list, vote detail and voter list screens on seeded vote 1, with a fresh
 * backend for each test. A helper opens the detail screen and waits until the title matches before
 * any checks. The tests cover the navigation extras to the detail, publisher and voter screens.
 * They check that voting needs a chosen option and then updates the button and the count, and that
 * an account awaiting verification is refused with a dialog. They also check that the publisher's
 * delete hides the vote, and what the member-select screen returns for all owners versus chosen
 * buildings.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.syrorix.xilin.activity.ViewDriver.assertToast;
import static com.syrorix.xilin.activity.ViewDriver.click;
import static com.syrorix.xilin.activity.ViewDriver.tapText;
import static com.syrorix.xilin.activity.ViewDriver.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/** Votes: ToupiaoListActivity, ToupiaoDetailActivity and UsersVotedListActivity on the seeded vote 1. */
@RunWith(XilinTestRunner.class)
public class VoteTest {

    /**
     * Title of seeded vote 1. detail() waits for it, and the list test taps it.
     */
    private static final String VOTE_TITLE = "是否更换小区大门门禁";

    BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }


    /**
     * Builds the detail screen for a vote id and blocks until the title view shows VOTE_TITLE, so
     * callers read other views only after loading. If the title never appears, the assertion fails
     * the test.
     */
    private Activity detail(int id) {
        Activity detail = AppTestSupport.build(new Intent(AppTestSupport.app(), ToupiaoDetailActivity.class).putExtra("id", id));
        assertTrue("the vote loads", ViewDriver.waitFor(() -> VOTE_TITLE.equals(text(detail, R.id.vote_title))));
        return detail;
    }

    @Test
    public void theListOpensAVote() throws Exception {
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity list = AppTestSupport.build(new Intent(AppTestSupport.app(), ToupiaoListActivity.class));
        // Tapping the row by its title must start the detail screen with the vote's id.
        tapText(list, VOTE_TITLE);
        Intent next = AppTestSupport.nextStarted(5000);
        assertEquals(ToupiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 tells a missing extra apart from the expected 1.
        assertEquals(1, next.getIntExtra("id", 0));
    }

    @Test
    public void castingAVoteCountsItAndListsTheVoter() throws Exception {
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity detail = detail(1);
        assertEquals("立即投票", text(detail, R.id.op_btn));
        ((ToupiaoDetailActivity) detail).headerImg.performClick();
        // The header image opens the publisher's page, and the extra carries the publisher's user
        // id, 2.
        Intent publisher = AppTestSupport.nextStarted(5000);
        assertEquals(OtherPersonIndexActivity.class.getName(), publisher.getComponent().getClassName());
        assertEquals(2, publisher.getIntExtra("id", 0));
        // Submitting with no option selected raises a toast and casts nothing.
        click(detail, R.id.op_btn);
        assertToast("请选择您的投票选项");

        // Selecting the option by its label and then submitting casts the vote. The button text
        // changes in place on the same screen.
        tapText(detail, "同意");
        click(detail, R.id.op_btn);
        assertToast("投票成功！");
        assertEquals("已投票", text(detail, R.id.op_btn));

        // A second detail screen reloads from the backend, showing that the vote was stored and
        // counted as one voter.
        Activity again = detail(1);
        assertEquals("已投票", text(again, R.id.op_btn));
        assertEquals("1人投票", text(again, R.id.toupiao_user_num_tips));
        // The voter avatars open the voter list with type 1, in contrast to the type 2 list for
        // one option below. Tapping the owner there opens their page.
        click(again, R.id.toupiao_userheader_container);
        Intent voters = AppTestSupport.nextStarted(5000);
        assertEquals(UsersVotedListActivity.class.getName(), voters.getComponent().getClassName());
        assertEquals(1, voters.getIntExtra("type", 0));
        Activity list = AppTestSupport.build(voters);
        tapText(list, AppTestSupport.OWNER_NAME);
        assertEquals(OtherPersonIndexActivity.class.getName(), AppTestSupport.nextStarted(5000).getComponent().getClassName());

        // Once the vote is cast, tapping an option starts the voter list with type 2 and the
        // option's id, 1.
        tapText(again, "同意");
        Intent optionVoters = AppTestSupport.nextStarted(5000);
        assertEquals(2, optionVoters.getIntExtra("type", 0));
        assertEquals(1, optionVoters.getIntExtra("id", 0));
    }

    @Test
    public void aTenantAwaitingVerificationMayNotVote() throws Exception {
        // This account's verification is still pending, so its vote is stopped by a dialog.
        AppTestSupport.loggedInAs(backend, "13800000004", "tenant123");
        Activity detail = detail(1);
        tapText(detail, "同意");
        click(detail, R.id.op_btn);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull("a dialog says the verification is pending", dialog);
        assertEquals("您的身份认证还在审核中，请耐心等待...", dialog.getContentView().getText().toString());
        // A freshly loaded screen still counts zero voters, so no vote reached the backend.
        assertEquals("0人投票", text(detail(1), R.id.toupiao_user_num_tips));
    }

    @Test
    public void itsPublisherDeletesAVote() throws Exception {
        // The account with phone 13800000002 is the one that deletes vote 1 here.
        AppTestSupport.loggedInAs(backend, "13800000002", "committee123");
        ToupiaoDetailActivity detail = (ToupiaoDetailActivity) detail(1);
        // Calls the activity's handler directly with the delete view id instead of tapping a menu
        // item. The confirmation dialog it raises is accepted next.
        detail.call(null, R.id.shanchu);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertToast("删除成功！");

        // The screen is built directly rather than through detail(), because a deleted vote hides
        // its content view instead of showing the title.
        Activity gone = AppTestSupport.build(new Intent(AppTestSupport.app(), ToupiaoDetailActivity.class).putExtra("id", 1));
        assertTrue("a deleted vote hides its content",
                AppTestSupport.waitUntil(() -> gone.findViewById(R.id.detail_content).getVisibility() == View.GONE, 10000));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thePublisherChoosesWhoMayVote() throws Exception {
        AppTestSupport.loggedInAs(backend, "13800000002", "committee123");
        // index 0 is the starting choice passed in, and the screen returns its new choice under
        // the same key.
        Activity select = AppTestSupport.build(new Intent(AppTestSupport.app(), ToupiaoMemberSelectActivity.class).putExtra("index", 0));
        com.syrorix.xilin.customview.CustTitle title = (com.syrorix.xilin.customview.CustTitle) select.findViewById(R.id.title);
        // Waits for the option views before clicking, because the screen fills them in after
        // building.
        assertTrue(ViewDriver.waitFor(() -> select.findViewById(R.id.all_owner_container) != null));
        select.findViewById(R.id.all_owner_container).performClick();
        // The title bar's right action confirms. Choosing all owners returns index 1.
        title.rightLayout.performClick();
        assertEquals(1, org.robolectric.Shadows.shadowOf(select).getResultIntent().getIntExtra("index", -1));

        Activity partial = AppTestSupport.build(new Intent(AppTestSupport.app(), ToupiaoMemberSelectActivity.class).putExtra("index", 0));
        assertTrue(ViewDriver.waitFor(() -> partial.findViewById(R.id.partial_person_container) != null));
        partial.findViewById(R.id.partial_person_container).performClick();
        // Expanding one building lists its residents as community, building and room, followed by
        // the name.
        tapText(partial, "1栋幢");
        assertTrue("the building's residents show", ViewDriver.shows(partial, "喜邻花园1栋101" + AppTestSupport.OWNER_NAME));
        ((com.syrorix.xilin.customview.CustTitle) partial.findViewById(R.id.title)).rightLayout.performClick();
        Intent result = org.robolectric.Shadows.shadowOf(partial).getResultIntent();
        // A partial selection returns index 3 plus the chosen list as a Serializable under data.
        // Reading it back needs the unchecked cast, which is why the warning is suppressed.
        assertEquals(3, result.getIntExtra("index", -1));
        java.util.List<com.syrorix.xilin.bean.UserQueryState> buildings = (java.util.List<com.syrorix.xilin.bean.UserQueryState>) result.getSerializableExtra("data");
        // Four entries, which the message gives as three buildings plus the unverified.
        assertEquals("the three buildings and the unverified", 4, buildings.size());
    }
}
