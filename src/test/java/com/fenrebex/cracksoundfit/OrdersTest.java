/*
 * Drives the visit-records screen and the screens it leads to against the backend held by server,
 * covering the four tabs, the visit detail, paging and reviews. Each test reaches the records
 * through records(tab), which builds RunRecordActivity from the drawer intent and clicks one child
 * of the tab row. tap() then waits for a known text, clicks a RecyclerView row and returns the
 * intent that row started, which open() or next() turn into the following screen. The seeded
 * orders 101, 102 and 103 and their prices are relied on throughout. Orders and comments live in
 * server.state(), which is read or extended only while holding that object's lock.
 */
package com.fenrebex.cracksoundfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenrebex.cracksoundfit.adapters.RunningAdapter;
import com.fenrebex.cracksoundfit.ui_main.GymInfoActivity;
import com.fenrebex.cracksoundfit.ui_main.MyCaptureActivity;
import com.fenrebex.cracksoundfit.ui_mine.RunRecordActivity;
import com.fenrebex.cracksoundfit.ui_mine.RunningDetailActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import server.State;

/** Visit records, visit detail, reviews. */
public class OrdersTest extends AppTestBase {

    /** Logs in, opens the visit records from MainActivity's drawer and shows tab i. */
    private ActivityController<RunRecordActivity> records(int tab) {
        // setup() takes the activity through create, start and resume, so the tab row is laid out
        // before getChildAt(tab) clicks it. Tabs are picked by child position, so reordering the
        // row's children changes which list every test sees.
        ActivityController<RunRecordActivity> c =
                Robolectric.buildActivity(RunRecordActivity.class, fromDrawer(R.id.record, RunRecordActivity.class)).setup();
        ((ViewGroup) c.get().findViewById(R.id.runrecord_ll)).getChildAt(tab).performClick();
        return c;
    }

    /** Taps row `row` of the list `list` once it shows `text`; returns the screen it starts. */
    private Intent tap(Activity a, int list, String text, int row) {
        // Waiting for the text matters: RecyclerView rows exist only once loaded data is bound,
        // and getChildAt(row) on an unfilled list returns null, so the click would throw.
        see(a, text);
        RecyclerView rv = a.findViewById(list);
        // row counts attached child views, not adapter positions; the two agree here only because
        // the list is still scrolled to the top right after loading.
        rv.getChildAt(row).performClick();
        return nextStarted(a);
    }

    /**
     * Walks the tabs in order: tab 0 row 0 is pending order 101, tab 1 row 1 is checked order 103,
     * tab 2 row 0 is order 102 awaiting review, and tab 3 shows an existing review text while not
     * listing the 18.00 visit.
     */
    @Test
    public void recordsListFourKindsOfVisits() {
        RunRecordActivity rec = records(0).get();
        Intent i = tap(rec, R.id.running_recycle, "15.00元", 0);
        assertEquals("101", i.getStringExtra("orderID"));
        assertEquals("待核对-详情", i.getStringExtra("title"));
        ViewGroup tabs = rec.findViewById(R.id.runrecord_ll);
        tabs.getChildAt(1).performClick();
        i = tap(rec, R.id.complete_recycle, "悦跑体育(武侯祠店)", 1);
        assertEquals("103", i.getStringExtra("orderID"));
        assertEquals("已核对-详情", i.getStringExtra("title"));
        tabs.getChildAt(2).performClick();
        i = tap(rec, R.id.completeing_recycle, "18.00元", 0);
        // The awaiting-review tab skips the detail screen: its row starts the review screen
        // directly, with extras named id, title and img instead of orderID.
        assertEquals(GoToCompressionActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("102", i.getStringExtra("id"));
        assertEquals("动力健身(天府广场店)", i.getStringExtra("title"));
        assertTrue(i.getStringExtra("img").endsWith("/files/gym_2_1.png"));
        tabs.getChildAt(3).performClick();
        see(rec, "泳池很干净，水温合适。");
        assertFalse(texts(rec).contains("18.00元"));
    }

    /**
     * Checks checked order 102 opened from tab 1, then pending order 101 built directly with the
     * same extras the list would send.
     */
    @Test
    public void detailShowsCheckCodeAndLeadsOn() {
        RunRecordActivity rec = records(1).get();
        RunningDetailActivity d = open(tap(rec, R.id.complete_recycle, "18.00元", 0), RunningDetailActivity.class);
        seeCode(d, "502718");
        see(d, "已核对");
        String t = texts(d);
        assertTrue(t, t.contains("已核对-详情") && t.contains("动力健身(天府广场店)") && t.contains("18.00元"));
        // The code is shown one digit per view, so the joined text contains it only after the line
        // breaks between views are removed.
        assertTrue(t, t.replace("\n", "").contains("502718"));
        click(d, R.id.gotoJudge);
        assertEquals("102", next(d, GoToCompressionActivity.class).getStringExtra("id"));
        // running_btn_finish starts the scanner even on a visit that has already been checked.
        tap(d, R.id.running_btn_finish);
        next(d, MyCaptureActivity.class);
        click(d, R.id.completedetail_telphone);
        // Without CALL_PHONE granted, the phone button only toasts. After grantPermissions the
        // same click starts ACTION_CALL with a tel: URI built from gym 2's stored phone, the gym
        // of order 102.
        assertEquals("没有拨打电话的权限", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(d, R.id.completedetail_telphone);
        Intent call = nextStarted(d);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + server.state().gym("2").getString("phone"), call.getDataString());

        // A visit not yet checked at the desk cannot be reviewed, also after coming back from the scan screen.
        ActivityController<RunningDetailActivity> c = Robolectric.buildActivity(RunningDetailActivity.class,
                new Intent().putExtra("orderID", "101").putExtra("title", "待核对-详情")).setup();
        d = c.get();
        seeCode(d, "384921");
        see(d, "待核对");
        assertTrue(texts(d).replace("\n", "").contains("384921"));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.gotoJudge).getVisibility());
        tap(d, R.id.running_btn_finish);
        next(d, MyCaptureActivity.class);
        // pause then resume stands for coming back from the scanner; the review button must still
        // be INVISIBLE afterwards, so a resume that re-enabled it would fail here.
        c.pause().resume();
        assertEquals(View.INVISIBLE, d.findViewById(R.id.gotoJudge).getVisibility());
    }

    @Test
    public void elevenVisitsToCheckPageAndShowOnceAfterOpeningOne() {
        // Ten extra paid orders 200 to 209 at gym 3 bring the pending list to eleven, one more
        // than the first page of 10 rows. The lock is held while appending because the backend
        // serves requests from the same list.
        synchronized (server.state()) {
            for (int i = 0; i < 10; i++) {
                State.Order o = new State.Order();
                o.id = "20" + i;
                o.uid = server.demoUid();
                o.gymId = "3";
                // Start times step back one minute per order, e.g. order 209 starts 9 minutes ago.
                // The assertion below expects seeded order 101 after all ten, at index 10.
                o.start = System.currentTimeMillis() - i * 60_000L;
                o.paid = true;
                o.paidAmount = new BigDecimal("9");
                server.state().orders.add(o);
            }
        }
        ActivityController<RunRecordActivity> c = records(0);
        RunRecordActivity rec = c.get();
        RecyclerView rv = rec.findViewById(R.id.running_recycle);
        later(1300); // the list loads twice on entry
        // Waiting also for OkGo to have no running calls keeps the second entry load from landing
        // after pullUp and replacing the list with page 1 again.
        until("the first page", () -> rv.getAdapter().getItemCount() == 10 && OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        pullUp((TwinklingRefreshLayout) rv.getParent());
        // Eleven items with 101 last show the second page was appended to the first, not swapped
        // in for it.
        until("the 11th visit", () -> rv.getAdapter().getItemCount() == 11
                && "101".equals(((RunningAdapter) rv.getAdapter()).getItem(10).getId()));
        rv.getChildAt(0).performClick();
        next(rec, RunningDetailActivity.class);
        // Returning from the detail screen reloads from page 1, so the count drops back to 10. The
        // next pull must then bring only the one missing visit, 11 in all, which fails if the page
        // counter was not reset with the list.
        c.pause().resume();
        until("the list reloaded from page 1", () -> rv.getAdapter().getItemCount() == 10);
        pullUp((TwinklingRefreshLayout) rv.getParent());
        until("the 11th visit once", () -> rv.getAdapter().getItemCount() == 11);
    }

    /** Waits for the visit's check code, shown a digit a box. */
    private void seeCode(Activity a, String code) {
        // Joins all texts without line breaks, since the digits sit in separate boxes.
        until("the check code " + code, () -> texts(a).replace("\n", "").contains(code));
    }

    /**
     * Returns the first stored comment whose orderId matches, or null when none does.
     * orderId.equals(c.orderId) keeps a comment with a null orderId from throwing.
     */
    private State.Comment commentOf(String orderId) {
        synchronized (server.state()) {
            for (State.Comment c : server.state().comments) if (orderId.equals(c.orderId)) return c;
        }
        return null;
    }

    /**
     * Full review of order 102 from tab 2 with two labels, a rating, padded text and two pictures,
     * then checks what the backend stored and where the review shows up.
     */
    @Test
    public void reviewWithPicturesShowsInReviewedTabAndGym() throws Exception {
        // Both pictures exist before the picker opens, so its list shows them at positions 0 and
        // 1.
        picture("a.png", Color.RED);
        picture("b.png", Color.BLUE);
        ActivityController<RunRecordActivity> c = records(2);
        RunRecordActivity rec = c.get();
        GoToCompressionActivity g = open(tap(rec, R.id.completeing_recycle, "18.00元", 0), GoToCompressionActivity.class);
        see(g, "器材新");
        ViewGroup tags = g.findViewById(R.id.id_flowlayout);
        // Tag children 1 and 3 become the stored labels, kept in tag order as [器材新, 服务热情].
        tags.getChildAt(1).performClick();
        tags.getChildAt(3).performClick();
        View bar = g.findViewById(R.id.ratingBar);
        long now = SystemClock.uptimeMillis();
        // A down and an up at 70% of the bar's width set the rating that the test expects to be
        // stored as score 4.0.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.7f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * 0.7f, 5, 0));
        ((EditText) g.findViewById(R.id.compression_et)).setText("  环境不错，下次还来  ");
        GridView grid = g.findViewById(R.id.img_grid);
        // Grid position 0 is the cell that opens the picker. performItemClick needs a view, so one
        // is made from the adapter.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent pick = nextStarted(g);
        ImageGridActivity picker = open(pick, ImageGridActivity.class);
        // The picker's views are found by position: child 2 of the content root is the picture
        // list and child 1 of child 0 is the confirm button, so any change to the picker's layout
        // breaks these lookups.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView pics = (ListView) root.getChildAt(2);
        pics.performItemClick(null, 0, 0);
        pics.performItemClick(null, 1, 0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        // Results do not travel between activities on their own here: the picker's result code and
        // intent are handed back to the review screen by hand.
        shadowOf(g).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Three grid entries for two pictures: the picker cell stays next to the two chosen ones,
        // while only the two are uploaded, as cm.imgs shows.
        assertEquals(3, grid.getAdapter().getCount());
        click(g, R.id.commit);
        // The review screen finishing is the sign that the backend accepted the post; the stored
        // comment is read only after that.
        until("the review to close", () -> g.isFinishing());
        State.Comment cm = commentOf("102");
        // The surrounding spaces typed into the text box are trimmed before storing.
        assertEquals("环境不错，下次还来", cm.content);
        assertEquals("4.0", cm.score);
        assertEquals("[器材新, 服务热情]", cm.labels.toString());
        assertEquals(2, cm.imgs.size());
        // Resuming the records refreshes tab 2: the 18.00 row of order 102 leaves, and the 12.00
        // row of order 103 stays because it is still awaiting review.
        c.pause().resume();
        until("the reviewed visit to leave the tab", () -> !texts(rec).contains("18.00元"));
        assertTrue(texts(rec).contains("12.00元"));
        ((ViewGroup) rec.findViewById(R.id.runrecord_ll)).getChildAt(3).performClick();
        see(rec, "环境不错，下次还来");
        RecyclerView reviewed = rec.findViewById(R.id.cancel_recycle);
        // The reviewed row's own grid holds exactly the two uploaded pictures, with no picker
        // cell.
        assertEquals(2, ((GridView) reviewed.getChildAt(0).findViewById(R.id.gridview)).getAdapter().getCount());
        // The same review must also appear on gym 2's page, launched with the id and name extras
        // it reads.
        GymInfoActivity gym = launch(GymInfoActivity.class, new Intent().putExtra("id", "2").putExtra("name", "动力健身(天府广场店)"));
        see(gym, "环境不错，下次还来");
    }

    /**
     * Order 103 is the second row of the awaiting-review tab.
     */
    @Test
    public void reviewWithoutPicturesIsAcceptedOnce() {
        RunRecordActivity rec = records(2).get();
        Intent i = tap(rec, R.id.completeing_recycle, "12.00元", 1);
        // The labels do not come: the review goes without them.
        server.answer("Motion/comment_label", "维护中");
        GoToCompressionActivity g = open(i, GoToCompressionActivity.class);
        click(g, R.id.commit);
        until("the review to close", () -> g.isFinishing());
        State.Comment cm = commentOf("103");
        // Committing with nothing filled in is accepted: empty content, no pictures and no labels.
        assertEquals("", cm.content);
        assertTrue(cm.imgs.isEmpty() && cm.labels.isEmpty());

        // The same visit again: refused, the screen stays.
        GoToCompressionActivity again = open(i, GoToCompressionActivity.class);
        click(again, R.id.commit);
        // The second refusal comes from the backend, so it is waited for; the screen must stay
        // open.
        until("the refusal", () -> "该订单已评价".equals(toast()));
        assertFalse(again.isFinishing());
    }
}
