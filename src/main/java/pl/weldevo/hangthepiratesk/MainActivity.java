/*
 * Runs the main menu screen of a pirate-themed game and builds everything in onCreate: it
 * constructs Words from the asset manager, starts looping background music, sizes each view as a
 * fraction of the screen height minus the banner, and then wires the listeners. The player and
 * sound buttons play a click sample and shrink on press, then open the next screen on release. The
 * back key shows or hides an exit card in the layout instead of leaving, and that card's Yes
 * button finishes the activity. The shared soundLoaded flag gates every sample playback. Ads go
 * through a LoaderTask fetched in onResume, which onPause and onBackPressed rely on.
 */
package pl.weldevo.hangthepiratesk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;

import pl.weldevo.hangthepiratesk.loader.AdName;
import pl.weldevo.hangthepiratesk.loader.LoaderTask;

public class MainActivity extends Activity {

	/**
	 * Created with a single stream, so only one effect (laugh or click) sounds at a time.
	 */
	private SoundPool sp;
	/**
	 * Both values are set in setButtonsPosition, and screenHeight already excludes the banner
	 * height plus 2 pixels; every size and margin below is a fraction of these.
	 */
	int screenHeight, screenWidth;
	private LinearLayout card;
	private TextView txtExit, txtYes, txtNo;
	private RelativeLayout txtLayout1, txtLayout2;
	/**
	 * Sample ids returned by SoundPool.load; button, declared below, holds the click sample.
	 */
	private int soundLaugh;
	private ImageView bPlayer1, bPlayer2, bSound, bNo, bYes, logo, cloud,
			blysk, statek, piasek, fale;
	private TextView txtPlayer1, txtPlayer2;
	private AudioManager audio;
	private boolean sound = true;
	/**
	 * volume is passed as both channel volumes when the laugh plays.
	 */
	private int volume = 1, button;
	/**
	 * soundLoaded becomes true on the first load-complete callback, whichever sample it reports;
	 * backOpen is true while the exit card is showing.
	 */
	private boolean soundLoaded, backOpen = false, startAd = false;
	/**
	 * Kept in a field so its own end listener can restart it.
	 */
	private TranslateAnimation transAnimationCloud1;
	/**
	 * Preferences store the keys MusicPref and SoundPref, both read with a default of true, and
	 * Difficult, written by the two-player button.
	 */
	private SharedPreferences.Editor prefEditor;
	private SharedPreferences preferences;
	private static final String PREFERENCES_NAME = "myPreferences";
	/**
	 * Menu ids of the options menu.
	 */
	public static final int MENU_SETTINGS = 1;
	public static final int MENU_ABOUT = 2;
	public static final int MENU_MORE_APPS = 3;
	private LoaderTask loaderTask;
	public static MediaPlayer bcgSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logs heap headroom in units of 100000 bytes; with a maxMemory of 64,000,000 and a
		// totalMemory of 20,000,000 it prints "Memory 440 / 640".
		Log.d("Maniak", "Memory "
				+ (Runtime.getRuntime().maxMemory() - Runtime.getRuntime()
						.totalMemory()) / 100000 + " / "
				+ Runtime.getRuntime().maxMemory() / 100000);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Hardware volume keys on this screen then adjust the music stream, which is the stream
		// SoundPool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The instance is not kept, so any effect it has must come from its constructor.
		new Words(getAssets());
		init();
	}

	private void init() {
		// One editor is created here and reused by the two-player listener.
		preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		prefEditor = preferences.edit();

		// Static so other activities can reach the background music; it is paused in onPause and
		// restarted when the window regains focus. A player left by an earlier menu is released.
		if (bcgSound != null)
			bcgSound.release();
		// The previous player has just been released above, so the static field never keeps two
		// live players.
		bcgSound = MediaPlayer.create(this, R.raw.sea);
		bcgSound.setLooping(true);
		// MusicPref defaults to true, so music plays until the user turns it off.
		if (preferences.getBoolean("MusicPref", true)) {
			bcgSound.start();
		}

		bPlayer1 = (ImageView) findViewById(R.id.player1);
		bPlayer2 = (ImageView) findViewById(R.id.player2);
		bSound = (ImageView) findViewById(R.id.sound);
		logo = (ImageView) findViewById(R.id.logoImage);
		cloud = (ImageView) findViewById(R.id.imageCloud);
		blysk = (ImageView) findViewById(R.id.blyskImage);
		statek = (ImageView) findViewById(R.id.statekImage);
		piasek = (ImageView) findViewById(R.id.piasekImage);
		fale = (ImageView) findViewById(R.id.faleImage);
		// The blysk background must be an AnimationDrawable or this cast throws; it is started
		// once and keeps running.
		AnimationDrawable animationDrawable = (AnimationDrawable) blysk
				.getBackground();
		animationDrawable.start();
		// txtPlayers
		txtLayout1 = (RelativeLayout) findViewById(R.id.layoutfortxt1);
		txtLayout2 = (RelativeLayout) findViewById(R.id.layoutfortxt2);
		txtPlayer1 = (TextView) findViewById(R.id.player1text);
		txtPlayer2 = (TextView) findViewById(R.id.player2text);
		// Exit Dialog
		card = (LinearLayout) findViewById(R.id.exitCard);
		bYes = (ImageView) findViewById(R.id.imageYes);
		bNo = (ImageView) findViewById(R.id.imageNo);
		txtExit = (TextView) findViewById(R.id.textExit);
		txtYes = (TextView) findViewById(R.id.textYes);
		txtNo = (TextView) findViewById(R.id.textNo);
		// SOUNDS
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Loading is asynchronous, so the ids are valid before the audio is ready; playing too
		// early would be silent, which is why every play checks soundLoaded.
		soundLaugh = sp.load(this, R.raw.laugh, 1);
		button = sp.load(this, R.raw.button, 1);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		bSound.setImageResource(R.drawable.musicon);
		// setButtonsPosition ends by calling setListeners, so all views must be looked up before
		// this call.
		setButtonsPosition();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The settings item opens SoundsSettings, the same screen the sound button opens.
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
		case MENU_SETTINGS: {
			Intent intent = new Intent(this, SoundsSettings.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			return true;
		}
		case MENU_ABOUT: {
			Intent intent = new Intent(this, About.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			return true;

		}
		case MENU_MORE_APPS: {
			// Only the more-apps item plays the click, and only if SoundPref is on.
			if (soundLoaded
					&& preferences.getBoolean("SoundPref",
							true))
				sp.play(button, 1, 1, 0, 0, 1);
			String url = this.getString(R.string.app_url);
			Intent applications = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse(url);
			applications.setData(u);
			// Without an app that can view the URL, startActivity throws
			// ActivityNotFoundException; the catch shows a toast instead of crashing.
			try {
				startActivity(applications);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getBaseContext(),
						getString(R.string.msg_browsernotfound),
						Toast.LENGTH_SHORT).show();
			}
			return true;
		}

		}
		// Returning false lets ids not handled above fall through to default handling.
		return false;
	}

	@Override
	protected void onResume() {
		// Uses the same banner height plus 2 pixels as setButtonsPosition, so the ad strip and the
		// space the layout leaves for it agree.
		int adHeight = AdSize.SMART_BANNER.getHeightInPixels(this) + 2;
		RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.adsLayout);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, adHeight);
		adsLayout.setGravity(Gravity.TOP);
		adsLayout.setLayoutParams(params2);
		// Fetched on every resume; onPause and onBackPressed use this field, and Android always
		// calls onResume before either of them, so it is set by then.
		loaderTask = LoaderTask.getInstance(this);
		// A full-screen ad is requested on every resume, not only at launch.
		loaderTask.showFullScreenAd(AdName.FULL);
		loaderTask.onBannerAdResume((RelativeLayout) findViewById(R.id.adsLayout), AdName.BANNER);
		
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Restarts music when the screen regains focus after onPause paused it, for example on
		// return from another activity, provided MusicPref is on.
		if (hasFocus && preferences.getBoolean("MusicPref", true)
				&& !bcgSound.isPlaying()) {
			bcgSound.start();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		Log.d("Maniak", "onPause");
		// The music is paused rather than stopped, so start resumes it at the same position.
		if (bcgSound.isPlaying())
			bcgSound.pause();
		loaderTask.onBannerAdPause(AdName.BANNER);
		super.onPause();
	}

	/**
	 * Positions views against the bottom edge using fractions of screenHeight; for a 1280-pixel
	 * display and a 100-pixel banner, adHeight is 102, screenHeight is 1178, and the waves become
	 * (int)(0.324*1178) = 381 pixels tall.
	 */
	private void setButtonsPosition() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int adHeight = AdSize.SMART_BANNER.getHeightInPixels(this) + 2;
		screenHeight = metrics.heightPixels - adHeight;
		screenWidth = metrics.widthPixels;
		RelativeLayout.LayoutParams falM = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int) (0.324 * screenHeight));
		falM.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		fale.setLayoutParams(falM);
		RelativeLayout.LayoutParams pisM = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int) (0.343f * screenHeight));
		pisM.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		piasek.setLayoutParams(pisM);
		RelativeLayout.LayoutParams stateM = new RelativeLayout.LayoutParams(
				(int) (0.12416667f * screenHeight),
				(int) (0.149f * screenHeight));
		stateM.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The ship is the only view placed horizontally by a fraction of width; its size still
		// follows height.
		stateM.leftMargin = screenWidth / 3;
		stateM.bottomMargin = (int) (screenHeight * 0.304f);
		statek.setLayoutParams(stateM);
		RelativeLayout.LayoutParams bliskM = new RelativeLayout.LayoutParams(
				(int) (0.07f * screenHeight), (int) (0.07f * screenHeight));
		bliskM.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The flash sits at 62% of the width and 76% of the usable height up from the bottom.
		bliskM.leftMargin = (int) (screenWidth * 0.62f);
		bliskM.bottomMargin = (int) (screenHeight * 0.76f);
		blysk.setLayoutParams(bliskM);
		RelativeLayout.LayoutParams logoM = new RelativeLayout.LayoutParams(
				(int) (0.372f * screenHeight), (int) (0.31f * screenHeight));
		logoM.addRule(RelativeLayout.CENTER_HORIZONTAL);
		logoM.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logoM.bottomMargin = (int) (screenHeight * 0.650f);
		logo.setLayoutParams(logoM);
		// Width is 1.03 times the height, so the button's width follows the screen height, not the
		// screen width.
		RelativeLayout.LayoutParams play1M = new RelativeLayout.LayoutParams(
				(int) (1.0300001f * screenHeight), (int) (0.1f * screenHeight));
		play1M.addRule(RelativeLayout.CENTER_HORIZONTAL);
		play1M.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		play1M.bottomMargin = (int) (screenHeight * 0.510f);
		bPlayer1.setLayoutParams(play1M);
		// The button and its text layout share one LayoutParams object, so the label covers the
		// button exactly; the same is done for player 2.
		txtLayout1.setLayoutParams(play1M);
		RelativeLayout.LayoutParams play2M = new RelativeLayout.LayoutParams(
				(int) (1.0300001f * screenHeight), (int) (0.1f * screenHeight));
		play2M.addRule(RelativeLayout.CENTER_HORIZONTAL);
		play2M.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		play2M.bottomMargin = (int) (screenHeight * 0.350f);
		bPlayer2.setLayoutParams(play2M);
		txtLayout2.setLayoutParams(play2M);
		RelativeLayout.LayoutParams soundM = new RelativeLayout.LayoutParams(
				(int) (0.14299999f * screenHeight), (int) (0.130f * screenHeight));
		soundM.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		soundM.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		soundM.leftMargin = (int) (screenWidth * 0.400f);
		soundM.bottomMargin = (int) (screenHeight * 0.140f);
		bSound.setLayoutParams(soundM);
		// createFromAsset throws if font5.ttf is absent from assets, which would abort onCreate.
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"font5.ttf");
		txtPlayer1.setTypeface(tf);
		// Sizes are in raw pixels at 6% of the usable height, so text scales with screen size and
		// not with display density.
		txtPlayer1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(screenHeight * 0.060f));
		txtPlayer2.setTypeface(tf);
		txtPlayer2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(screenHeight * 0.060f));

		// The exit card takes 80% of the width and 40% of the usable height, and starts 38% of the
		// height below the top.
		RelativeLayout.LayoutParams cardM = new RelativeLayout.LayoutParams(
				(int) (0.8f * screenWidth), (int) (0.4f * screenHeight));
		cardM.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cardM.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		cardM.addRule(RelativeLayout.ALIGN_BOTTOM);
		cardM.topMargin = (int) (screenHeight * 0.380f);
		card.setLayoutParams(cardM);
		txtExit.setTypeface(tf);
		txtExit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(screenHeight * 0.060f));
		txtYes.setTypeface(tf);
		txtNo.setTypeface(tf);
		txtYes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(screenHeight * 0.040f));
		txtNo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(screenHeight * 0.040f));

		// Called last because the cloud animation in setListeners reads screenWidth, which is set
		// above.
		setListeners();
	}

	private void setListeners() {
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The laugh ignores SoundPref and plays whenever samples are loaded.
				if (soundLoaded)
					sp.play(soundLaugh, volume, volume, 0, 0, 1);
			}
		});
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				// Fires once per loaded sample; status is not checked.
				soundLoaded = true;
			}
		});
		// Returning true on ACTION_DOWN is needed, or the view would not receive the matching
		// ACTION_UP that launches the next screen.
		bPlayer1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean stop = false;
				Log.d("Touch", event.getActionMasked() + "");
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					clickAnimation(txtPlayer1);
					if (soundLoaded
							&& preferences.getBoolean(
									"SoundPref", true))
						sp.play(button, 1, 1, 0, 0, 1);
					stop = true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					unClickAnimation(v);
					unClickAnimation(txtPlayer1);
					// A single player goes through Difficulty first.
					Intent intent = new Intent(MainActivity.this,
							Difficulty.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					stop = true;
				}
				return stop;
			}
		});
		bPlayer2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean stop = false;
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					clickAnimation(txtPlayer2);
					if (soundLoaded
							&& preferences.getBoolean(
									"SoundPref", true))
						sp.play(button, 1, 1, 0, 0, 1);
					stop = true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					unClickAnimation(v);
					unClickAnimation(txtPlayer2);
					// commit writes synchronously, so ChooseNames sees Difficult set to 1 when it
					// reads preferences.
					prefEditor.putInt("Difficult", 1);
					prefEditor.commit();
					Intent intent = new Intent(MainActivity.this,
							ChooseNames.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					stop = true;
				}
				return stop;
			}
		});
		bSound.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean stop = false;
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					if (soundLoaded
							&& preferences.getBoolean(
									"SoundPref", true))
						sp.play(button, 1, 1, 0, 0, 1);
					stop = true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					Intent intent = new Intent(MainActivity.this,
							SoundsSettings.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					// The sound button's text is not animated, only the button itself.
					unClickAnimation(v);
					stop = true;
				}
				return stop;
			}
		});
		bYes.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean stop = false;
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					RelativeLayout rl = (RelativeLayout) v.getParent();
					// This assumes the button's parent is a RelativeLayout whose second child is
					// the label TextView; another layout would make these casts throw.
					TextView t = (TextView) rl.getChildAt(1);
					clickAnimation(t);
					if (soundLoaded
							&& preferences.getBoolean(
									"SoundPref", true))
						sp.play(button, 1, 1, 0, 0, 1);
					stop = true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					unClickAnimation(v);
					RelativeLayout rl = (RelativeLayout) v.getParent();
					TextView t = (TextView) rl.getChildAt(1);
					unClickAnimation(t);
					// stop stays false on ACTION_UP, but the activity is finishing anyway.
					finish();
				}
				return stop;
			}
		});
		bNo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean stop = false;
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					if (soundLoaded
							&& preferences.getBoolean(
									"SoundPref", true))
						sp.play(button, 1, 1, 0, 0, 1);
					stop = true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					// Mirrors the hiding branch of onBackPressed and clears backOpen, so the next
					// back press opens the card again.
					card.setVisibility(View.GONE);
					bSound.setVisibility(View.VISIBLE);
					bPlayer1.setVisibility(View.VISIBLE);
					bPlayer2.setVisibility(View.VISIBLE);
					backOpen = false;
				}
				return stop;
			}
		});
		// the two wave animations restart each other in a loop
		final ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, 1.01f, 1, 1.15f);
		final ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.01f, 1,
				1.15f, 1);
		scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Each animation's end starts the other, giving an endless one-second-each pulse.
				fale.startAnimation(scaleAnimation2);
			}
		});
		scaleAnimation1.setDuration(1000);
		scaleAnimation1.setFillAfter(true);
		scaleAnimation1.setFillBefore(true);
		scaleAnimation2.setFillAfter(true);
		scaleAnimation2.setFillBefore(true);
		scaleAnimation2.setDuration(1000);
		scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fale.startAnimation(scaleAnimation1);
			}
		});
		fale.startAnimation(scaleAnimation1);
		// The cloud slides from one screen width off the left edge to one width off the right over
		// 15 seconds at constant speed, then restarts from the left.
		transAnimationCloud1 = new TranslateAnimation(-screenWidth,
				screenWidth, 0, 0);
		transAnimationCloud1.setFillBefore(true);
		transAnimationCloud1.setFillAfter(true);
		transAnimationCloud1.setDuration(15000);
		transAnimationCloud1.setInterpolator(new LinearInterpolator());
		transAnimationCloud1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				cloud.startAnimation(transAnimationCloud1);
			}
		});
		cloud.startAnimation(transAnimationCloud1);
	}

	private void clickAnimation(View v) {
		// Shrinks to 90% about the view's centre in 40 ms; fillAfter keeps it shrunk until
		// unClickAnimation runs the reverse.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(40);
		scaleAnimation.setFillAfter(true);
		v.startAnimation(scaleAnimation);
	}

	private void unClickAnimation(View v) {
		// Starts at 90%, matching where clickAnimation left the view, so there is no jump.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1, 0.9f, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(40);
		scaleAnimation.setFillAfter(true);
		v.startAnimation(scaleAnimation);
	}

	@Override
	public void onBackPressed() {
		// A full-screen ad is requested on every back press, whether the card is opening or
		// closing.
		loaderTask.showFullScreenAd(AdName.FULL);
		// Back never leaves this screen; it only toggles the card and hides the three buttons so
		// they cannot be pressed under it.
		if (!backOpen) {
			card.setVisibility(View.VISIBLE);
			bSound.setVisibility(View.GONE);
			bPlayer1.setVisibility(View.GONE);
			bPlayer2.setVisibility(View.GONE);
			backOpen = true;
		} else {
			card.setVisibility(View.GONE);
			bSound.setVisibility(View.VISIBLE);
			bPlayer1.setVisibility(View.VISIBLE);
			bPlayer2.setVisibility(View.VISIBLE);
			backOpen = false;
		}
	}

	private void MenuExit() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(getString(R.string.menu_exit_title));
		dlg.setMessage(getString(R.string.text_exit));
		dlg.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		dlg.setNegativeButton(getString(R.string.no), null);
		dlg.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The start here and the stop in onStop are paired so the tracker records each visit to
		// the screen.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		// Only the SoundPool is released; the static music player stays until the next init
		// releases it.
		sp.release();
		super.onDestroy();
	}

}
