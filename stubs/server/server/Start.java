/*
 * A Robolectric test that starts a FakeBackend, sends the JVM's HTTPS traffic to it through the
 * proxy properties and sets a last known GPS location. It builds MainActivity twice, first logged
 * out and then with the demo UID and the drawer open. Each time it idles the main looper, saves
 * the drawn window as a PNG under target and prints the shown texts.
 */
package server;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrebex.cracksoundfit.MainActivity;
import com.fenrebex.cracksoundfit.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the backend replacement, lets Robolectric create MyApplication and launches the
 * launcher activity, logged out and then with the demo account; prints the texts on screen and
 * writes target/start-*.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Starts a fresh backend replacement on a free port and points the JVM's HTTPS proxy at it. */
    public static FakeBackend backend() throws Exception {
        FakeBackend server = new FakeBackend();
        server.start(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    @Test
    public void start() throws Exception {
        FakeBackend server = backend();
        // The device's last known place: 成都, near 春熙路.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.652);
        here.setLongitude(104.081);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        try {
            show("logged-out", false);
            MyApplication.UID = server.demoUid();
            show("logged-in", true);
        } finally {
            server.stop();
        }
    }

    private static void show(String name, boolean drawer) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (drawer) {
            ((DrawerLayout) activity.findViewById(com.fenrebex.cracksoundfit.R.id.drawer_layout)).openDrawer(GravityCompat.START);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // texts after drawing: the drawer settles open while it draws
        System.out.println("== MainActivity, " + name + ":\n" + texts(root));
        System.out.println("screenshot: target/start-" + name + ".png");
    }

    /** The texts of the shown TextViews under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
