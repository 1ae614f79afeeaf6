/*
 * Covers scanning a gym's QR code and paying for the visit. qrPicture renders a text as a 300 by
 * 300 QR PNG. A scan goes either through a screen's button, with the picture's path in the
 * capture.image system property, or by launching the scanner with a scan_image extra. visit()
 * chains scanner, scan detail and start into the pay screen of a new visit. The tests then pay by
 * balance, visit card, coupon or third-party app, and check the orders, cards, coupons and
 * balances in server.state() under its lock. Every test starts logged in as the demo account, and
 * the property is cleared after each.
 */
package com.fenrebex.cracksoundfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrebex.cracksoundfit.bean.QRScanResult;
import com.fenrebex.cracksoundfit.ui_main.CanUseShopActivity;
import com.fenrebex.cracksoundfit.ui_main.FeeDescreptionActivity;
import com.fenrebex.cracksoundfit.ui_main.GymInfoActivity;
import com.fenrebex.cracksoundfit.ui_main.MyCaptureActivity;
import com.fenrebex.cracksoundfit.ui_main.PaySuccessActivity;
import com.fenrebex.cracksoundfit.ui_main.ScanDetailActivity;
import com.fenrebex.cracksoundfit.ui_main.SportFinishActivity;
import com.fenrebex.cracksoundfit.ui_mine.ChooseCouponActivity;
import com.fenrebex.cracksoundfit.ui_mine.PayPayActivity;
import com.fenrebex.cracksoundfit.ui_mine.RunningDetailActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import server.FakeBackend;
import server.State;

/** Scan and pay, from the scan button through the pay screens. */
public class ScanPayTest extends AppTestBase {
    /**
     * Name of gym 1, looked for on the detail, finish and pay screens.
     */
    private static final String GYM = "动力健身(春熙路店)";

    @Before
    public void login() {
        loginDemo();
    }

    @After
    public void noCamera() {
        // Clearing the property keeps a picture set by scanFrom from reaching a later test's
        // scanner.
        System.clearProperty("capture.image");
    }

    /** Writes a QR picture of the text to a temp file: the stand-in camera's picture. */
    private String qrPicture(String text) throws Exception {
        // The matrix is exactly 300 by 300, the bitmap's size, so each pixel copies one matrix
        // cell: black where set, white otherwise.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        File f = File.createTempFile("scan", ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality of 100 has no effect and the picture keeps every
            // pixel of the code.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Taps the screen's scan button with the gym's code before the camera; returns the scanner. */
    private MyCaptureActivity scanFrom(Activity screen, int button, String gymId) throws Exception {
        // The property is set before the tap, so the path is in place when the scanner that the
        // tap starts opens.
        System.setProperty("capture.image", qrPicture(server.qrUrl(gymId)));
        tap(screen, button);
        return open(nextStarted(screen), MyCaptureActivity.class);
    }

    /** Scans the picture of the text with the scanner started with it. */
    private MyCaptureActivity scan(String text) throws Exception {
        return launch(MyCaptureActivity.class, new Intent().putExtra("scan_image", qrPicture(text)));
    }

    /** Scans the gym's code (a new visit) and starts it: the pay screen of that visit. */
    private PayPayActivity visit(String gymId) throws Exception {
        // Each call scans and starts a fresh order. Waiting for 分钟 ensures the order has loaded
        // before the caller taps anything.
        MyCaptureActivity cap = scan(server.qrUrl(gymId));
        ScanDetailActivity detail = open(nextStarted(cap), ScanDetailActivity.class);
        tap(detail, R.id.btn_start);
        PayPayActivity pay = open(nextStarted(detail), PayPayActivity.class);
        waitFor("the order", () -> texts(pay).contains("分钟"));
        return pay;
    }

    private State.Order order(String id) {
        // Reads go under the state lock that the tests also take when changing the state.
        synchronized (server.state()) {
            return server.state().order(id);
        }
    }

    private State.Card card(String id) {
        synchronized (server.state()) {
            // Linear search by id; returns null when no card has it.
            for (State.Card c : server.state().cards) if (c.id.equals(id)) return c;
        }
        return null;
    }

    private void typePassword(String pwd) {
        // The keypad belongs to the latest dialog, the one opened by paypay_btn, and its digits
        // are found by tag.
        View keypad = ShadowDialog.getLatestDialog().findViewById(R.id.paypay_key);
        for (char c : pwd.toCharArray()) keypad.findViewWithTag(String.valueOf(c)).performClick();
        idle();
    }

    // ------------------------------------------------------------------ scanning at a gym

    @Test
    public void scanAtGymStartsVisitAndShowsGym() throws Exception {
        // Setting authentication to "1" on the account and waiting for
        // MyApplication.authentication to match means the main screen has loaded the real-name
        // state before the scan.
        server.account(FakeBackend.DEMO_PHONE).authentication = "1";
        MainActivity main = launch(MainActivity.class);
        waitFor("the real-name state", () -> MyApplication.authentication.equals("1"));
        MyCaptureActivity cap = scanFrom(main, R.id.gym_scan, "1");
        Intent i = nextStarted(cap);
        // The scanner finishes itself once it has started the detail screen.
        assertTrue(cap.isFinishing());
        ScanDetailActivity detail = open(i, ScanDetailActivity.class);
        String t = texts(detail);
        assertTrue(t, t.contains(GYM) && t.contains("15.00元/次") && t.contains("健身") && t.contains("淋浴"));

        tap(detail, R.id.canUseShop);
        Intent shops = nextStarted(detail);
        // The store list receives gym id 1, and its first row opens a gym page carrying an id
        // extra.
        assertEquals("1", shops.getStringExtra("id"));
        CanUseShopActivity shop = open(shops, CanUseShopActivity.class);
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        waitFor("stores", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(texts(shop), texts(shop).contains("动力健身(天府广场店)"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotNull(next(shop, GymInfoActivity.class).getExtras().getString("id"));

        tap(detail, R.id.scandetail_explain);
        FeeDescreptionActivity fee = open(nextStarted(detail), FeeDescreptionActivity.class);
        assertTrue(texts(fee), texts(fee).contains("购买须知"));

        tap(detail, R.id.btn_start);
        Intent pay = next(detail, PayPayActivity.class);
        // Gym 1 sends swim 0, and starting creates the order in the running state.
        assertEquals(0, pay.getIntExtra("swim", 0));
        State.Order o = order(pay.getStringExtra("id"));
        assertEquals("running", o.state());
    }

    // ------------------------------------------------------------------ scanning during and after a visit (codes 6 and 7)

    @Test
    public void scanDuringVisitEndsItAndLeadsToPay() throws Exception {
        // Scanning gym 1 with no visit open yields a QRScanResult whose data id is the new order;
        // only the id is used.
        String id = nextStarted(scan(server.qrUrl("1"))).getExtras().<QRScanResult>getParcelable("result").getData().getId();
        RunningDetailActivity running = launch(RunningDetailActivity.class, new Intent().putExtra("orderID", id));
        // Scanning the same gym during the visit ends it: the order turns finished, the running
        // screen closes, sportId holds the order and the finish screen shows 1分钟.
        MyCaptureActivity cap = scanFrom(running, R.id.running_btn_finish, "1");
        SportFinishActivity finish = open(nextStarted(cap), SportFinishActivity.class);
        assertTrue(running.isFinishing());
        assertEquals(id, MyApplication.sportId);
        assertEquals("finished", order(id).state());
        String t = texts(finish);
        assertTrue(t, t.contains(GYM) && t.contains("15.00元") && t.contains("1分钟"));

        tap(finish, R.id.sportfinish_btn_pay);
        PayPayActivity pay = open(nextStarted(finish), PayPayActivity.class);
        t = texts(pay);
        // The pay screen shows the full ¥15.00 and 3张可用 for this order.
        assertTrue(t, t.contains(GYM) && t.contains("¥15.00") && t.contains("3张可用"));

        // With sportId cleared, scanning gym 1 again goes straight to the pay screen of the
        // finished unpaid order and sets sportId back to it.
        MyApplication.sportId = null;
        pay = open(nextStarted(scan(server.qrUrl("1"))), PayPayActivity.class);
        assertEquals(id, MyApplication.sportId);
        assertTrue(texts(pay), texts(pay).contains("¥15.00") && texts(pay).contains("3张可用"));
    }

    @Test
    public void scannerRefusesForeignCodeAndSurvivesLostConnection() throws Exception {
        // A URL outside the expected format is refused with a toast, and the scanner closes.
        MyCaptureActivity cap = scan("http://other.example/pilipala/index.php/Scancode/index?gym_code=GYM001");
        assertEquals("二维码格式不正确！", toast());
        assertTrue(cap.isFinishing());

        String code = server.qrUrl("1");
        // After the backend stops, the scan of a valid code ends in the get_failed_please_check
        // toast and starts nothing.
        server.stop();
        cap = scan(code);
        String failed = cap.getString(R.string.get_failed_please_check);
        waitToast(failed);
        assertNull(shadowOf(cap).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ paying

    @Test
    public void balancePaymentGivesCheckCode() throws Exception {
        // Paying 15.00 from balance takes the account from 128.50 to 113.50, and the order number
        // reaches the success screen as the extra oderNum.
        server.setPayPassword(FakeBackend.DEMO_PHONE, "246810");
        PayPayActivity pay = visit("1");
        tap(pay, R.id.paypay_btn);
        typePassword("246810");
        PaySuccessActivity done = open(nextStarted(pay), PaySuccessActivity.class);
        State.Order o = order(pay.getIntent().getStringExtra("id"));
        assertTrue(o.paid);
        assertEquals(o.orderNumber, done.getIntent().getStringExtra("oderNum"));
        assertEquals("113.50", server.balance(FakeBackend.DEMO_PHONE));

        waitFor("the check code", () -> texts(done).contains("核销码仅限当日使用"));
        StringBuilder code = new StringBuilder();
        // The check code is shown one digit per TextView; joining text1 to text6 in order must
        // equal the order's checkCode.
        for (int id : new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6})
            code.append(((TextView) done.findViewById(id)).getText());
        assertEquals(o.checkCode, code.toString());

        // The share button of the latest dialog opens another dialog, whose WeChat choice ends in
        // the 应用未安装 toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.shareDialog_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx).performClick();
        idle();
        assertEquals("应用未安装", toast());

        // Back from the success screen must lead to MainActivity.
        done.onBackPressed();
        next(done, MainActivity.class);
    }

    @Test
    public void balancePaymentRefusesWrongPasswordAndLowBalance() throws Exception {
        server.setPayPassword(FakeBackend.DEMO_PHONE, "246810");
        PayPayActivity pay = visit("1");
        tap(pay, R.id.paypay_btn);
        // A wrong password is refused by the backend. After the balance is lowered to 10.00, the
        // right password still fails with 余额不足, since 10.00 is less than 15.00; balance and order
        // stay unchanged.
        typePassword("111111");
        waitToast("支付密码错误");
        synchronized (server.state()) {
            server.state().account(FakeBackend.DEMO_PHONE).balance = new BigDecimal("10.00");
        }
        tap(pay, R.id.paypay_btn);
        typePassword("246810");
        waitToast("余额不足");
        assertFalse(order(pay.getIntent().getStringExtra("id")).paid);
        assertEquals("10.00", server.balance(FakeBackend.DEMO_PHONE));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void visitCardPaysOnceADayWithTheSwimCardAtASwimmingGym() throws Exception {
        // Both card flags start at 1. Gym 3 sends swim 1, so paying by card takes swim card 302
        // from 5 to 4 left while normal card 301 stays at 7, and only the swim flag drops to 0.
        MyApplication app = MyApplication.getmInstance();
        assertEquals(1, app.getCanUserCardNormal());
        assertEquals(1, app.getCanUserCarSwim());
        PayPayActivity pay = visit("3");
        assertEquals(1, pay.getIntent().getIntExtra("swim", 0));
        tap(pay, R.id.paypay_card);
        tap(pay, R.id.paypay_btn);
        open(nextStarted(pay), PaySuccessActivity.class);
        assertTrue(order(pay.getIntent().getStringExtra("id")).paid);
        assertEquals(4, card("302").left);
        assertEquals(7, card("301").left);
        assertEquals(0, app.getCanUserCarSwim());
        assertEquals(1, app.getCanUserCardNormal());

        pay = visit("3");
        tap(pay, R.id.paypay_card);
        tap(pay, R.id.paypay_btn);
        // The refusal toast is read at once, without waiting for a request, and card 302 and the
        // order stay as they were.
        assertEquals("今日次卡已使用，请选择其他支付方式", toast());
        assertEquals(4, card("302").left);
        assertFalse(order(pay.getIntent().getStringExtra("id")).paid);

        // ended through SportFinish the app sends no "swim": the swimming gym still takes the swim card
        SportFinishActivity finish = open(nextStarted(scan(server.qrUrl("3"))), SportFinishActivity.class);
        // Scanning gym 3 ends the second, unpaid visit. Paying it by card from the finish screen
        // still draws on 302, from 4 to 3, while 301 stays at 7.
        tap(finish, R.id.sportfinish_btn_pay);
        pay = open(nextStarted(finish), PayPayActivity.class);
        tap(pay, R.id.paypay_card);
        tap(pay, R.id.paypay_btn);
        open(nextStarted(pay), PaySuccessActivity.class);
        assertEquals(3, card("302").left);
        assertEquals(7, card("301").left);
    }

    @Test
    public void alipayLeavesOrderUnpaidAndWeChatIsNotInstalled() throws Exception {
        PayPayActivity pay = visit("1");
        tap(pay, R.id.zhifubao);
        tap(pay, R.id.paypay_btn);
        waitToast("支付失败");
        // Choosing Alipay sends a request to Payment/order_data, yet the payment ends in 支付失败 and
        // the order stays unpaid.
        assertTrue(server.requests().contains("api:Payment/order_data"));
        assertFalse(order(pay.getIntent().getStringExtra("id")).paid);

        tap(pay, R.id.weChat);
        tap(pay, R.id.paypay_btn);
        waitToast("未安装微信");
        assertFalse(order(pay.getIntent().getStringExtra("id")).paid);
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void chosenCouponLowersThePriceAndUnusableOneIsRefused() throws Exception {
        server.setPayPassword(FakeBackend.DEMO_PHONE, "246810");
        PayPayActivity pay = visit("1");
        // Coupon rows are taken by adapter position: row 2 does not meet its conditions and is
        // refused with the screen left open. Row 1 closes it, and its result is handed back by
        // hand.
        tap(pay, R.id.paypay_coupon);
        Intent asked = nextStarted(pay);
        ChooseCouponActivity choose = open(asked, ChooseCouponActivity.class);
        RecyclerView list = choose.findViewById(R.id.choosecoupons_recycle);
        assertTrue(texts(choose), texts(choose).contains("邀请有礼.折扣券"));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("不满足使用要求", toast());
        assertFalse(choose.isFinishing());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(choose.isFinishing());
        shadowOf(pay).receiveResult(asked, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        TextView due = pay.findViewById(R.id.paypay_money);
        // The chosen coupon takes 15.00 × 0.85 = 12.75, the same amount the password dialog shows.
        waitFor("the price with the coupon", () -> due.getText().toString().equals("¥12.75"));

        tap(pay, R.id.paypay_btn);
        assertEquals("¥12.75", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.paypay_pwd_money)).getText().toString());
        typePassword("246810");
        open(nextStarted(pay), PaySuccessActivity.class);
        // 128.50 minus 12.75 leaves 115.75, and of all coupons only 202 is marked used.
        assertEquals("115.75", server.balance(FakeBackend.DEMO_PHONE));
        synchronized (server.state()) {
            for (State.Coupon c : server.state().coupons) assertEquals(c.id.equals("202"), c.used);
        }
    }
}
