/*
 * Runs the category picker: ten tappable tiles, each an image with a label, plus a title image and
 * a card, all sized from the screen height left above the smart banner. Pressing a tile shrinks it
 * and its label and may play a click. Releasing it picks a word through Words.getFromCategory,
 * starts Game with the category and word, shows a full-screen ad and closes this screen. The
 * shared MainActivity.bcgSound music resumes when the window gains focus and pauses in onPause.
 * The ad banner is resized and resumed in onResume, which must run before onPause and the touch
 * handler use loaderTask.
 */
package pl.weldevo.hangthepiratesk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;

import java.util.Random;

import pl.weldevo.hangthepiratesk.loader.AdName;
import pl.weldevo.hangthepiratesk.loader.LoaderTask;

public class Category extends Activity {

    // Numery funkcji menu
    public static final int MENU_SETTINGS = Menu.FIRST;
    /**
     * Item ids are Menu.FIRST, Menu.FIRST + 1 and Menu.FIRST + 2, so each is distinct and
     * onOptionsItemSelected can switch on them.
     */
    public static final int MENU_ABOUT = Menu.FIRST + 1;
    public static final int MENU_MORE_APPS = Menu.FIRST + 2;

    /**
     * Container of the tile grid; setButtonsPosition sizes it relative to screen height.
     */
    private LinearLayout card;

    private ImageView tittleImage;
    /**
     * The ten tile images share one touch listener. Their order under the grid decides the
     * category index, so tile ten (index 9) is the random choice.
     */
    private ImageView bCat1;
    private ImageView bCat2;
    private ImageView bCat3;
    private ImageView bCat4;
    private ImageView bCat5;
    private ImageView bCat6;
    private ImageView bCat7;
    private ImageView bCat8;
    private ImageView bCat9;
    private ImageView bCat10;

    /**
     * Labels paired with the tiles; each sits at child index 1 of the same RelativeLayout as its
     * image, which the touch handler relies on.
     */
    private TextView txtCat1;
    private TextView txtCat2;
    private TextView txtCat3;
    private TextView txtCat4;
    private TextView txtCat5;
    private TextView txtCat6;
    private TextView txtCat7;
    private TextView txtCat8;
    private TextView txtCat9;
    private TextView txtCat10;

    private TextView tittleText;


    // Nazwa pliku do przechowania preferencji
    private static final String PREFERENCES_NAME = "myPreferences";

    /**
     * Holds the SoundPref and MusicPref flags; both default to true when unset.
     */
    private SharedPreferences preferences;

    private SharedPreferences.Editor prefEditor;

    // Zmienne do przechowywania rozmiarów ekranu
    int screenWidth;
    int screenHeight;

    // Dźwięk
    private SoundPool sp;
    /**
     * Sample id returned by SoundPool.load, passed to play for every click.
     */
    private int button;

    // Czy dźwięki są załadowane
    private boolean soundLoaded = false;

    // Obsługa reklam
    private LoaderTask loaderTask;

    protected void onCreate(Bundle savedInstanceState) {
        // Metoda rodzica
        super.onCreate(savedInstanceState);

        // Wybór ekranu, który jest rysowany
        setContentView(R.layout.category_layout);

        // Zapobiegnięcie nieumyślnych zmian głośności
        // gry przyciskami
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Wczytanie słów
        new Words(getAssets());

        // Wywołanie init
        init();
    }

    private void init() {
        // Odczytanie preferencji
        preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);

        // Edytor preferencji
        prefEditor = preferences.edit();


        tittleImage = (ImageView) findViewById(R.id.categoryImage);
        tittleText = (TextView) findViewById(R.id.categoryText);
        card = (LinearLayout) findViewById(R.id.card);

        bCat1 = (ImageView) findViewById(R.id.category1image);
        bCat2 = (ImageView) findViewById(R.id.category2image);
        bCat3 = (ImageView) findViewById(R.id.category3image);
        bCat4 = (ImageView) findViewById(R.id.category4image);
        bCat5 = (ImageView) findViewById(R.id.category5image);
        bCat6 = (ImageView) findViewById(R.id.category6image);
        bCat7 = (ImageView) findViewById(R.id.category7image);
        bCat8 = (ImageView) findViewById(R.id.category8image);
        bCat9 = (ImageView) findViewById(R.id.category9image);
        bCat10 = (ImageView) findViewById(R.id.category10image);

        txtCat1 = (TextView) findViewById(R.id.category1text);
        txtCat2 = (TextView) findViewById(R.id.category2text);
        txtCat3 = (TextView) findViewById(R.id.category3text);
        txtCat4 = (TextView) findViewById(R.id.category4text);
        txtCat5 = (TextView) findViewById(R.id.category5text);
        txtCat6 = (TextView) findViewById(R.id.category6text);
        txtCat7 = (TextView) findViewById(R.id.category7text);
        txtCat8 = (TextView) findViewById(R.id.category8text);
        txtCat9 = (TextView) findViewById(R.id.category9text);
        txtCat10 = (TextView) findViewById(R.id.category10text);


        // Dźwięk
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Loading is asynchronous, so clicks are played only after the load listener set in
        // setListeners has flipped soundLoaded.
        button = sp.load(this, R.raw.button, 1);


        // Ustawienie rozmiaru i pozycji przycisków itd.
        setButtonsPosition();

    }


    // Tworzenie menu kontekstowego
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Tworzenie menu funkcyjnego
        menu.add(0, MENU_SETTINGS, 0, getString(R.string.sounds))
                .setIcon(android.R.drawable.ic_menu_edit);
        menu.add(0, MENU_ABOUT, 0, getString(R.string.about))
                .setIcon(android.R.drawable.ic_dialog_info);
        menu.add(0, MENU_MORE_APPS, 0, getString(R.string.more_apps));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        String url;

        switch (item.getItemId()) {
            // Case odpowiadający za ustawienia
            case MENU_SETTINGS:
                intent = new Intent(this, SoundsSettings.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                return true;
            // Case odpowiadający za informacje o aplikacji
            case MENU_ABOUT:
                intent = new Intent(this, About.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                return true;
            // Case odpowiadający za więcej aplikacji
            case MENU_MORE_APPS:
                // The click sound needs both a finished load and SoundPref enabled; otherwise the
                // browser is opened silently.
                if (soundLoaded && preferences.getBoolean("SoundPref", true))
                    sp.play(button, 1, 1, 0, 0, 1);

                url = getString(R.string.app_url);
                Intent applications = new Intent(Intent.ACTION_VIEW);
                Uri u = Uri.parse(url);
                applications.setData(u);

                // If no installed app handles ACTION_VIEW for the URL, startActivity throws and a
                // short toast is shown instead of crashing.
                try {
                    startActivity(applications);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getBaseContext(),
                            getString(R.string.msg_browsernotfound),
                            Toast.LENGTH_SHORT).show();
                }

                return true;

        }

        // Unknown items return false so the system can handle them.
        return false;
    }

    @Override
    protected void onResume() {

        // Two pixels are added to the smart banner height so the ad container is slightly taller
        // than the ad. The same sum is subtracted from the screen height in setButtonsPosition.
        int adSmartBannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this) + 2;
        // Reklamy
        RelativeLayout adsRelative = (RelativeLayout) findViewById(R.id.adsLayout);
        // Ustawienie wielkości paska
        LinearLayout.LayoutParams rel2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, adSmartBannerHeight);
        // Gravity, żeby ustawić wysokość do wysokości paska
        adsRelative.setGravity(Gravity.TOP);
        // The ad container is fixed to the banner height and full width, so the tiles never
        // overlap the banner.
        adsRelative.setLayoutParams(rel2);

        // Obsługa reklam
        loaderTask = LoaderTask.getInstance(this);
        // loaderTask is fetched here, and onPause and the tile handler depend on this assignment
        // having happened first.
        loaderTask.showFullScreenAd(AdName.FULL);
        loaderTask.onBannerAdResume((RelativeLayout) findViewById(R.id.adsLayout), AdName.BANNER);
        // Metoda rodzica
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Włączanie muzyki w tle jeśli zezwolono
        if (hasFocus) {
            // Music starts only when it is not already playing and MusicPref is on. Regaining
            // focus after a dialog or another screen therefore restarts it without doubling
            // playback.
            if (!MainActivity.bcgSound.isPlaying() && preferences.getBoolean("MusicPref", true))
                // Gwarantowane rozpoczęcie muzyki
                MainActivity.bcgSound.start();
        }

        // Metoda rodzica
        super.onWindowFocusChanged(hasFocus);
    }

    private void setButtonsPosition() {

        // Pobieramy rozmiar ekranu
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int adSmartBannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this) + 2;

        // Okreslenie wysokości i szerokości ekranu
        int screenHeight = metrics.heightPixels - adSmartBannerHeight;
        screenWidth = metrics.widthPixels;

        RelativeLayout.LayoutParams lp;

        // Ustawienie odpowiedniego rozmiaru grafiki
        lp = new RelativeLayout.LayoutParams((int) (screenWidth * 0.86f), (int) (0.15480000615119935 * screenWidth));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Measured from the bottom, a margin of 88% of the usable height pushes the title to the
        // top 12%; with 1178 px the margin is 1036 px.
        lp.bottomMargin = (int) (screenHeight * 0.88f);
        tittleImage.setLayoutParams(lp);

        // Ustawienie odpowiedniego rozmiaru grafiki
        lp = new RelativeLayout.LayoutParams((int) (0.44999999999999996 * screenHeight), (int) (screenHeight * 0.75f));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = (int) (screenHeight * 0.1f);
        card.setLayoutParams(lp);

        // Czcionka
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "font5.ttf");
        tittleText.setTypeface(typeFace);
        // Text sizes are raw pixels tied to usable height, so they follow the screen rather than
        // the user font scale: 0.06 × 1178 ≈ 70 px for the title, 0.04 × 1178 ≈ 47 px for labels.
        tittleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.06f);

        txtCat1.setTypeface(typeFace);
        txtCat2.setTypeface(typeFace);
        txtCat3.setTypeface(typeFace);
        txtCat4.setTypeface(typeFace);
        txtCat5.setTypeface(typeFace);
        txtCat6.setTypeface(typeFace);
        txtCat7.setTypeface(typeFace);
        txtCat8.setTypeface(typeFace);
        txtCat9.setTypeface(typeFace);
        txtCat10.setTypeface(typeFace);


        txtCat1.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);
        txtCat2.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);
        txtCat3.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);
        txtCat4.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);
        txtCat5.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);
        txtCat6.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);
        txtCat7.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);
        txtCat8.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);
        txtCat9.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);
        txtCat10.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);


        // Listeners are attached only after every view is found and sized, since the handler reads
        // the tile hierarchy.
        setListeners();
    }


    private void setListeners() {


        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool sp, int sampleId, int status) {
                // Any completed load sets the flag, whatever the status value.
                soundLoaded = true;
            }
        });

        // The handler returns true on ACTION_DOWN so it keeps receiving the gesture and later gets
        // ACTION_UP.
        OnTouchListener l = new OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Sprawdzamy czy naciśnięto
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {

                    // Animacja naciśnięcia
                    clickAnimation(v);

                    // Animacja dla ramki
                    TextView t = (TextView) ((RelativeLayout) v.getParent()).getChildAt(1);
                    // The label is scaled together with its image so the tile shrinks as a whole.
                    clickAnimation(t);

                    if (soundLoaded && preferences.getBoolean("SoundPref", true))
                        sp.play(button, 1, 1, 0, 0, 1);

                    // Jeśli puszczono
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Animacja zwolnienia przycisku
                    unClickAnimation(v);

                    // Animacja dla ramki
                    TextView t = (TextView) ((RelativeLayout) v.getParent()).getChildAt(1);
                    unClickAnimation(t);


                    // Sprawdzenie kategorii, dla której uruchomiono
                    ViewGroup vg = (ViewGroup) v.getParent().getParent();
                    int cat = vg.indexOfChild((View) v.getParent());
                    Log.d("Kategoria", "Pozycja kategorii: " + cat);
                    String word;
                    // Sprawdzenie czy wylosowano losową kategorię
                    if (cat != 9) {
                        // Losowanie słowa z danej kategorii
                        word = Words.getFromCategory(cat);
                    } else {
                        // Losowanie pozycji losowej kategorii
                        int category = new Random().nextInt(9);
                        // Losowanie ze wcześniej losowanej kategorii
                        word = Words.getFromCategory(category);
                    }

                    Log.d("WordAnalize", "Cat: " + t.getText().toString() + " Wrod:  " + word);
                    // Przejście do gry
                    Intent intent = new Intent(Category.this, Game.class);

                    // Oznaczenie klasy źródłowej
                    intent.putExtra("FromClass", 1);
                    // Oraz wybranej kategorii
                    intent.putExtra("category", t.getText());
                    intent.putExtra("catInt", cat);
                    intent.putExtra("word", word);

                    Log.d("Maniak", "word: " + word);
                    // Uruchomienie nowego okna
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);

                    // ADS
                    loaderTask.showFullScreenAd(AdName.FULL);
                    // finish()
                    finish();


                } else {
                    // Other actions, such as moves, are not consumed and return false.
                    return false;
                }
                return true;
            }


        };

        // Przypisanie do przycisków metod nasłuchujacych
        bCat1.setOnTouchListener(l);
        bCat2.setOnTouchListener(l);
        bCat3.setOnTouchListener(l);
        bCat4.setOnTouchListener(l);
        bCat5.setOnTouchListener(l);
        bCat6.setOnTouchListener(l);
        bCat7.setOnTouchListener(l);
        bCat8.setOnTouchListener(l);
        bCat9.setOnTouchListener(l);
        bCat10.setOnTouchListener(l);


    }

    protected void onPause() {

        // Music is paused, not stopped, so the next focus gain can resume it from the same point.
        if (MainActivity.bcgSound.isPlaying())
            // Wstrzymanie muzyki w tle
            MainActivity.bcgSound.pause();

        // Pairs with onBannerAdResume in onResume so the banner stops while the screen is hidden.
        loaderTask.onBannerAdPause(AdName.BANNER);
        // Metoda rodzica
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The SoundPool is released when the activity is destroyed; after that, sp must not be
        // played.
        sp.release();
        super.onDestroy();
    }


    /**
     * Shrinks a view to 90% around its centre in 40 ms. setFillAfter keeps it shrunk until
     * unClickAnimation starts from that same 0.9 scale.
     */
    private void clickAnimation(View v) {
        // Animacja pomniejszenia
        ScaleAnimation an = new ScaleAnimation(
                1.0f, 0.9f,  /* Początkowa, końcowa szerokość */
                1.0f, 0.9f,  /* Początkowa, końcowa długość */
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f  /* Środek */
        );
        an.setDuration(40);
        an.setFillAfter(true);
        v.startAnimation(an);

    }

    /**
     * Mirror of clickAnimation: it grows from 0.9 back to full size around the centre in 40 ms,
     * matching the pressed scale so there is no jump.
     */
    private void unClickAnimation(View v) {
        // Animacja powrotu do pełnego rozmiaru
        ScaleAnimation an = new ScaleAnimation(
                0.9f, 1.0f,  /* Początkowa, końcowa szerokość */
                0.9f, 1.0f,  /* Początkowa, końcowa długość */
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f  /* Środek */
        );
        an.setDuration(40);
        an.setFillAfter(true);
        v.startAnimation(an);
    }


}
