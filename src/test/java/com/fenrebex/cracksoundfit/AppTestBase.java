package com.fenrebex.cracksoundfit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

import server.FakeBackend;
import server.Start;

/** Starts the backend replacement for each test, points the app at it and waits for its replies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected FakeBackend server;

    @Before
    public void startServer() throws Exception {
        server = Start.backend();
        MyApplication.UID = "";
        MyApplication.TOKEN = "";
        MyApplication.username = "";
        MyApplication.othder_uid = "";
        MyApplication.login_type = "";
        MyApplication.isExitLogin = false;
        MyApplication.islogin = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the demo account in as the app keeps it: its uid and name. */
    protected void loginDemo() {
        MyApplication.UID = server.demoUid();
        MyApplication.username = FakeBackend.DEMO_PHONE;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    /** Runs the main looper until the condition holds, while the app's requests come back. */
    protected void waitFor(String what, BooleanSupplier condition) {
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
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the given one starts and returns its intent. */
    protected Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected String texts(Activity activity) {
        return Start.texts(activity.getWindow().getDecorView());
    }

    protected String texts(View view) {
        return Start.texts(view);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}
