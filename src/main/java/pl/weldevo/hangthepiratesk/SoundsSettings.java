/*
 * Shows two toggles, one for click sounds and one for background music, backed by the SoundPref
 * and MusicPref booleans in the shared preferences file that other screens read. The music and
 * sounds fields are loaded in init, flipped by taps, and written back only in onPause, so other
 * screens see a change once this one pauses. The music toggle also pauses or starts
 * MainActivity.bcgSound straight away. Ads follow onResume and onPause, and analytics follow
 * onStart and onStop.
 */
package pl.weldevo.hangthepiratesk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;

import pl.weldevo.hangthepiratesk.loader.AdName;
import pl.weldevo.hangthepiratesk.loader.LoaderTask;

public class SoundsSettings extends Activity {
	private ImageView imageSound, imageMusic;
	/**
	 * Working copies of the two preferences. They are not stored until onPause.
	 */
	private boolean music;
	private boolean sounds;
	private int screenHeight, screenWidth;
	private TextView txtSound, txtMusic;
	private SharedPreferences preferences;
	private static final String PREF_SOUNDS = "SoundPref";
	private static final String PREF_MUSIC = "MusicPref";
	private Editor prefEdit;

	private static final String PREFERENCES_NAME = "myPreferences";
	private Typeface tf;
	private LoaderTask loaderTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sounds_layout);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		init();
	}

	private void init() {
		preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		prefEdit = preferences.edit();
		imageSound = (ImageView) findViewById(R.id.imageSoundsSettings);
		imageMusic = (ImageView) findViewById(R.id.imageMusicSettings);
		// Both settings default to on when missing, matching the defaults the other screens use
		// when reading them.
		music = preferences.getBoolean(PREF_MUSIC, true);
		sounds = preferences.getBoolean(PREF_SOUNDS, true);
		// The icons are set to match the stored state before any tap.
		if (music) {
			imageMusic.setImageResource(R.drawable.musicon);
		} else {
			imageMusic.setImageResource(R.drawable.musicoff);
		}
		if (sounds) {
			imageSound.setImageResource(R.drawable.soundon);
		} else {
			imageSound.setImageResource(R.drawable.soundoff);
		}
		txtSound = (TextView) findViewById(R.id.textSound);
		txtMusic = (TextView) findViewById(R.id.textMusic);
		tf = Typeface.createFromAsset(getAssets(), "font5.ttf");
		txtSound.setTypeface(tf);
		txtMusic.setTypeface(tf);
		setListeners();
	}

	@Override
	protected void onResume() {
		// Sizes the ad holder to the smart-banner height plus 2 px, as the game screens do.
		int heightInPixels = AdSize.SMART_BANNER.getHeightInPixels(this) + 2;
		RelativeLayout mMyAdViewHolder = (RelativeLayout) findViewById(R.id.adsLayout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, heightInPixels);
		mMyAdViewHolder.setGravity(Gravity.TOP);
		mMyAdViewHolder.setLayoutParams(params);
		loaderTask = LoaderTask.getInstance(this);
		loaderTask.showFullScreenAd(AdName.FULL);
		loaderTask
				.onBannerAdResume((RelativeLayout) findViewById(R.id.adsLayout),
						AdName.BANNER);
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Reads the stored MusicPref, not the unsaved music field.
		if (hasFocus && !MainActivity.bcgSound.isPlaying()
				&& preferences.getBoolean(PREF_MUSIC, true)) {
			MainActivity.bcgSound.start();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		if (MainActivity.bcgSound.isPlaying()) {
			MainActivity.bcgSound.pause();
		}
		// Commits both toggles every time the screen pauses, including when nothing changed.
		prefEdit.putBoolean(PREF_MUSIC, music);
		prefEdit.putBoolean(PREF_SOUNDS, sounds);
		prefEdit.commit();
		loaderTask.onBannerAdPause(AdName.BANNER);
		super.onPause();
	}

	/**
	 * Computes the usable size and attaches the toggle listeners; no layout params are set.
	 */
	private void setListeners() {
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int heightInPixels = AdSize.SMART_BANNER.getHeightInPixels(this) + 2;
		screenHeight = displaymetrics.heightPixels - heightInPixels;
		screenWidth = displaymetrics.widthPixels;

		imageSound.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN and ACTION_UP both fall through to return true, which keeps the
				// gesture coming. Any other action returns false.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					clickAnimation(imageSound);

				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

					unClickAnimation(v);
					unClickAnimation(imageSound);
					// Flips the flag and swaps the icon. Nothing is saved until onPause.
					if (sounds) {
						sounds = false;
						imageSound.setImageResource(R.drawable.soundoff);
					} else {
						sounds = true;
						imageSound.setImageResource(R.drawable.soundon);
					}
				} else
					return false;

				return true;
			}

		});

		imageMusic.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					clickAnimation(imageMusic);

				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

					unClickAnimation(v);
					unClickAnimation(imageMusic);
					if (music) {
						music = false;
						imageMusic.setImageResource(R.drawable.musicoff);
						// Turning music off pauses the shared player at once, and turning it on
						// starts it at once, without waiting for the preference commit.
						if (MainActivity.bcgSound.isPlaying()) {
							MainActivity.bcgSound.pause();
						}
					} else {
						music = true;
						imageMusic.setImageResource(R.drawable.musicon);
						if(!MainActivity.bcgSound.isPlaying()){
							MainActivity.bcgSound.start();
						}
					}
				} else
					return false;

				return true;
			}

		});

	}

	@Override
	protected void onStart() {
	    super.onStart();
	    // Reports the activity start to Google Analytics through EasyTracker, paired with
	    // activityStop in onStop.
	    EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}
	
	private void clickAnimation(View v) {
		// Shrinks the view to 90% around its centre over 40 ms. It stays shrunk until
		// unClickAnimation reverses it.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f,
				0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(40);
		scaleAnimation.setFillAfter(true);
		v.startAnimation(scaleAnimation);
	}

	private void unClickAnimation(View v) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f,
				1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(40);
		scaleAnimation.setFillAfter(true);
		v.startAnimation(scaleAnimation);
	}

}
