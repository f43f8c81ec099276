/*
 * Exercises the list and detail screens: the home page with its matches and slides, the match
 * tabs, records, my matches, diplomas, messages, ordering and paying, news, the task book's scan
 * order, the web screen and task detail. Most tests open a screen and use rows() to wait until the
 * first list under it holds the expected number of rows from the server. They then build single
 * rows with row() and read their text views. A click is checked through the next activity the
 * screen asked to start, as recorded by Robolectric's shadow.
 */
package com.selroren.orienteering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.selroren.orienteering.util.VariableUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PagesTest extends Jobs {

    /**
     * The adapter builds a fresh row view with no view to reuse, and that view is not attached to
     * the list. clicked() therefore only sees a start if the adapter sets a click listener on the
     * row view itself.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Each screen opened this way reads its item key from the "keyvalue" extra. Passing null still
     * adds the extra, just with a null value.
     */
    private static <T extends Activity> T open(Class<T> screen, String keyvalue) {
        Intent intent = new Intent(app(), screen).putExtra("keyvalue", keyvalue);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The activity that a click on the list row starts from the screen. */
    private static Intent clicked(Activity screen, View row) {
        row.performClick();
        // This removes the recorded intent from the shadow's queue, and it gives null when the
        // click started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void homePageListsMatchesAndOpensTheirLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.ll_mainpage_vertical);
        // rows() searches the home layout depth first for the first ListView that has an adapter,
        // then waits until that adapter reports two rows.
        ListView matches = rows(home, 2);
        View first = row(matches, 0);
        assertEquals("2026 春季城市定向赛", text(first, R.id.tv_match_title1));
        assertEquals("2026-04-12", text(first, R.id.tv_match_title4));
        // The slide group is the home layout's first child. It gains one child, a ViewPager, once
        // the slides arrive, and that pager's adapter must hold two slides.
        ViewGroup slideGroup = (ViewGroup) ((ViewGroup) home).getChildAt(0);
        waitFor(() -> slideGroup.getChildCount() == 1);
        assertEquals(2, ((ViewPager) slideGroup.getChildAt(0)).getAdapter().getCount());

        Intent web = clicked(main, first);
        assertEquals(ClickToWebActivity.class.getName(), web.getComponent().getClassName());
        // Only the suffix is compared, because the base address includes the loopback port chosen
        // when the tests start.
        assertTrue(web.getStringExtra("webSite").endsWith("/QSServer/page/N1"));
        // Clicking the second match row is expected to start nothing.
        assertNull(clicked(main, row(matches, 1)));
    }

    @Test
    public void homePageSlidesStopTurningWhenThePageStops() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The slide fragment sits in page 0's child fragment manager under the tag "SlideGroup",
        // so both page 0 and that lookup must succeed before the fragment is read.
        waitFor(() -> page(controller.get(), 0) != null
                && page(controller.get(), 0).getChildFragmentManager().findFragmentByTag("SlideGroup") != null);
        Fragment slides = page(controller.get(), 0).getChildFragmentManager().findFragmentByTag("SlideGroup");
        // The private handler is read by reflection. A queued message with what 0 means the next
        // turn of the slides is pending.
        Handler turner = ReflectionHelpers.getField(slides, "mHandler");
        waitFor(() -> turner.hasMessages(0));
        // After pause and stop, and an idle that runs anything due, the pending turn message must
        // be gone.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(turner.hasMessages(0));
    }

    @Test
    public void homePageScanOpensTheTaskBook() throws Exception {
        // This member has not started any task, so scanning the second checkpoint first is
        // expected to be refused with a toast pointing to stage 1.
        signInNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> page(main, 0) != null && page(main, 0).getView() != null);
        View scanButton = page(main, 0).getView().findViewById(R.id.ib_right);
        scanButton.performClick();
        Intent scan = started(main, MipcaActivityCapture.class);
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "QS-CP-02"));
        waitFor(() -> "请先前往第1站 起点".equals(ShadowToast.getTextOfLatestToast()));
        // Each scan needs a new click, because started() has already taken the previous scanner
        // intent off the queue.
        scanButton.performClick();
        scan = started(main, MipcaActivityCapture.class);
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "QS-CP-01"));
        started(main, ProcessingTaskActivity.class);
    }

    @Test
    public void matchPageShowsItsTwoTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_button1).performClick();
        // Clicking the tab only changes the pager's current item, so the test waits until page 1's
        // fragment has a view before searching it.
        waitFor(() -> page(main, 1) != null && page(main, 1).getView() != null);
        View pageB = page(main, 1).getView();
        TabLayout tabs = pageB.findViewById(R.id.ps_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("近期赛事", tabs.getTabAt(0).getText().toString());
        assertEquals("往期赛事", tabs.getTabAt(1).getText().toString());
        // The first row on the recent tab is expected to be the same match as the first row on the
        // home page.
        assertEquals("2026 春季城市定向赛", text(row(rows(pageB, 2), 0), R.id.tv_match_title1));
    }

    @Test
    public void matchRecordTabListsItsRows() {
        signIn(DEMO_USER);
        MatchRecordActivity record = Robolectric.buildActivity(MatchRecordActivity.class).setup().get();
        assertEquals(2, ((TabLayout) record.findViewById(R.id.ps_tabs)).getTabCount());
        // The first list that rows() finds under the pager is expected to hold a single record for
        // DEMO_USER.
        ListView single = rows(record.findViewById(R.id.pager), 1);
        assertEquals("2025 秋季公园定向赛 个人赛 第5名 42:18", text(row(single, 0), R.id.tv_mymatch_title));
    }

    @Test
    public void myMatchOpensItsDetailWithItsCheckpoints() {
        signIn(DEMO_USER);
        MyMatchActivity mine = open(MyMatchActivity.class, null);
        ListView matches = rows(mine.findViewById(R.id.ll_vertical), 2);
        Intent detail = clicked(mine, row(matches, 1));
        // The second row passes its match key on as "keyvalue", and the detail screen is then
        // built from that same intent.
        assertEquals("M0", detail.getStringExtra("keyvalue"));

        MyMatchDetailActivity match = Robolectric.buildActivity(MyMatchDetailActivity.class, detail).setup().get();
        // The detail fields are filled only after a reply arrives, so the test waits for the title
        // before counting the checkpoint rows.
        waitFor(() -> "2025 秋季公园定向赛".equals(text(match.getWindow().getDecorView(), R.id.tv_mymatchdetail_title1)));
        ListView checkpoints = rows(match.findViewById(R.id.ll_mymatchdetail), 3);
        // Of the three checkpoints, the third is expected to show the finished state.
        assertEquals("已完成", text(row(checkpoints, 2), R.id.tv_taskinfo_state));
    }

    @Test
    public void diplomaOpensItsDetail() {
        signIn(DEMO_USER);
        MatchDiplomaActivity diplomas = open(MatchDiplomaActivity.class, null);
        // The test waits for the one diploma row, builds it and clicks it, all in a single line.
        Intent detail = clicked(diplomas, row(rows(diplomas.findViewById(R.id.ll_vertical), 1), 0));
        assertEquals(MatchDiplomaDetailActivity.class.getName(), detail.getComponent().getClassName());

        MatchDiplomaDetailActivity diploma = Robolectric.buildActivity(MatchDiplomaDetailActivity.class, detail).setup().get();
        waitFor(() -> "名次 第5名".equals(text(diploma.getWindow().getDecorView(), R.id.tv_matchdiploma_title6)));
        assertEquals("张三", text(diploma.getWindow().getDecorView(), R.id.tv_matchdiploma_title2));
    }

    @Test
    public void messagesMarkOnlyTheUnreadOnes() {
        // No member signs in here, yet two messages are still expected.
        MessageNotifictionActivity messages = open(MessageNotifictionActivity.class, null);
        ListView list = rows(messages.findViewById(R.id.ll_vertical), 2);
        // The unread marker is visible on the first message and gone on the second.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_messagenotifiction_title1).getVisibility());
        assertEquals("报名成功", text(row(list, 0), R.id.tv_messagenotifiction_title2));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_messagenotifiction_title1).getVisibility());
    }

    @Test
    public void matchDetailBuysItsOrder() {
        MatchDetailActivity detail = open(MatchDetailActivity.class, "M1");
        View screen = detail.getWindow().getDecorView();
        // The test waits for the time field and then reads the contact field without waiting
        // again, which assumes a single reply fills both.
        waitFor(() -> "时间: 2026-04-12 08:30".equals(text(screen, R.id.tv_matchdetail_title4)));
        assertEquals("联系方式: 13900000000", text(screen, R.id.tv_matchdetail_title9));
        detail.findViewById(R.id.bt_buy_immediatly).performClick();
        // The buy button is expected to start payment with "ORDER-M1" as keyvalueOrder for match
        // M1.
        assertEquals("ORDER-M1", started(detail, ConfirmPaymentActivity.class).getStringExtra("keyvalueOrder"));
    }

    @Test
    public void payingLeavesTheOrderUnpaid() {
        Intent intent = new Intent(app(), ConfirmPaymentActivity.class).putExtra("keyvalueOrder", "ORDER-M1");
        ConfirmPaymentActivity pay = Robolectric.buildActivity(ConfirmPaymentActivity.class, intent).setup().get();
        assertEquals("订单: ORDER-M1", text(pay.getWindow().getDecorView(), R.id.tv_payment_order));
        pay.findViewById(R.id.bt_pay).performClick();
        // There is no wait here: the toast must already be shown when the click returns.
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsDetailShowsTheArticle() {
        NewsDetailActivity news = open(NewsDetailActivity.class, "N1");
        View screen = news.getWindow().getDecorView();
        waitFor(() -> "128人已阅读".equals(text(screen, R.id.tv_newsdetail_title4)));
        assertEquals("春季城市定向赛开始报名", text(screen, R.id.tv_newsdetail_title1));
    }

    @Test
    public void taskBookScanAdvancesTheTasksInOrder() throws Exception {
        // A new member starts with all three tasks in the not-executed state.
        signInNewUser();
        ProcessingTaskActivity tasks = Robolectric.buildActivity(ProcessingTaskActivity.class).setup().get();
        View container = tasks.findViewById(R.id.ll_processingtask);
        assertEquals("未执行", text(row(rows(container, 3), 0), R.id.tv_taskinfo_state));

        tasks.findViewById(R.id.ib_right).performClick();
        Intent scan = started(tasks, MipcaActivityCapture.class);
        shadowOf(tasks).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "QS-CP-01"));
        waitFor(() -> "前往第2站: 湖边凉亭".equals(ShadowToast.getTextOfLatestToast()));
        // After the first checkpoint, row 2 becomes in progress, row 1 finished and row 3 not yet
        // started. The wait looks up the list again on every pass.
        waitFor(() -> "进行中".equals(text(row(rows(container, 3), 1), R.id.tv_taskinfo_state)));
        // list(container) can be used directly because the wait just above has already seen the
        // updated rows.
        assertEquals("已完成", text(row(list(container), 0), R.id.tv_taskinfo_state));
        assertEquals("未进行", text(row(list(container), 2), R.id.tv_taskinfo_state));

        // A code that is not a checkpoint is refused with a toast, and no activity is expected to
        // start from it.
        shadowOf(tasks).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "NOT-A-POINT"));
        waitFor(() -> "无效的二维码".equals(ShadowToast.getTextOfLatestToast()));
        // Scanning checkpoint 2 opens a web page for that station and passes the scanned code
        // under keyvalue_OrderNO.
        shadowOf(tasks).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "QS-CP-02"));
        Intent web = started(tasks, GoToWebActivity.class);
        assertTrue(web.getStringExtra("webSite").endsWith("/QSServer/page/N2"));
        assertEquals("QS-CP-02", web.getStringExtra("keyvalue_OrderNO"));
    }

    @Test
    public void webScreenLoadsItsAddressUnderItsTitle() {
        // The address is built from the same prefUrl that the app reads.
        String address = VariableUtil.prefUrl + "page/N1";
        Intent intent = new Intent(app(), ClickToWebActivity.class)
                .putExtra("webSite", address).putExtra("title", "赛事报名");
        ClickToWebActivity web = Robolectric.buildActivity(ClickToWebActivity.class, intent).setup().get();
        assertEquals("赛事报名", text(web.getWindow().getDecorView(), R.id.tv_title));
        // The shadow WebView records the last URL passed to it for loading, and that must be
        // exactly the address that was sent.
        assertEquals(address, shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void taskDetailShowsTheTask() {
        // Each task field arrives as its own extra, title2 to title5, and must be shown unchanged.
        Intent intent = new Intent(app(), TaskDetailActivity.class).putExtra("title2", "第2站 湖边凉亭")
                .putExtra("title3", "沿湖向东四百米").putExtra("title4", "找到红白标志旗").putExtra("title5", "注意安全");
        TaskDetailActivity task = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        assertEquals("第2站 湖边凉亭", text(task.getWindow().getDecorView(), R.id.tv_task_name));
        assertEquals("注意安全", text(task.getWindow().getDecorView(), R.id.tv_task_reminder));
    }
}
