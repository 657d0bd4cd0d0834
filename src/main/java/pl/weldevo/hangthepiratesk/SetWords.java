/*
 * Collects the two secret words for a two-player round and passes them to Game through the shared
 * preferences file. Player one's typed word is saved under word2/category2, the screen then
 * switches to player two, and that word goes under word1/category1 before Game starts with extra
 * FromClass 3. The random button fills both word and category pairs from Words and starts Game at
 * once. Every view is sized as a fraction of the screen height left after a smart-banner strip.
 * The isFirst flag decides which slot the next submission fills, and a one-stream SoundPool plays
 * a click when sound is enabled.
 */
package pl.weldevo.hangthepiratesk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;

import java.util.Random;

import pl.weldevo.hangthepiratesk.loader.AdName;
import pl.weldevo.hangthepiratesk.loader.LoaderTask;

/**
 * Lifecycle ties three shared things to this screen: the SoundPool created in init and released in
 * onDestroy, the background player paused in onPause and restarted on focus, and the banner ad
 * resumed and paused with the activity.
 */
public class SetWords extends Activity {
	public static final int MENU_SETTINGS = Menu.FIRST;
	public static final int MENU_ABOUT = Menu.FIRST + 1;
	public static final int MENU_MORE_APPS = Menu.FIRST + 2;
	private static final String PREFERENCES_NAME = "myPreferences";

	/**
	 * Usable height and width in pixels, set in setButtonsPosition. The height already excludes
	 * the ad strip.
	 */
	int screenHeight, screenWidth;
	private ImageView tittle, word, brandom, bnext;
	private TextView txtnext, txtrandom, layoutTittle;
	private RelativeLayout lNext, lRandom;
	private RelativeLayout card;
	private TextView cardTittle;
	private EditText wordForOpponent;
	private SharedPreferences preferences;
	private SharedPreferences.Editor prefEditor;
	private SoundPool sp;
	/**
	 * Set by the load-complete listener. Every play call checks it, so taps made before the click
	 * sound finishes loading stay silent.
	 */
	private boolean soundLoaded = false;
	private int button;
	/**
	 * True until the first non-empty word is saved. handlingNext reads it to choose between the
	 * word2 slot and the word1 slot.
	 */
	private boolean isFirst = true;
	/**
	 * Mirrored from the edit field by the TextWatcher. handlingNext and the editor action still
	 * re-read the field before using it.
	 */
	private String wordString;
	String forSecondPlayer, forFirstPlayer;
	private LoaderTask loaderTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setwords_layout);
		// The hardware volume keys then adjust the music stream, which the SoundPool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The Words instance is not kept. It is created only for what its constructor does with
		// the assets.
		new Words(getAssets());
		init();
	}

	private void init() {
		preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		prefEditor = preferences.edit();
		tittle = (ImageView) findViewById(R.id.logo);
		word = (ImageView) findViewById(R.id.imageSetWord);
		brandom = (ImageView) findViewById(R.id.imageRandom);
		bnext = (ImageView) findViewById(R.id.imagenext);
		lNext = (RelativeLayout) findViewById(R.id.nextLayout);
		lRandom = (RelativeLayout) findViewById(R.id.randomLayout);
		// Clears any touch handling on the wrapper layouts. Taps are handled on the bnext and
		// brandom images in setListeners.
		lNext.setOnTouchListener(null);
		lRandom.setOnTouchListener(null);
		txtrandom = (TextView) findViewById(R.id.textRandom);
		txtnext = (TextView) findViewById(R.id.textNext);
		layoutTittle = (TextView) findViewById(R.id.txtLayoutTittle);
		// With a maximum of one stream, at most one click sound plays at a time.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Loading is asynchronous. The returned id is stored now, but it is only played after
		// onLoadComplete sets soundLoaded.
		button = sp.load(this, R.raw.button, 1);
		card = (RelativeLayout) findViewById(R.id.cardLayout);
		cardTittle = (TextView) findViewById(R.id.setWordTittle);
		wordForOpponent = (EditText) findViewById(R.id.editTextWord);
		// Runs last because it reads the player names from preferences and positions every view
		// found above.
		setButtonsPosition();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SETTINGS, 0, getString(R.string.sounds)).setIcon(
				android.R.drawable.ic_menu_edit);
		menu.add(0, MENU_ABOUT, 0, getString(R.string.about)).setIcon(
				android.R.drawable.ic_dialog_info);
		menu.add(0, MENU_MORE_APPS, 0, getString(R.string.more_apps));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case MENU_SETTINGS:
			Intent intent = new Intent(this, SoundsSettings.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			return true;
		case MENU_ABOUT:
			Intent intA = new Intent(this, About.class);
			startActivity(intA);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			return true;
		case MENU_MORE_APPS:
			// Plays the same click as the buttons when sound is on, then opens the app_url string
			// with any activity that can view it.
			if (soundLoaded && preferences.getBoolean("SoundPref", true)) {
				sp.play(button, 1.0f, 1.0f, 0, 0, 1.0f);
			}
			String Url = getString(R.string.app_url);
			Intent intentUs = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse(Url);
			intentUs.setData(u);
			try {
				startActivity(intentUs);
			} catch (ActivityNotFoundException e) {
				// Shows a short message instead of crashing when no activity can handle the view
				// intent.
				Toast.makeText(getBaseContext(),
						getString(R.string.msg_browsernotfound),
						Toast.LENGTH_SHORT).show();
			}

			return true;
		}
		// Unknown ids return false, so normal menu processing continues.
		return false;
	}
	

	@Override
	protected void onResume() {
		// The holder gets the smart-banner height plus 2 px, the same strip that
		// setButtonsPosition subtracts from screenHeight.
		int heightInPixels = AdSize.SMART_BANNER.getHeightInPixels(this) + 2;
		RelativeLayout mMyAdViewHolder = (RelativeLayout) findViewById(R.id.adsLayout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, heightInPixels);
		mMyAdViewHolder.setGravity(Gravity.TOP);
		mMyAdViewHolder.setLayoutParams(params);
		// loaderTask is first assigned here, and onPause uses it. A full-screen ad is requested on
		// every resume.
		loaderTask = LoaderTask.getInstance(this);
		loaderTask.showFullScreenAd(AdName.FULL);
		loaderTask
				.onBannerAdResume((RelativeLayout) findViewById(R.id.adsLayout),
						AdName.BANNER);
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Restarts the shared background player when the window regains focus, if MusicPref
		// (default true) allows it. The null checks cover the case where MainActivity has not
		// created the player.
		if (hasFocus && MainActivity.bcgSound != null
				&& !MainActivity.bcgSound.isPlaying()
				&& preferences.getBoolean("MusicPref", true)) {
			MainActivity.bcgSound.start();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		if (MainActivity.bcgSound != null && MainActivity.bcgSound.isPlaying()) {
			MainActivity.bcgSound.pause();
		}
		loaderTask.onBannerAdPause(AdName.BANNER);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Frees the pool's loaded sounds. sp must not be played after this.
		sp.release();
		super.onDestroy();
	}

	/**
	 * Each view is anchored to the parent bottom and placed by a bottomMargin that is a fraction
	 * of screenHeight. Widths are also taken from the height, which keeps shapes the same on any
	 * aspect ratio. Example: a 1920 px display with a 150 px banner gives screenHeight 1920 - 152
	 * = 1768. The title is then (int)(0.442*1768) = 781 px wide, 153 px tall, and sits 1509 px
	 * above the bottom.
	 */
	private void setButtonsPosition() {
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int heightInPixels = AdSize.SMART_BANNER.getHeightInPixels(this) + 2;
		screenHeight = displaymetrics.heightPixels - heightInPixels;
		screenWidth = displaymetrics.widthPixels;
		// ustawienie tytułu
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				(int) (0.442f * screenHeight), (int) (0.087f * screenHeight));
		l.addRule(RelativeLayout.CENTER_HORIZONTAL);
		l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		l.bottomMargin = (int) (screenHeight * 0.854f);
		// The header starts on player one's name, defaulting to "Player 1".
		layoutTittle.setText(preferences.getString("player1", "Player 1"));
		tittle.setLayoutParams(l);
		// ustawienie planszy
		RelativeLayout.LayoutParams lCard = new RelativeLayout.LayoutParams(
				(int) (0.5355f * screenHeight), (int) (0.5f * screenHeight));
		lCard.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lCard.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The card is half the height tall and lifted by a quarter, so it spans from 25% to 75% of
		// the usable height.
		lCard.bottomMargin = (int) (0.25f * screenHeight);
		card.setLayoutParams(lCard);
		// ustawienie przycisku next
		RelativeLayout.LayoutParams lNext = new RelativeLayout.LayoutParams(
				(int) (0.24f * screenHeight), (int) (0.08f * screenHeight));
		lNext.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lNext.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The next button sits 3.5% of the height above the bottom, with a right margin of 10% of
		// the screen width.
		lNext.bottomMargin = (int) (0.035f * screenHeight);
		lNext.rightMargin = (int) (0.1f * screenWidth);
		bnext.setLayoutParams(lNext);
		// ustawienie przycisku random
		RelativeLayout.LayoutParams lRandomlp = new RelativeLayout.LayoutParams(
				(int) (0.24f * screenHeight), (int) (0.08f * screenHeight));
		lRandomlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lRandomlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lRandomlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The random button sits at 12% of the height, above the next button, and uses the same
		// size and right margin.
		lRandomlp.bottomMargin = (int) (0.12f * screenHeight);
		lRandomlp.rightMargin = (int) (0.1f * screenWidth);
		brandom.setLayoutParams(lRandomlp);
		// ustawienie pisowni
		RelativeLayout.LayoutParams lword = new RelativeLayout.LayoutParams(
				(int) (0.45599997f * screenHeight), (int) (0.08f * screenHeight));
		lword.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lword.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lword.bottomMargin = (int) (0.24f * screenHeight);
		word.setLayoutParams(lword);
		// ustawienie tytulu karty
		RelativeLayout.LayoutParams lCardTittle = new RelativeLayout.LayoutParams(
				(int) (0.3536f * screenHeight), (int) (0.12f * screenHeight));
		lCardTittle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lCardTittle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lCardTittle.bottomMargin = (int) (0.35f * screenHeight);
		// On the first pass the card asks for the word meant for player two, defaulting to
		// "opponent".
		cardTittle.setText(getString(R.string.setwordfor) + " "
				+ preferences.getString("player2", "opponent"));
		cardTittle.setLayoutParams(lCardTittle);

		// ustawinie czcionek
		Typeface tf = Typeface.createFromAsset(getAssets(), "font5.ttf");
		txtnext.setTypeface(tf);
		txtnext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.04f * screenHeight);
		txtrandom.setTypeface(tf);
		txtrandom.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.04f * screenHeight);
		layoutTittle.setTypeface(tf);
		layoutTittle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.05f
				* screenHeight);
		cardTittle.setTypeface(tf);
		txtnext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.05f * screenHeight);
		cardTittle
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.05f * screenHeight);
		// ustawienie listenerów
		setListeners();
	}

	private void setListeners() {
		// Registered after the load already started in init. Until it fires, soundLoaded stays
		// false.
		sp.setOnLoadCompleteListener(new OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool pool, int soundId, int status) {
				soundLoaded = true;
			}
		});
		bnext.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("Touch", "" + event.getActionMasked());
				// Returning true on ACTION_DOWN keeps this view receiving the rest of the gesture,
				// including ACTION_UP. The press shrinks both the image and its label.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					clickAnimation(txtnext);
					if (soundLoaded
							&& preferences.getBoolean("SoundPref", true)) {
						sp.play(button, 1.0f, 1.0f, 0, 0, 1.0f);
					}
					return true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					unClickAnimation(v);
					unClickAnimation(txtnext);
					// The word is submitted on release, not on press.
					handlingNext();
					return true;
				}
				return false;
			}

		});
		wordForOpponent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				wordString = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				wordString = s.toString();

			}
		});

		wordForOpponent
				.setOnEditorActionListener(new OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						Log.d("EnterKlik", "akcja: " + actionId);
						// Accepts a hardware enter (IME_NULL), the Done action and an unspecified
						// action. Other editor actions return false and get default handling.
						if ((actionId == EditorInfo.IME_NULL)
								|| (actionId == KeyEvent.KEYCODE_ENTER)
								|| (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
								|| (actionId == EditorInfo.IME_ACTION_DONE)) {
							// A hardware enter calls this on key down and again on key up; only the
							// down submits.
							if (event != null && event.getAction() == KeyEvent.ACTION_UP)
								return true;
							wordString = wordForOpponent.getText().toString();
							handlingNext();
							return true;
						} else
							return false;

					}
				});

		brandom.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("Touch", "" + event.getActionMasked());
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					clickAnimation(txtrandom);
					if (soundLoaded
							&& preferences.getBoolean("SoundPref", true)) {
						sp.play(button, 1.0f, 1.0f, 0, 0, 1.0f);
					}
					return true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					unClickAnimation(v);
					unClickAnimation(txtrandom);
					Random r = new Random();
					// nextInt(9) draws over the nine categories, 0..8; the category name and word
					// share the same index.
					int firstRandom = r.nextInt(9), secondRandom = r.nextInt(9);
					// The two draws are independent, so both players can get the same category.
					String first = Words.getFromCategory(firstRandom);
					String second = Words.getFromCategory(secondRandom);
					prefEditor.putString("category1", categoryName(firstRandom));
					prefEditor
							.putString("category2", categoryName(secondRandom));
					prefEditor.putString("word1", first);
					prefEditor.putString("word2", second);
					// commit writes synchronously, so all four values are stored before Game
					// starts and reads them.
					prefEditor.commit();

					Intent intent = new Intent(SetWords.this, Game.class);
					// Both launch paths start Game with the same FromClass value, 3.
					intent.putExtra("FromClass", 3);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					return true;
				}

				return false;
			}
		});

	}

	/**
	 * Maps index 0..8 to the category1..category9 strings, shifted by one. For example, 4 gives
	 * category5. Any other value gives category10.
	 */
	public String categoryName(int i) {
		String name;
		switch (i) {
		case 0:
			name = getString(R.string.category1);
			break;
		case 1:
			name = getString(R.string.category2);
			break;
		case 2:
			name = getString(R.string.category3);
			break;
		case 3:
			name = getString(R.string.category4);
			break;
		case 4:
			name = getString(R.string.category5);
			break;
		case 5:
			name = getString(R.string.category6);
			break;
		case 6:
			name = getString(R.string.category7);
			break;
		case 7:
			name = getString(R.string.category8);
			break;
		case 8:
			name = getString(R.string.category9);
			break;
		default:
			name = getString(R.string.category10);
			break;
		}
		return name;
	}

	/**
	 * Obsluga przycisku NEXT
	 */
	private void handlingNext() {
		// An empty field shows a message and leaves isFirst and the stored words unchanged.
		wordString = wordForOpponent.getText().toString();
		if (wordString != null && wordString.equals("")) {
			Toast.makeText(this, getString(R.string.noword), Toast.LENGTH_SHORT)
					.show();
		} else if (isFirst) {
			// The first submitted word is the one player two must guess, so it fills the word2
			// slot, with category "own".
			prefEditor.putString("word2", wordString);
			prefEditor.putString("category2", getString(R.string.own));
			prefEditor.commit();
			isFirst = false;
			layoutTittle.setText("Player 2");
			// Clearing the field also fires the TextWatcher, which sets wordString to "".
			wordForOpponent.setText("");
			// The card now asks for the word meant for player one, and the header switches to
			// player two's name.
			cardTittle.setText(getString(R.string.setwordfor) + " "
					+ preferences.getString("player1", "opponent"));
			layoutTittle.setText(preferences.getString("player2", "Player 2"));
		} else {
			// isFirst stays false here, so any later submission on this instance only overwrites
			// word1 before starting Game again.
			prefEditor.putString("word1", wordString);
			prefEditor.putString("category1", getString(R.string.own));
			prefEditor.commit();
			Log.d("HangGame",
					"Przejscie do gry ze slowem: "
							+ preferences.getString("wordForSecond", "Puste")
							+ " i " + wordString);
			Intent intent = new Intent(SetWords.this, Game.class);
			intent.putExtra("FromClass", 3);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}

	}

	/**
	 * Animacja klikniecia
	 */
	private void clickAnimation(View v) {
		// Shrinks the view to 90% around its centre over 40 ms. fillAfter keeps it shrunk until
		// unClickAnimation scales it back. The animation changes only how the view is drawn, not
		// its layout or touch area.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f,
				0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(40);
		scaleAnimation.setFillAfter(true);
		v.startAnimation(scaleAnimation);
	}

	/**
	 * Animacja odklikniecia (do poprzdniego stanu)
	 */
	private void unClickAnimation(View v) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f,
				1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(40);
		scaleAnimation.setFillAfter(true);
		v.startAnimation(scaleAnimation);
	}

}
