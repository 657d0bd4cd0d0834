/*
 * Tests of the launcher's path through SplashActivity: its images are drawn, the logo changes
 * frame after the first pause, and LoaderTask opens MainActivity once loading ends, which leads to
 * the menu with its buttons, music and banner. A second test pauses the splash before loading ends
 * and checks that nothing is opened, which matches LoaderTask starting the menu only while the
 * splash's state is LOADED.
 */
package pl.weldevo.hangthepiratesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import pl.weldevo.hangthepiratesk.loader.LoaderTask;
import pl.weldevo.hangthepiratesk.loader.SplashActivity;

public class StartTest extends AppTest {

    private static android.graphics.Bitmap bitmapOf(SplashActivity splash, int id) {
        // The cast assumes each image holds a BitmapDrawable, which is what lets the frames be
        // compared by their bitmaps.
        return ((BitmapDrawable) ((ImageView) splash.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The launcher's path: the splash animates its logo, loads, and opens the main menu. */
    @Test
    public void launcherOpensTheMainMenu() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(bitmapOf(splash, R.id.loader_bg).getWidth() > 0);
        assertTrue(bitmapOf(splash, R.id.loader_weldevo).getWidth() > 0);
        // After the 2 s pause the logo animation begins, and each later 100 ms step shows a
        // different bitmap object.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        android.graphics.Bitmap first = bitmapOf(splash, R.id.loader_logo);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotSame(first, bitmapOf(splash, R.id.loader_logo));

        // getInstance returns the static task if one already exists; get waits for its 3 s
        // background sleep, and idle then runs onPostExecute on the main looper.
        LoaderTask.getInstance(splash).get();
        idle();
        Intent opened = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        MainActivity menu = start(MainActivity.class, opened);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.player1).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.player2).getVisibility());
        assertTrue(MainActivity.bcgSound.isPlaying());
        RelativeLayout ads = menu.findViewById(R.id.adsLayout);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // Prints a line to the test output describing the menu that was reached.
        System.out.println("Started: " + menu.getLocalClassName() + " with "
                + ((android.widget.TextView) menu.findViewById(R.id.player1text)).getText() + " / "
                + ((android.widget.TextView) menu.findViewById(R.id.player2text)).getText()
                + ", music playing: " + MainActivity.bcgSound.isPlaying());
    }

    @Test
    public void leavingTheSplashBeforeLoadingEndsOpensNothing() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing the splash before the task ends means onPostExecute finds a state other than
        // LOADED, so no activity is started.
        controller.pause();
        LoaderTask.getInstance(controller.get()).get();
        idle();
        assertNull(nextStarted(controller.get()));
    }
}
