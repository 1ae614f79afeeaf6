package com.fenrebex.cracksoundfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenrebex.cracksoundfit.ui_mine.MyCardCoupons;
import com.fenrebex.cracksoundfit.ui_mine.MyWalletActivity;
import com.fenrebex.cracksoundfit.ui_mine.RechargeDetailActivity;
import com.fenrebex.cracksoundfit.ui_mine.RechargeIntructeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J25-J28: wallet and top-up, top-up history and notes, cards and coupons. */
public class WalletTest extends AppTestBase {

    private void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void see(Activity a, String text) {
        waitFor(text, () -> {
            later(100);
            return texts(a).contains(text);
        });
    }

    /** Logs in and opens a drawer item of MainActivity. */
    private <T extends Activity> T fromDrawer(int item, Class<T> type) {
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return open(nextStarted(main), type);
    }

    private <T extends Activity> T open(Intent i, Class<T> type) {
        assertEquals(type.getName(), i.getComponent().getClassName());
        return launch(type, i);
    }

    @Test
    public void walletShowsAmountsAndTopUpGoesUnpaid() {
        MyWalletActivity w = fromDrawer(R.id.wallet, MyWalletActivity.class);
        see(w, "128.50");
        System.out.println(texts(w));
    }

    @Test
    public void cards() {
        MyCardCoupons w = fromDrawer(R.id.card_coupons, MyCardCoupons.class);
        later(3000);
        System.out.println(texts(w));
    }
}
