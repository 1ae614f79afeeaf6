/*
 * Base for the app's Robolectric tests. Before each test it resets the app's static state, drains
 * the shared OkGo client and starts a fresh fake backend, which it stops afterwards. Tests drive
 * screens with launch, tap and type, then wait with waitFor, which pumps the main looper in real
 * time while the app's HTTP replies arrive on other threads. next and nextStarted consume the
 * activities a screen starts, so each call sees the following one. layout gives views a fixed
 * 480-pixel width so list rows exist without a real screen.
 */
package com.fenrebex.cracksoundfit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrebex.cracksoundfit.network.Constants;
import com.fenrebex.cracksoundfit.network.HttpsRequest;
import com.fenrebex.cracksoundfit.utils.ActivityUtil;
import com.hyphenate.chat.EMClient;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import server.FakeBackend;
import server.Start;

/** Starts the backend replacement for each test, points the app at it and waits for its replies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    /**
     * The current test's backend; through it tests read the codes it sent, the accounts it holds
     * and the tokens it issues.
     */
    protected FakeBackend server;

    /**
     * The test classes share one JVM and one Robolectric sandbox, so the app's statics, the stand-ins'
     * singletons and the shared HTTP client outlive a test: they are put back here as a new process has them.
     */
    @Before
    public void startServer() throws Exception {
        // These statics are reset to empty strings rather than null, because the tests compare
        // them with equals and isEmpty.
        MyApplication.UID = MyApplication.TOKEN = MyApplication.username = MyApplication.othder_uid = "";
        MyApplication.login_type = MyApplication.tel = MyApplication.authentication = MyApplication.phone = "";
        MyApplication.isExitLogin = MyApplication.islogin = MyApplication.needHide = false;
        MyApplication.sportId = null;
        MyApplication.cities = null;
        MyApplication.hotCities = null;
        MyApplication.unComplete = null;
        MyApplication.running = null;
        MyApplication.completeOrcancle = null;
        GoToCompressionActivity.isSuccess = false;
        Constants.lat = Constants.lon = "";
        // The cached API service and the click guard's timestamp are private statics, so they are
        // set by reflection; a lastClick left over from the last test could swallow this test's
        // first click.
        ReflectionHelpers.setStaticField(HttpsRequest.class, "apiService", null);
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClick", 0L);
        // Logs the IM client out and closes every tracked activity, so no screen from the last
        // test keeps reacting.
        EMClient.getInstance().logout(true);
        ActivityUtil.finishAllActivity();
        // Requests the last test left in flight are cancelled; their callbacks run now, not in this test.
        Dispatcher calls = OkGo.getOkHttpClient().dispatcher();
        calls.cancelAll();
        waitFor("the last test's requests", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Pooled connections were opened to the previous backend; evicting them makes the next
        // request open a new connection.
        OkGo.getOkHttpClient().connectionPool().evictAll();
        ShadowToast.reset();
        // A new backend for each test, so accounts and codes never carry from one test into the
        // next.
        server = Start.backend();
        // the app has fetched its token already; StartTest makes it stale to go through App/getToken
        MyApplication.TOKEN = server.token("");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the demo account in as the app keeps it: its uid, name and token. */
    protected void loginDemo() {
        // Sets only the app's statics and makes no login request, so screens treat the demo
        // account as logged in from their first request.
        MyApplication.UID = server.demoUid();
        MyApplication.TOKEN = server.token(MyApplication.UID);
        MyApplication.username = FakeBackend.DEMO_PHONE;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible; idle then runs what
        // those steps posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    /** Checks that the intent opens the given screen and launches it. */
    protected <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Logged in as the demo account, opens the drawer item from MainActivity once the drawer header is loaded. */
    protected Intent fromDrawer(int item, Class<?> type) {
        // Waits for tel to equal the demo phone, which happens once the header's account request
        // returns, before firing the menu item.
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        waitFor("the drawer header", () -> MyApplication.tel.equals(FakeBackend.DEMO_PHONE));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(main, type);
    }

    /** Runs the main looper until the condition holds, while the app's requests come back. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The deadline is ten seconds of real time. Each round runs the main looper and then
        // sleeps 10 ms so OkHttp threads can post their replies.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after the condition holds runs whatever the last callback posted.
        idle();
    }

    /** Waits for the condition while the app's delayed work runs. */
    protected void until(String what, BooleanSupplier condition) {
        // Each poll first moves the looper clock on 100 ms, so delayed handlers make progress
        // while real time passes waiting for replies.
        waitFor(what, () -> {
            later(100);
            return condition.getAsBoolean();
        });
    }

    protected void see(Activity activity, String text) {
        // Looks for the text anywhere in the activity's window, running delayed work while it
        // waits.
        until(text, () -> texts(activity).contains(text));
    }

    protected void idle() {
        // Runs only the tasks already due; delayed ones need later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app's delayed work. */
    protected void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the next activity the given one starts and returns its intent. */
    protected Intent nextStarted(Activity from) {
        // getNextStartedActivity removes the intent it returns, so one array slot carries it out
        // of the lambda and each call yields the next started screen.
        Intent[] next = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next screen the activity starts, checked to be of the given class. */
    protected Intent next(Activity from, Class<?> type) {
        Intent intent = nextStarted(from);
        // Needs an explicit intent with a component; implicit ones, such as the dial intents, are
        // read with nextStarted instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected String texts(Activity activity) {
        return Start.texts(activity.getWindow().getDecorView());
    }

    protected String texts(View view) {
        return Start.texts(view);
    }

    protected void click(Activity activity, int id) {
        // Unlike tap, this leaves the click guards and earlier toasts as they are.
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * A tap as the user makes it: the screens ignore a tap within 1.5 s of the last one (BaseActivity's
     * static guard and each BaseFragment's own), a wait skipped here. Toasts shown before are cleared.
     */
    protected void tap(View view) {
        // Zeroing the guards before every tap lets taps through within the 1.5 s window; fragments
        // are found only through the support fragment manager.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClick", 0L);
        if (view.getContext() instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) view.getContext()).getSupportFragmentManager().getFragments()) {
                if (f instanceof BaseFragment) ReflectionHelpers.setField(BaseFragment.class, f, "lastClick", 0L);
            }
        }
        // Because toasts are cleared first, toast() afterwards reflects this tap alone.
        ShadowToast.reset();
        view.performClick();
        idle();
    }

    protected void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * setText runs the view's text watchers at once; no looper work is run here.
     */
    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitToast(String text) {
        // Meant for toasts that come with a backend reply, which arrive only after the looper has
        // run.
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    protected static void layout(View v) {
        // Exactly 480 px wide and at most 4000 px tall, then laid out at the measured height; rows
        // that start below 4000 px get no view holder.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    /** Pulls the refresh layout up at the end of its content: load more. */
    protected void pullUp(TwinklingRefreshLayout trl) {
        layout(trl);
        // Every child is scrolled to its end first, so the drag that follows counts as a pull past
        // the bottom.
        for (int i = 0; i < trl.getChildCount(); i++) trl.getChildAt(i).scrollBy(0, 100000);
        long t = SystemClock.uptimeMillis();
        // An upward drag from y 400 to 300 to 0, then a release; idle runs the load that the pull
        // starts.
        trl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        trl.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        trl.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 0, 0));
        trl.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 0, 0));
        idle();
    }

    /** Puts a picture on the device, in its Pictures folder. */
    protected File picture(String name, int color) throws IOException {
        // The file goes into the public Pictures directory, and mkdirs creates that directory when
        // it is missing.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        // A 40 by 30 bitmap filled with one color and saved as PNG.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A code the backend did not send to the phone. */
    protected String wrongCode(String phone) {
        // If the last code sent was 000000 the result is 111111, otherwise 000000, so it never
        // equals the code sent; when no code has been sent, equals is false and 000000 is
        // returned.
        return "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000";
    }
}
