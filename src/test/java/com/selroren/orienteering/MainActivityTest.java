/*
 * Drives MainActivity against the server that Jobs points the app at. The tests cover switching
 * pages with the bottom tabs, the update dialog raised at start, scanning a checkpoint from the
 * centre button's dialog, and push broadcasts shown as toasts. Each test builds its own activity.
 * Wherever a result depends on a network reply, waitFor keeps running the main looper until the
 * expected view state or toast appears, and only then asserts.
 */
package com.selroren.orienteering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.selroren.orienteering.fragmentpage.FragmentPageA;
import com.selroren.orienteering.fragmentpage.FragmentPageB;
import com.selroren.orienteering.fragmentpage.FragmentPageD;
import com.selroren.orienteering.view.MyViewPager;

import cn.jpush.android.api.JPushInterface;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends Jobs {

    @Test
    public void bottomTabsShowPagesZeroOneAndThree() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyViewPager pager = main.findViewById(R.id.content);
        // page() finds fragments by the pager's "android:switcher" tag, so the test first waits
        // until pages 0 and 1 exist under those tags before clicking any tab.
        waitFor(() -> page(main, 0) instanceof FragmentPageA && page(main, 1) instanceof FragmentPageB);
        main.findViewById(R.id.main_button1).performClick();
        // performClick runs the tab's listener at once, so the pager's current item is already
        // updated when the assert reads it.
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.main_button3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // Page 3 must be resumed, not merely created, before the test moves back to tab 0.
        waitFor(() -> page(main, 3) instanceof FragmentPageD && page(main, 3).isResumed());
        main.findViewById(R.id.main_button0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void versionCheckOffersTheNewerVersion() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog only appears after the version reply arrives, so the test waits for it. The
        // expected title names 1.1, which must be newer than the app's own version.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(update).getTitle().toString());
    }

    /** The centre button's dialog starts the scanner; a scanned checkpoint opens the task book. */
    @Test
    public void centreButtonScansACheckpointIntoTheTaskBook() throws Exception {
        // A newly registered member has no checkpoint punched yet. The second scan below relies on
        // the first scan being this member's first.
        signInNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.main_button_rl)).getChildAt(0).performClick();
        Dialog go = ShadowDialog.getLatestDialog();
        go.findViewById(R.id.ib_bt3).performClick();
        // started() waits until an activity is requested and checks its class. The returned intent
        // is then reused as the request that the scan results are delivered against.
        Intent scan = started(main, MipcaActivityCapture.class);
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "QS-CP-01"));
        started(main, ProcessingTaskActivity.class);

        // Delivering the same code a second time is expected to be refused with a toast rather
        // than opening the task book again.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "QS-CP-01"));
        waitFor(() -> "该点已打卡".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushMessageIsShownOnlyWhileMainIsInFront() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The intent uses the push library's action and extra keys. The resulting toast must
        // contain both the message text and the extras JSON.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "集合时间提前到八点")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"match\":\"M1\"}");
        app().sendBroadcast(push);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("message : 集合时间提前到八点"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("extras : {\"match\":\"M1\"}"));

        // Once the activity is paused, no toast with the new message is expected. A single idle()
        // is enough here because nothing should arrive to wait for.
        controller.pause();
        // putExtra changes the same intent and replaces only the message extra; the extras JSON
        // stays as it was.
        app().sendBroadcast(push.putExtra(JPushInterface.EXTRA_MESSAGE, "比赛结束"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.getTextOfLatestToast().contains("比赛结束"));
    }
}
