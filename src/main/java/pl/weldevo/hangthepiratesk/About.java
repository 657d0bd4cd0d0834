package pl.weldevo.hangthepiratesk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;

import pl.weldevo.hangthepiratesk.loader.AdName;
import pl.weldevo.hangthepiratesk.loader.LoaderTask;

/**
 * Screen shown from the menu of Category. It sizes its text to the screen, keeps the shared
 * background music in step with focus and user preference, and shows ads.
 */
public class About extends Activity {
    private LoaderTask loaderTask;
    // Nazwa pliku do przechowania preferencji
    private static final String PREFERENCES_NAME = "myPreferences";

    private SharedPreferences prefs;

    private int screenWidth;
    private int screenHeight;

    private TextView txtAbout;


    /**
     * Calling init() after setContentView is required, because init() looks up views from
     * about_layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Metoda rodzica
        super.onCreate(savedInstanceState);

        // Wybór ekranu, który jest rysowany
        setContentView(R.layout.about_layout);

        // Zapobiegnięcie nieumyślnych zmian głośności
        // gry przyciskami
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Wywołanie init
        init();
    }

    private void init() {
        // Odczytanie preferencji
        prefs = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);


        txtAbout = (TextView) findViewById(R.id.textAbout);


        // Ustawienie rozmiaru i pozycji przycisków itd.
        setButtonsPosition();

    }

    /**
     * The banner container is set to the smart-banner height plus 2 px on every resume, before the
     * banner is resumed into it.
     */
    @Override
    protected void onResume() {
        // Metoda rodzica
        super.onResume();

        int adSmartBannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this) + 2;
        // Reklamy
        RelativeLayout adsRelative = (RelativeLayout) findViewById(R.id.adsLayout);
        // Ustawienie wielkości paska
        LinearLayout.LayoutParams rel2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, adSmartBannerHeight);
        // Gravity, żeby ustawić wysokość do wysokości paska
        adsRelative.setGravity(Gravity.TOP);
        adsRelative.setLayoutParams(rel2);

        // Obsługa reklam
        loaderTask = LoaderTask.getInstance(this);
        // A full-screen ad is requested on every resume, so it can also appear when returning to
        // this screen.
        loaderTask.showFullScreenAd(AdName.FULL);
        loaderTask.onBannerAdResume((RelativeLayout) findViewById(R.id.adsLayout), AdName.BANNER);

    }

    /**
     * The music player is shared through MainActivity. It is restarted only on gaining focus, and
     * only if "MusicPref" allows it; a missing preference counts as allowed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Włączanie muzyki w tle jeśli zezwolono
        if (hasFocus) {
            if (!MainActivity.bcgSound.isPlaying() && prefs.getBoolean("MusicPref", true))
                // Gwarantowane rozpoczęcie muzyki
                MainActivity.bcgSound.start();
        }

        // Metoda rodzica
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * loaderTask is assigned in onResume, which always runs before onPause, so it is set here.
     */
    @Override
    protected void onPause() {

        if (MainActivity.bcgSound.isPlaying())
            // Wstrzymanie muzyki w tle
            MainActivity.bcgSound.pause();

        loaderTask.onBannerAdPause(AdName.BANNER);
        // Metoda rodzica
        super.onPause();
    }


    // Metoda mająca na celu ustawienie odpowiedniej wielkości przycisków
    // oraz tekstów
    private void setButtonsPosition() {

        // Pobieramy rozmiar ekranu
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // The same banner height as in onResume is subtracted, so the text scales with the area
        // above the ad.
        int adSmartBannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this) + 2;

        // Okreslenie wysokości i szerokości ekranu
        screenHeight = metrics.heightPixels - adSmartBannerHeight;
        screenWidth = metrics.widthPixels;

        // Czcionka
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "font5.ttf");
        txtAbout.setTypeface(typeFace);
        // The text is 4% of the usable height, e.g. 1000 px usable gives 40 px.
        txtAbout.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);


    }

    @Override
    protected void onStart() {
        super.onStart();

        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EasyTracker.getInstance().activityStop(this);
    }


}
