/*
 * Tests the police-and-people page, built inside the activity that hosts it, signed in as the
 * owner against a fresh backend. row polls for up to 10 seconds, searching the whole window's view
 * tree for a list row showing an exact text, so tests need not know which tab list holds the row.
 * Taps are checked through the next Intent the app starts. The class runs with
 * ShadowPtrScrollChecker installed as a Robolectric shadow.
 */
package com.syrorix.xilin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.activity.MyPoliceQuestionListActivity;
import com.syrorix.xilin.activity.PoliceAndPeopleInteractionActivity;
import com.syrorix.xilin.activity.PoliceAndPeopleInteractionDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import replacement.backend.BackendServer;

/**
 * The police page (PoliceAndPeopleInteractionFrg with its PoliceAnswerListFrg tabs), in the
 * activity that hosts it (the news list is NewsAndKnowledgeTest's).
 */
@RunWith(XilinTestRunner.class)
@Config(shadows = ShadowPtrScrollChecker.class)
public class PoliceAndNewsTest {

    BackendServer backend;
    Activity main;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        main = AppTestSupport.homeAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    /** The row of a laid-out list that shows this text, or null. */
    private static View rowOf(View view, String text) {
        // A RecyclerView is laid out before its children are read, since an unlaid list has none.
        // Other groups are searched depth first, and the first matching row wins.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(0, 0);
            list.layout(0, 0, 480, 3000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // Matches only when a TextView's whole text equals the given text.
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View row(Activity screen, String text) {
        // A one-slot array carries the found row out of the lambda, which may capture only
        // effectively final locals.
        View[] row = new View[1];
        assertTrue("a row shows " + text, AppTestSupport.waitUntil(() -> (row[0] = rowOf(screen.getWindow().getDecorView(), text)) != null, 10000));
        return row[0];
    }

    private static Intent started(Class<?> screen) {
        Intent intent = AppTestSupport.nextStarted(2000);
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void policePageShowsOfficersAndOpensAQuestion() {
        Activity police = AppTestSupport.build(new Intent(main, PoliceAndPeopleInteractionActivity.class));
        // Waiting for the officer's name first confirms the page has loaded before the question
        // row is looked up.
        row(police, "陈警官");
        // The seeded question's row opens the detail with id 1 and isquestion set to true.
        row(police, "小区门口晚上路灯不亮，存在安全隐患。").performClick();
        Intent detail = started(PoliceAndPeopleInteractionDetailActivity.class);
        assertEquals(1, detail.getIntExtra("id", 0));
        assertTrue(detail.getBooleanExtra("isquestion", false));
    }

    @Test
    public void policePageOpensMyQuestionsAndMyClues() {
        Activity police = AppTestSupport.build(new Intent(main, PoliceAndPeopleInteractionActivity.class));
        police.findViewById(R.id.my_question_list_container).performClick();
        // Both entries start the same activity and differ only in the type extra: 1 for my
        // questions, 2 for my reported clues.
        assertEquals(1, started(MyPoliceQuestionListActivity.class).getIntExtra("type", 0));
        police.findViewById(R.id.my_reported_clue_container).performClick();
        assertEquals(2, started(MyPoliceQuestionListActivity.class).getIntExtra("type", 0));
    }
}
