/*
 * Drives the wallet screens against the fake backend: MyWalletActivity's amounts and top-up, the
 * paged top-up history, the top-up notes, and MyCardCoupons' cards, coupons and expired coupons.
 * Each test opens its screen from the drawer or by direct launch, reads the visible text and taps
 * views, then checks both what the app shows and what the server recorded. pull feeds synthetic
 * touches to the enclosing TwinklingRefreshLayout to trigger refresh or load-more. The last test
 * points the HTTPS proxy at a silent socket to check that closing the screen ends its pending
 * requests.
 */
package com.fenrebex.cracksoundfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenrebex.cracksoundfit.ui_mine.MyCardCoupons;
import com.fenrebex.cracksoundfit.ui_mine.MyWalletActivity;
import com.fenrebex.cracksoundfit.ui_mine.RechargeDetailActivity;
import com.fenrebex.cracksoundfit.ui_mine.RechargeIntructeActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;

import okhttp3.Dispatcher;

import server.FakeBackend;
import server.State;

/** Wallet and top-up, top-up history and notes, cards and coupons. */
public class WalletTest extends AppTestBase {

    /** Drags a finger dy px over the refresh layout around the list (down > 0, up < 0). */
    private void pull(View list, int dy) {
        // Walks up the parents to the first TwinklingRefreshLayout; the list must sit inside one,
        // or the loop ends in an exception when the chain runs out.
        View v = list;
        while (!(v instanceof TwinklingRefreshLayout)) v = (View) v.getParent();
        long t = SystemClock.uptimeMillis();
        // A downward pull starts near the top (y 50) and an upward one low down (y 600), so the
        // finger stays on the layout: 400 up from 600 ends at 200.
        float y = dy > 0 ? 50 : 600;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Four MOVE steps of dy/4 each, so for dy -400 the finger passes 500, 400, 300 and 200;
        // every event reuses time t.
        for (int i = 1; i <= 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void walletShowsAmountsAndTopUpStaysUnpaid() {
        MyWalletActivity w = launch(MyWalletActivity.class, fromDrawer(R.id.wallet, MyWalletActivity.class));
        see(w, "128.50");
        String t = texts(w);
        assertTrue(t, t.contains("账户总额:¥390.00") && t.contains("红包：¥40.00") && t.contains("200元\n送¥30"));
        RecyclerView amounts = w.findViewById(R.id.mywallet_recycle);
        // Child 2 of the amount list is expected to be the 200 option, which the recharge record
        // checked below must carry.
        amounts.getChildAt(2).findViewById(R.id.mywallet_text).performClick();
        click(w, R.id.alipay);
        tap(w, R.id.button);
        waitToast("支付失败");
        // The newest recharge in the server state is the one just placed; it stays unpaid because
        // the Alipay stub always reports a cancel, so the balance is unchanged.
        State.Recharge rc = server.state().recharges.get(server.state().recharges.size() - 1);
        // compareTo is used because BigDecimal.equals also compares scale, so 200 and 200.00 would
        // differ.
        assertEquals(0, new BigDecimal("200").compareTo(rc.amount));
        assertFalse(rc.paid);
        assertEquals("128.50", server.balance(FakeBackend.DEMO_PHONE));
        click(w, R.id.whchat);
        tap(w, R.id.button);
        waitToast("未安装微信");
        click(w, R.id.toolbar_right_click);
        next(w, RechargeDetailActivity.class);
    }

    @Test
    public void topUpHistoryPages() throws Exception {
        synchronized (server.state()) {
            // These nine join the demo user's existing records, making 12 in total: the first page
            // shows 10, and loading more brings the list to 12.
            for (int i = 1; i <= 9; i++) {
                State.Recharge rc = new State.Recharge();
                rc.uid = server.demoUid();
                rc.amount = new BigDecimal("50");
                rc.payType = "2";
                rc.time = "2024-03-0" + i + " 08:00:00";
                rc.paid = true;
                server.state().recharges.add(rc);
            }
        }
        MyWalletActivity w = launch(MyWalletActivity.class, fromDrawer(R.id.wallet, MyWalletActivity.class));
        see(w, "充值明细");
        click(w, R.id.toolbar_right_click);
        RechargeDetailActivity d = open(nextStarted(w), RechargeDetailActivity.class);
        see(d, "充值金额¥200.00元");
        String t = texts(d);
        assertTrue(t, t.contains("支付宝\n充值金额¥200.00元\n2024-04-15 12:00:00\n赠送金额¥30.00"));
        assertTrue(t, t.contains("账户余额\n充值金额¥50.00元\n2024-05-02 09:00:00\n"));
        RecyclerView list = d.findViewById(R.id.recharge_recycle);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        later(100);
        // Pulling up at the end of the list asks for page 2.
        pull(list, -400);
        until("page 2", () -> list.getAdapter().getItemCount() == 12);
        // A pull after the last page must not fetch again; the final check expects no third
        // Mine/myRecharge request.
        pull(list, -400);
        later(1500);
        assertFalse(server.awaitRequest("Mine/myRecharge", 3, 500));
    }

    @Test
    public void topUpNotesFromTheWallet() {
        MyWalletActivity w = launch(MyWalletActivity.class, fromDrawer(R.id.wallet, MyWalletActivity.class));
        tap(w, R.id.wallet_tv_rechargeAggrement);
        RechargeIntructeActivity n = open(nextStarted(w), RechargeIntructeActivity.class);
        assertTrue(texts(n).contains("4. 账户余额不可提现、不可转让。"));
    }

    @Test
    public void cardsAndCouponsKeepOneCopyOnPullDown() {
        MyCardCoupons c = launch(MyCardCoupons.class, fromDrawer(R.id.card_coupons, MyCardCoupons.class));
        see(c, "8.5折");
        RecyclerView cards = c.findViewById(R.id.recyclerView_card);
        until("the cards", () -> cards.getAdapter().getItemCount() == 2);
        String t = texts(c);
        assertTrue(t, t.contains("健身次卡\n有效期至2030-12-31") && t.contains("7/10") && t.contains("健身游泳次卡"));
        // The counter, bumped by onChanged, proves the pull-down reloaded the adapter, and the
        // count staying at 2 proves the reload replaced the rows instead of appending them.
        int[] loads = {0};
        cards.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        pull(cards, 400);
        until("the cards again", () -> loads[0] > 0);
        assertEquals(2, cards.getAdapter().getItemCount());
        ((ViewGroup) c.findViewById(R.id.coupons_ll)).getChildAt(1).performClick();
        see(c, "五一体验券");
        t = texts(c);
        assertTrue(t, t.contains("春季") && !t.contains("8.5折"));
    }

    @Test
    public void expiredCouponsTakeAnEmptyReplyAndABrokenOne() {
        MyCardCoupons c = launch(MyCardCoupons.class, fromDrawer(R.id.card_coupons, MyCardCoupons.class));
        ((ViewGroup) c.findViewById(R.id.coupons_ll)).getChildAt(1).performClick();
        see(c, "五一体验券");
        RecyclerView expired = c.findViewById(R.id.expire_recycle);
        // No data at all: the list empties.
        server.answer("Mine/outDateCoupons", "{\"code\":1,\"msg\":\"请求成功\",\"pages\":1}");
        pull(expired, 400);
        until("the empty list", () -> !texts(c).contains("五一体验券"));
        // Not JSON: the request fails.
        server.answer("Mine/outDateCoupons", "<html>502 Bad Gateway</html>");
        pull(expired, 400);
        // The failure toast is compared with the app's own string resource, so the check does not
        // depend on the text's wording.
        String failed = c.getString(R.string.get_failed_please_check);
        until("the failure", () -> failed.equals(toast()));
    }

    @Test
    public void leavingTheCouponsWhileTheyLoadCallsNothingBack() throws Exception {
        loginDemo();
        Dispatcher calls = OkGo.getOkHttpClient().dispatcher();
        // A proxy that takes the requests and never answers, until it closes.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // Every new HTTPS request now hangs on the silent socket; the finally block points the
            // port back at the fake server so later requests reach it again.
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            ActivityController<MyCardCoupons> c = Robolectric.buildActivity(MyCardCoupons.class).setup();
            later(1500);
            // At least two running calls shows that both tabs' requests have started before the
            // activity is torn down.
            waitFor("the tabs' requests", () -> calls.runningCallsCount() >= 2);
            // Destroying the activity while the calls hang is the case under test; leaving the try
            // block closes the socket, and the calls then fail.
            c.pause().stop().destroy();
        } finally {
            System.setProperty("https.proxyPort", String.valueOf(server.port()));
        }
        waitFor("the requests to end", () -> calls.runningCallsCount() == 0);
        // The short wait gives any late callback time to run against the destroyed activity, where
        // a crash would fail the test.
        later(100);
    }
}
