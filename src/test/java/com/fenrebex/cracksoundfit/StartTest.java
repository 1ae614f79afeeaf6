/*
 * Checks two things MainActivity does at start against the fake server. First, a logged-in user's
 * drawer header fills with the profile name, level and membership, and fills again after the
 * server expires the tokens and the activity is paused and resumed. Second, the update dialog
 * appears when the server reports a newer edition and closes on cancel unless that edition is
 * forced. Both tests use AppTestBase's server and waiting helpers, and versionDialog searches
 * every shown dialog because loading dialogs may be open at the same time.
 */
package com.fenrebex.cracksoundfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app starts on MainActivity against the backend replacement; the
 * logged-out start (drawer locked, head opens LoginActivity) is AccountsTest.logInFromDrawerHead.
 */
public class StartTest extends AppTestBase {

    @Test
    public void loggedInHeaderShowsProfileAfterTokenRefresh() {
        loginDemo();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView name = main.findViewById(R.id.nav_header_main_name);
        // The name arrives asynchronously after the profile request, so the test polls for it
        // instead of reading it once.
        waitFor("the profile in the drawer header", () -> name.getText().toString().equals("健身小王"));
        assertEquals("3", ((TextView) main.findViewById(R.id.main_level_num)).getText().toString());
        assertEquals("黄金会员", ((TextView) main.findViewById(R.id.main_level_desc)).getText().toString());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        later(1000); // the version check has gone out

        // a stale token: 1001, App/getToken answers 1004, the header request is replayed
        server.expireTokens();
        // Clearing the name means the wait below can pass only once the header is filled again
        // after the resume, not from the first load.
        name.setText("");
        // The resume is what sends the header request again into the expired token, and the
        // assertion after the wait checks that the refresh went through App/getToken.
        controller.pause().resume();
        waitFor("the profile after the token went stale", () -> name.getText().toString().equals("健身小王"));
        assertTrue(server.requests().contains("api:App/getToken"));
    }

    @Test
    public void newerVersionShowsUpdateDialogThatOnlyAForcedOneKeeps() {
        // The second argument marks the edition as forced or not; here it is not, so cancel must
        // close the dialog.
        server.setEdition("2.0", false);
        launch(MainActivity.class);
        Dialog dialog = versionDialog();
        dialog.findViewById(R.id.updateDialog_btn_cancle).performClick();
        assertFalse(dialog.isShowing());

        server.setEdition("2.0", true);
        launch(MainActivity.class);
        Dialog forced = versionDialog();
        forced.findViewById(R.id.updateDialog_btn_cancle).performClick();
        // For the forced edition neither cancel nor back may close the dialog, and cancel is
        // expected to leave the toast checked below.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        assertEquals("请更新", toast());
    }

    /** The update dialog on screen, which may come before or after the screen's loading dialogs. */
    private Dialog versionDialog() {
        later(1000);
        // A one-slot array lets the lambda hand the dialog out, since a captured local must be
        // effectively final.
        Dialog[] shown = new Dialog[1];
        waitFor("the update dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.updateDialog_btn_cancle) != null) shown[0] = d;
            return shown[0] != null;
        });
        return shown[0];
    }
}
