/*
 * Shared base for Robolectric tests that start the app's screens, drive them with taps, back
 * presses and alphabet guesses, and then read back what they show, store or open. setUpApp runs
 * before each test, so every test gets media info for MediaPlayer, a fresh LoaderTask singleton
 * and real view animations. Almost every helper that acts on the UI idles the main looper
 * afterwards, so work posted by the screen has run before the test asserts. The opened and
 * nextStarted helpers each consume one intent from Robolectric's queue of started activities, so
 * successive calls walk through the screens in the order they were opened.
 */
package pl.weldevo.hangthepiratesk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;

import pl.weldevo.hangthepiratesk.loader.LoaderTask;

/** Shared setup of the app's tests: the app's screens run in Robolectric, driven by taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void setUpApp() {
        // Robolectric's MediaPlayer.create needs to know the media it plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        // LoaderTask keeps one static instance, and getInstance builds it only when none exists;
        // clearing it here makes each test's first getInstance build a task for that test's own
        // context.
        LoaderTask.clearInstance();
        // The menu's waves and cloud restart their animations when they end; driven by drawing,
        // as on a device, they don't spin through their cycles while the looper idles.
        ShadowView.setUseRealViewAnimations(true);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through creation, start and resume, so its views are laid out
        // and visible before the helper idles the looper.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static void idle() {
        // Runs every task that is due now on the paused main looper without moving the clock;
        // delayed work needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's press and release on the view. */
    static void tap(View view) {
        // Both events share the same down time, and the release is stamped 50 ms later; the point
        // (1, 1) lies inside the view, so the pair counts as a tap on it.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    static Intent nextStarted(Activity activity) {
        // Reads the activity's own queue of started intents; each call removes the intent it
        // returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen the app opened, full-screen ads aside; null when none. */
    static Intent opened() {
        // Reads the application-wide queue instead, discarding AdActivity intents until it reaches
        // another screen or the queue runs dry and returns null.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(AdActivity.class.getName()));
        return intent;
    }

    static void assertOpened(Class<?> screen, Intent intent) {
        // Compares class names, so the intent must be explicit; an intent without a component
        // fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static void back(Activity activity) {
        // The activity acts on the back key when the key is released after a tracked press, so
        // both the down and the up event are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The words of category1.txt to category9.txt. */
    static List<String> words(int category) throws IOException {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("words/category" + category + ".txt");
        // Splits on newline only and keeps each line exactly as read; callers test membership with
        // contains, so a word is found only when it matches a whole line.
        return Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n"));
    }

    /** Opens a game as Category does. */
    static Game game(String word, String category, int catInt, int difficulty) {
        // commit writes synchronously, so Game already reads this difficulty in its onCreate;
        // FromClass 1 with category, catInt and word is the opening the tests use for a chosen
        // word.
        prefs().edit().putInt("Difficult", difficulty).commit();
        return start(Game.class, new Intent(RuntimeEnvironment.getApplication(), Game.class)
                .putExtra("FromClass", 1).putExtra("category", category)
                .putExtra("catInt", catInt).putExtra("word", word));
    }

    /** A tap on the alphabet's stone of the letter. */
    static void guess(Game game, String letter) {
        GridView alphabet = game.findViewById(R.id.gridViewAlfabet);
        // Positions come from the game's own letters array, so the grid child at that index is the
        // stone of that letter; performItemClick sends it to the grid's item click listener.
        int position = Arrays.asList(game.letters).indexOf(letter);
        alphabet.performItemClick(alphabet.getChildAt(position), position, position);
        idle();
    }

    static int stone(Game game, String letter) {
        GridView alphabet = game.findViewById(R.id.gridViewAlfabet);
        ViewGroup cell = (ViewGroup) alphabet.getChildAt(Arrays.asList(game.letters).indexOf(letter));
        // The first child of a grid cell is the stone's image, and its resource id tells the
        // stone's state.
        return drawableOf((ImageView) cell.getChildAt(0));
    }

    /** The word's tiles, an empty one as '_'. */
    static String shown(Game game) {
        ViewGroup tiles = game.findViewById(R.id.wordLayout);
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            CharSequence letter = ((TextView) tiles.getChildAt(i)).getText();
            // An empty tile becomes '_', so a tile left without text, including a space's tile,
            // reads as '_'.
            word.append(letter.length() == 0 ? "_" : letter);
        }
        return word.toString();
    }

    static boolean shows(Activity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false, and the visibility of parent
        // views is not checked.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the tests read and write the same "myPreferences" file as the
        // app's screens.
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPreferences", 0);
    }

    static int drawableOf(ImageView image) {
        Drawable drawable = image.getDrawable();
        // Robolectric's shadow records which resource a drawable was created from, which lets the
        // tests compare drawables by resource id.
        return shadowOf(drawable).getCreatedFromResId();
    }
}
