/*
 * Tests for the three neighbour searches, each run as the property user. A search screen is opened
 * with a query typed into its title. Tapping a result must then open the matching user's profile,
 * identified by the id in the started intent. The skill search is driven from its dictionary of
 * skills rather than from a typed query.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.ViewDriver.tapText;
import static com.syrorix.xilin.activity.ViewDriver.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** Finding neighbours by plate, pet and skill: SearchNeighberByCar/Pet/SkillActivity, each opening the owner's profile. */
@RunWith(XilinTestRunner.class)
public class SearchNeighberTest {

    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        // Runs as the property user, so the results found belong to other neighbours.
        AppTestSupport.loggedInAs(backend, "13800000003", "property123");
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /**
     * On these screens the title's centre field is the search box, so the query is typed there.
     */
    private Activity search(Class<? extends Activity> screen, String query) {
        Activity a = AppTestSupport.build(new Intent(AppTestSupport.app(), screen));
        type(a, R.id.title_center_text, query);
        return a;
    }

    /**
     * Checks that the last tap opened a user's profile and that it carries the expected user id.
     */
    private static void opensProfileOf(int userId) {
        Intent profile = AppTestSupport.nextStarted(5000);
        assertEquals(OtherPersonIndexActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(userId, profile.getIntExtra("id", 0));
    }

    @Test
    public void byPlate() {
        // Part of the plate, 沪B543, finds 沪B54321, which belongs to user 2.
        tapText(search(SearchNeighberByCarActivity.class, "沪B543"), "沪B54321");
        opensProfileOf(2);
    }

    @Test
    public void byPet() {
        // The pet 旺财 belongs to the owner, user 1.
        tapText(search(SearchNeighberByPetActivity.class, "旺财"), AppTestSupport.OWNER_NAME);
        opensProfileOf(1);
    }

    @Test
    public void bySkillPickedFromTheDictionary() {
        Activity a = AppTestSupport.build(new Intent(AppTestSupport.app(), SearchNeighberBySkillActivity.class));
        // Picking 烹饪 from the skill list shows 李四, user 2.
        tapText(a, "烹饪");
        tapText(a, "李四");
        opensProfileOf(2);
    }
}
