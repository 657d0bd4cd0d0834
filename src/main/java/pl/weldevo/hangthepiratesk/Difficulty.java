/*
 * Lets the player pick one of three difficulty levels, stores it as an integer under "Difficult",
 * then opens Category and closes this screen. onCreate inflates the layout and calls init. init
 * looks up the views and starts loading the click sound, and setButtonsPosition then sizes the
 * title and card from the display and attaches the listeners. One touch listener is shared by the
 * three buttons and tells them apart by reference. Music and the banner are paused in onPause, and
 * the SoundPool is released in onDestroy.
 */
package pl.weldevo.hangthepiratesk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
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
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;

import pl.weldevo.hangthepiratesk.loader.AdName;
import pl.weldevo.hangthepiratesk.loader.LoaderTask;

public class Difficulty extends Activity {

	/**
	 * Item ids 1, 2 and 3 counted from Menu.FIRST; onOptionsItemSelected returns false for any
	 * other id.
	 */
	public final static int MENU_SETTINGS = Menu.FIRST;
	public final static int MENU_ABOUT = Menu.FIRST + 1;
	public final static int MENU_MORE_APPS = Menu.FIRST + 2;
	
	/**
	 * Display height minus the smart banner height plus 2, computed in setButtonsPosition. Heights
	 * and text sizes use it, while the widths use screenWidth.
	 */
	int screenHeight;
	int screenWidth;
	/**
	 * Set by the load callback; clicks made before then are silent.
	 */
	private boolean soundLoaded = false;
	private int button;
	private SoundPool sp;
	
	private static final String PREFERENCES_NAME = "myPreferences";
	private SharedPreferences preferences;
	private Editor prefEditor;

	private ImageView tittleImage;
	private TextView tittleText;
	private LinearLayout card;
	private ImageView bEasy;
	private ImageView bMedium;
	private ImageView bHard;
	private TextView txtEasy;
	private TextView txtMedium;
	private TextView txtHard;
	private LoaderTask loaderTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.difficulty_layout);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// init has to follow setContentView, because every view lookup in it needs the inflated
		// layout.
		init();
	}

	/*
	 * Initalize all the variables.
	 */
	private void init() {
		//Shared Preferences.
		preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		prefEditor = preferences.edit();
		
		tittleImage = (ImageView)findViewById(R.id.imageTittle);
		tittleText = (TextView)findViewById(R.id.textTittle);
		card = (LinearLayout)findViewById(R.id.difficultyCard);
		bEasy = (ImageView)findViewById(R.id.imageEasy);
		bMedium = (ImageView)findViewById(R.id.imageMedium);
		bHard = (ImageView)findViewById(R.id.imageHard);
		txtEasy = (TextView)findViewById(R.id.textEasy);
		txtMedium = (TextView)findViewById(R.id.textMedium);
		txtHard = (TextView)findViewById(R.id.textHard);
		//Sound.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		button = sp.load(this, R.raw.button, 1);
		// Sizing must run after the views are found, and it ends by attaching the listeners.
		setButtonsPosition();
	}
	//Set Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SETTINGS, 0, getString(R.string.sounds)).setIcon(android.R.drawable.ic_menu_edit);
		menu.add(0, MENU_ABOUT, 0, getString(R.string.about)).setIcon(android.R.drawable.ic_dialog_info);
		menu.add(0, MENU_MORE_APPS, 0, getString(R.string.more_apps));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = false;
		Intent intent;
		switch (item.getItemId()) {
			case MENU_SETTINGS: 
				intent = new Intent(this, SoundsSettings.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				retValue = true;
				break;
			case MENU_ABOUT: 
				intent = new Intent(this, About.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				retValue = true;
				break;
			case MENU_MORE_APPS:
				// Click sound only when loaded and SoundPref is on (default true); the store page
				// then opens, with a toast if no app can handle the link.
				if(soundLoaded) {
					if(preferences.getBoolean("SoundPref", true)) 
						sp.play(button, 1, 1, 0, 0, 1);}
				String buyURL = getString(R.string.app_url);
				Intent iGPlay = new Intent(android.content.Intent.ACTION_VIEW);	
				Uri u = Uri.parse(buyURL);	
				iGPlay.setData(u);	
				try {	
					startActivity(iGPlay);
				}
				catch (ActivityNotFoundException e){
					Toast.makeText(getBaseContext(), getString(R.string.msg_browsernotfound), Toast.LENGTH_SHORT).show();
				}
				retValue = true;
				break;
		}
		return retValue;
	}

	@Override
	protected void onResume() {
		// The strip height matches the +2 used in setButtonsPosition. The params type assumes
		// adsLayout sits inside a LinearLayout.
		int height = AdSize.SMART_BANNER.getHeightInPixels(this)+2;
		RelativeLayout l = (RelativeLayout)findViewById(R.id.adsLayout);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,	height);
		l.setGravity(Gravity.TOP);
		l.setLayoutParams(parms);
		
		loaderTask = LoaderTask.getInstance(this);
		loaderTask.showFullScreenAd(AdName.FULL);
		loaderTask.onBannerAdResume((RelativeLayout)findViewById(R.id.adsLayout),AdName.BANNER);
		
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// On regaining focus, restarts the shared background player if it is stopped and MusicPref
		// (default true) is on.
		if(hasFocus)
			if((!MainActivity.bcgSound.isPlaying()) && preferences.getBoolean("MusicPref", true))
				MainActivity.bcgSound.start();
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		// Music and the banner pause on every pause; onWindowFocusChanged restarts the music when
		// focus comes back.
		if(MainActivity.bcgSound.isPlaying()) MainActivity.bcgSound.pause();
		
		loaderTask.onBannerAdPause(AdName.BANNER);
		super.onPause();
	}

	/*
	 * Calculate ImageView size and image position.
	 */
	private void setButtonsPosition(){
		DisplayMetrics dm = getResources().getDisplayMetrics();		
		int banerHeight = AdSize.SMART_BANNER.getHeightInPixels(this)+2;
		// Example: a 1280 by 720 display with a 100-pixel banner gives screenHeight 1178 and
		// screenWidth 720.
		screenHeight = dm.heightPixels-banerHeight;
		screenWidth = dm.widthPixels;

		// The title is 90% of the width by 18% of the width, 648 by 129 for 720. Its bottom sits
		// 88% of screenHeight up, 1036 for 1178. The double cast only widens the product before
		// truncation.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (0.9f*screenWidth),(int) ((double) 0.18f*screenWidth));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = (int) (screenHeight * 0.88f);
		tittleImage.setLayoutParams(params);
		
		// Unlike the title, the card hangs from the top. For the example sizes it is 576 by 471,
		// with a 318-pixel top margin.
		params = new RelativeLayout.LayoutParams((int) (0.8f * screenWidth),(int) (0.4f*screenHeight));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    params.addRule(RelativeLayout.ALIGN_BOTTOM);
		params.topMargin = (int) (screenHeight * 0.27f);
		card.setLayoutParams(params);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "font5.ttf");
		tittleText.setTypeface(font);
		// Text sizes are raw pixels: 6% of screenHeight for the title (70.68 for 1178) and 4% for
		// the three labels (47.12).
		tittleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.06f*screenHeight);
		txtEasy.setTypeface(font);
		txtMedium.setTypeface(font);
		txtHard.setTypeface(font);
		txtEasy.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.04f*screenHeight);
		txtMedium.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.04f*screenHeight);
		txtHard.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.04f*screenHeight);
		setListeners();
	}

	/*
	 * Setting all listeners.
	 */
	private void setListeners() {
		sp.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
			soundLoaded = true;				
			}
		});
		
		// One listener serves all three buttons, so the per-button choice comes from comparing v
		// with the button fields.
		View.OnTouchListener list = new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean retValue = false;
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					// This relies on each button sitting in a RelativeLayout whose child at index
					// 1 is its TextView label; a different layout breaks the cast.
					TextView text = (TextView) ((RelativeLayout) v.getParent()).getChildAt(1);
					clickAnimation(text);
					if(soundLoaded){
						if(preferences.getBoolean("SoundPref", true)) 
							sp.play(button, 1, 1, 0, 0, 1);}
					// Consuming ACTION_DOWN is what makes the later ACTION_UP arrive here.
					retValue = true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					unClickAnimation(v);
					TextView text = (TextView) ((RelativeLayout) v.getParent()).getChildAt(1);
					unClickAnimation(text);
					// Easy maps to 1, Medium to 2 and Hard to 3; the last branch stores 1 for any
					// other view.
					if(v == bEasy) {
						Log.d("Difficult", "Easy");
						prefEditor.putInt("Difficult", 1);
					}else if(v == bMedium){
						Log.d("Difficult", "Medium");
						prefEditor.putInt("Difficult", 2);
					}else if(v == bHard){
						Log.d("Difficult", "hard");
						prefEditor.putInt("Difficult", 3);
					}else {
						Log.d("Difficult", "IOnne");
						prefEditor.putInt("Difficult", 1);
					}
					// commit writes synchronously, so the level is stored before Category starts.
					prefEditor.commit(); 
					
					Intent intent = new Intent(Difficulty.this, Category.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					loaderTask.showFullScreenAd(AdName.FULL);
					// finish removes this screen from the back stack, so going back from Category
					// does not return here.
					finish();
					retValue = true;
				}	
				return retValue;
			}
		};
		bEasy.setOnTouchListener(list);
		bMedium.setOnTouchListener(list);
		bHard.setOnTouchListener(list);
	}

	/*
	 * Click animation.
	 */
	private void clickAnimation(View v) {
		// Shrinks to 90% about the centre in 40 ms and stays shrunk until unClickAnimation runs.
		Animation a = new ScaleAnimation(1, 0.9f, 1, 0.9f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		a.setDuration(40);	
		a.setFillAfter(true);
		v.startAnimation(a);
	}

	/*
	 * UnClick animation.
	 */
	private void unClickAnimation(View v) {
		// Scales from 90% back to full size about the centre, and the result is kept after the
		// animation ends.
		Animation a = new ScaleAnimation(0.9f, 1, 0.9f, 1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		a.setDuration(40);	
		a.setFillAfter(true);
		v.startAnimation(a);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop are paired with onStart and onStop to mark when this screen is
		// visible.
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}
	 
	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		// The SoundPool is freed only here; onPause leaves it alone, so the click sound stays
		// loaded while the screen is in the background.
		sp.release();
		super.onDestroy();
	}
}
