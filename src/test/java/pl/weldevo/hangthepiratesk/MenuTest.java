/*
 * Tests of the main menu and the screens around it: the menu buttons, the logo's laugh, the exit
 * card on back, the options menu on six screens, the sound settings and how other screens honour
 * them, the About text and the ads. Each test drives the screens through AppTest's helpers and
 * checks the intents they open, their drawables and the saved preferences.
 */
package pl.weldevo.hangthepiratesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MenuTest extends AppTest {

    @Test
    public void menuButtonsOpenTheirScreens() {
        // Difficulty is set to 3 first, so the later check that it reads 1 shows that the
        // two-player button itself writes 1, rather than the value merely matching an earlier one.
        prefs().edit().putInt("Difficult", 3).commit();
        MainActivity menu = start(MainActivity.class);
        tap(menu.findViewById(R.id.player1));
        // Each opened() pops the intent just started, so the next tap's assertion sees only that
        // tap's screen.
        assertOpened(Difficulty.class, opened());
        tap(menu.findViewById(R.id.player2));
        assertOpened(ChooseNames.class, opened());
        assertEquals(1, prefs().getInt("Difficult", 0));
        tap(menu.findViewById(R.id.sound));
        assertOpened(SoundsSettings.class, opened());
    }

    @Test
    public void logoLaughsOnceSoundsHaveLoaded() {
        MainActivity menu = start(MainActivity.class);
        // The menu's SoundPool is read from its field "sp" so the test can control when
        // Robolectric reports the laugh as loaded.
        SoundPool sounds = ReflectionHelpers.getField(menu, "sp");
        tap(menu.findViewById(R.id.logoImage));
        // Before the load is reported, a tap on the logo plays nothing.
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.laugh));
        shadowOf(sounds).notifyResourceLoaded(R.raw.laugh, true);
        tap(menu.findViewById(R.id.logoImage));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.laugh));
    }

    @Test
    public void backTogglesTheExitCardAndYesCloses() {
        MainActivity menu = start(MainActivity.class);
        back(menu);
        assertTrue(shows(menu, R.id.exitCard));
        // While the exit card shows, all three menu buttons are hidden.
        assertFalse(shows(menu, R.id.player1) || shows(menu, R.id.player2) || shows(menu, R.id.sound));
        tap(menu.findViewById(R.id.imageNo));
        assertFalse(shows(menu, R.id.exitCard));
        assertTrue(shows(menu, R.id.player1) && shows(menu, R.id.player2) && shows(menu, R.id.sound));
        // A second back closes the card again, just as the No button does.
        back(menu);
        back(menu);
        assertFalse(shows(menu, R.id.exitCard));
        assertTrue(shows(menu, R.id.player1));
        back(menu);
        // Back opens the card once more, and Yes finishes the activity.
        tap(menu.findViewById(R.id.imageYes));
        assertTrue(menu.isFinishing());
    }

    /** Sounds, About and More apps on every screen that builds the options menu. */
    @Test
    public void optionsMenuOpensSoundsAboutAndMoreApps() {
        // The Game screen gets only FromClass, word and category here, which is enough for it to
        // start and build its options menu.
        Intent game = new Intent(RuntimeEnvironment.getApplication(), Game.class)
                .putExtra("FromClass", 1).putExtra("word", "PES").putExtra("category", "Zvieratá");
        Activity[] screens = {start(MainActivity.class), start(Difficulty.class), start(Category.class),
                start(Game.class, game), start(ChooseNames.class), start(SetWords.class)};
        for (Activity screen : screens) {
            RoboMenu menu = new RoboMenu(screen);
            // RoboMenu records the items the screen adds, so their order and titles can be
            // checked: index 0 is sounds, 1 is about and 2 is more apps.
            screen.onCreateOptionsMenu(menu);
            assertEquals(string(R.string.sounds), menu.getItem(0).getTitle());
            screen.onOptionsItemSelected(menu.getItem(0));
            assertOpened(SoundsSettings.class, opened());
            assertEquals(string(R.string.about), menu.getItem(1).getTitle());
            screen.onOptionsItemSelected(menu.getItem(1));
            assertOpened(About.class, opened());
            assertEquals(string(R.string.more_apps), menu.getItem(2).getTitle());
            screen.onOptionsItemSelected(menu.getItem(2));
            Intent link = opened();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(string(R.string.app_url), link.getDataString());

            // With activity checking on, Robolectric fails to resolve the browser link because no
            // activity handles it, and the screen shows msg_browsernotfound instead.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            screen.onOptionsItemSelected(menu.getItem(2));
            assertEquals(string(R.string.msg_browsernotfound), ShadowToast.getTextOfLatestToast());
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            // Checking is turned off again and toasts are cleared, so the next screen in the loop
            // starts from the same conditions.
            ShadowToast.reset();
        }
    }

    @Test
    public void soundSettingsToggleAtOnceAndAreSavedOnLeaving() {
        MainActivity menu = start(MainActivity.class);
        tap(menu.findViewById(R.id.sound));
        // The controller is kept so the test can pause this screen later; the settings are saved
        // at that point.
        ActivityController<SoundsSettings> controller = Robolectric.buildActivity(SoundsSettings.class, opened()).setup();
        SoundsSettings settings = controller.get();
        ImageView music = settings.findViewById(R.id.imageMusicSettings);
        ImageView sound = settings.findViewById(R.id.imageSoundsSettings);
        assertTrue(MainActivity.bcgSound.isPlaying());
        tap(music);
        assertEquals(R.drawable.musicoff, drawableOf(music));
        assertFalse(MainActivity.bcgSound.isPlaying());
        tap(music);
        assertEquals(R.drawable.musicon, drawableOf(music));
        assertTrue(MainActivity.bcgSound.isPlaying());
        // A third tap turns music off again, and the sound toggle goes off too.
        tap(music);
        tap(sound);
        assertEquals(R.drawable.soundoff, drawableOf(sound));
        // Before the pause, the music preference still holds its earlier value; taps change the
        // drawables and playback only.
        assertTrue(prefs().getBoolean("MusicPref", true));
        controller.pause();
        assertFalse(prefs().getBoolean("MusicPref", true));
        assertFalse(prefs().getBoolean("SoundPref", true));

        // The other screens honour them: no music on focus, no clicks.
        MediaPlayer earlier = MainActivity.bcgSound;
        MainActivity silent = start(MainActivity.class);
        // Starting the menu again releases the previous player, which Robolectric reports in its
        // END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
        // Focus is given by hand; with the music preference off, no music starts.
        silent.onWindowFocusChanged(true);
        assertFalse(MainActivity.bcgSound.isPlaying());
        Difficulty difficulty = start(Difficulty.class);
        SoundPool clicks = ReflectionHelpers.getField(difficulty, "sp");
        // The click is reported as loaded, so the missing play below comes from the sound
        // preference and not from an unloaded sound.
        shadowOf(clicks).notifyResourceLoaded(R.raw.button, true);
        tap(difficulty.findViewById(R.id.imageEasy));
        assertFalse(shadowOf(clicks).wasResourcePlayed(R.raw.button));
        // Turning the preference back on takes effect at the very next tap, so the preference is
        // read when the button is tapped.
        prefs().edit().putBoolean("SoundPref", true).commit();
        tap(difficulty.findViewById(R.id.imageEasy));
        assertTrue(shadowOf(clicks).wasResourcePlayed(R.raw.button));
    }

    @Test
    public void aboutShowsItsTextInTheGameFontSizedToTheScreen() {
        MainActivity menu = start(MainActivity.class);
        RoboMenu options = new RoboMenu(menu);
        menu.onCreateOptionsMenu(options);
        menu.onOptionsItemSelected(options.getItem(1));
        About about = start(About.class, opened());
        TextView text = about.findViewById(R.id.textAbout);
        assertEquals(string(R.string.textAbout), text.getText().toString());
        // A new TextView carries the default typeface, so a different one shows that the game's
        // font was applied.
        assertNotEquals(new TextView(about).getTypeface(), text.getTypeface());
        // The usable height is the screen height minus the banner's height and 2 more pixels; for
        // example, a screen 800 px high with a 50 px banner leaves 748 px, and 4% of that gives a
        // text size of 29.92 px.
        int usableHeight = about.getResources().getDisplayMetrics().heightPixels
                - AdSize.SMART_BANNER.getHeightInPixels(about) - 2;
        assertEquals(usableHeight * 0.04f, text.getTextSize(), 0.01f);
    }

    @Test
    public void bannerSitsInTheAdsLayoutAndTheFullScreenAdShowsOnceLoaded() {
        MainActivity menu = start(MainActivity.class);
        RelativeLayout ads = menu.findViewById(R.id.adsLayout);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // The ads layout is sized to exactly the smart banner's height plus 2 px.
        assertEquals(AdSize.SMART_BANNER.getHeightInPixels(menu) + 2, ads.getLayoutParams().height);
        back(menu);
        // The first back, which opens the exit card, also starts the full-screen ad's AdActivity.
        assertOpened(AdActivity.class, nextStarted(menu));
        back(menu);
        // The second back, which closes the card, starts nothing.
        assertNull(nextStarted(menu));

        Difficulty difficulty = start(Difficulty.class);
        assertTrue(((RelativeLayout) difficulty.findViewById(R.id.adsLayout)).getChildAt(0) instanceof AdView);
    }
}
