/*
 * Collects two player names, saves them with both scores reset to zero, and then opens SetWords.
 * onCreate inflates the layout and calls init. init looks up the views, starts loading the click
 * sound and then chains into setButtonsPosition and setListeners, so the listeners are attached
 * only after sizing is done. Text watchers copy the two name fields into player1 and player2.
 * Either releasing the next image or an editor action on the second field submits them. The
 * options menu, the ad banner, the shared background music and the analytics calls are tied to the
 * activity lifecycle methods.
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
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;

import pl.weldevo.hangthepiratesk.loader.AdName;
import pl.weldevo.hangthepiratesk.loader.LoaderTask;

public class ChooseNames extends Activity {
	
	/**
	 * Item ids start at Menu.FIRST (1) and rise by one. onOptionsItemSelected switches on exactly
	 * these three values, and any other id returns false.
	 */
	public final static int MENU_SETTINGS = Menu.FIRST;
	public final static int MENU_ABOUT = Menu.FIRST + 1;
	public final static int MENU_MORE_APPS = Menu.FIRST + 2;
	
	/**
	 * Usable height in pixels: the display height minus the smart banner height plus 2, set in
	 * setButtonsPosition. It is the base for every size on this screen except the right margin of
	 * the next image.
	 */
	int screenHeight;
	int screenWidth;
	/**
	 * Set to true by the SoundPool load callback. Every click-sound call checks it, so taps made
	 * before the sample is ready play nothing.
	 */
	private boolean soundLoaded = false;
	/**
	 * Sample id returned by sp.load and passed to sp.play for each click.
	 */
	private int button;
	private SoundPool sp;
	
	private static final String PREFERENCES_NAME = "myPreferences";
	private SharedPreferences preferences;
	private Editor prefEditor;
	
	private ImageView logo;
	private ImageView firstPlayerName;
	private ImageView secondPlayerName;
	private ImageView next;
	private RelativeLayout card;
	private RelativeLayout txtLayout2;
	private TextView txtPlayer1;
	private TextView txtPlayer2;
	private TextView txtNext;
	private EditText player1Name;
	private EditText player2Name;
	/**
	 * Latest text of each name field, copied in by the afterTextChanged watchers. Both submit
	 * paths read these strings, not the EditText views.
	 */
	private String player1;
	private String player2;

	private LoaderTask loaderTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twoplayers_layout);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// init has to come after setContentView, because every findViewById in it needs the
		// inflated layout.
		init();
	}
	

	/*
	 * Initialize all the variables.
	 */
	private void init() {
		//Shared Preferences.
		preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		// A single editor kept for the activity's life; both submit paths put values into it and
		// then commit.
		prefEditor = preferences.edit();
		
		logo = (ImageView)findViewById(R.id.logo);
		firstPlayerName = (ImageView)findViewById(R.id.imagePlayer1);
		secondPlayerName = (ImageView)findViewById(R.id.imagePlayer2);
		next = (ImageView)findViewById(R.id.imagenext);
		card = (RelativeLayout)findViewById(R.id.cardLayout);
		txtPlayer1 = (TextView)findViewById(R.id.player1text);
		txtPlayer2 = (TextView)findViewById(R.id.player2text);
		txtNext = (TextView)findViewById(R.id.textViewNext);
		player1Name = (EditText) findViewById(R.id.editTextPlayer1);
		player2Name = (EditText)findViewById(R.id.editTextPlayer2);
		// These are set directly because the text watchers are not attached yet when setText("")
		// runs below, so that call does not update these fields.
		player1 = "";
		player2 = "";
		//Sound.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// The pool above allows one stream on the music channel, so at most one click plays at a
		// time. load returns at once, and its completion is reported to the listener registered in
		// setListeners.
		button = sp.load(this, R.raw.button, 1);
		player1Name.setText("");
		player2Name.setText("");
		// Sizing ends by calling setListeners, so this has to stay the last step of init.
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
				// The click sound plays only when the sample is loaded and SoundPref is on;
				// SoundPref counts as true when the key was never written.
				if(soundLoaded) {
					if(preferences.getBoolean("SoundPref", true)) 
						sp.play(button, 1, 1, 0, 0, 1);}
				String buyURL = getString(R.string.app_url);
				// Opens the app_url string with ACTION_VIEW. If no installed app can handle it,
				// startActivity throws ActivityNotFoundException and a short toast is shown
				// instead.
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
		// The banner strip gets the smart banner height plus 2, the same amount setButtonsPosition
		// subtracts, so the sized images end above it. LinearLayout params are used, which assumes
		// adsLayout's parent is a LinearLayout.
		int height = AdSize.SMART_BANNER.getHeightInPixels(this)+2;
		RelativeLayout l = (RelativeLayout)findViewById(R.id.adsLayout);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,	height);
		l.setGravity(Gravity.TOP);
		l.setLayoutParams(parms);
		
		// Kept in a field so onDestroy can pause the same banner.
		loaderTask = LoaderTask.getInstance(this);
		loaderTask.showFullScreenAd(AdName.FULL);
		loaderTask.onBannerAdResume((RelativeLayout)findViewById(R.id.adsLayout),AdName.BANNER);
		
		super.onResume();
	}
		
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// When focus returns, for example after the settings or about screen closes, this restarts
		// the shared background player if it is stopped and MusicPref (default true) is on.
		if(hasFocus)
			if((!MainActivity.bcgSound.isPlaying()) && preferences.getBoolean("MusicPref", true))
				MainActivity.bcgSound.start();
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onDestroy() {
		// On this screen the music and banner are paused, and the SoundPool freed, only on
		// destroy, not on pause.
		if(MainActivity.bcgSound.isPlaying()) MainActivity.bcgSound.pause();
		
		loaderTask.onBannerAdPause(AdName.BANNER);
		sp.release();
		
		super.onDestroy();
	}
	
	/*
	 * Calculate ImageView size and image position.
	 */
	private void setButtonsPosition(){
		DisplayMetrics dm = getResources().getDisplayMetrics();		
		int banerHeight = AdSize.SMART_BANNER.getHeightInPixels(this)+2;
		// Example: a 1280-pixel-high display with a 100-pixel banner gives 1280 - 102 = 1178.
		screenHeight = dm.heightPixels-banerHeight;
		screenWidth = dm.widthPixels;
		
		// Sizes are fractions of screenHeight so proportions hold on any display, and the int
		// casts truncate. With 1178 the logo is 438 by 365 (from 438.216 and 365.18) and its
		// bottom sits 765 pixels up.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenHeight * 0.372f),(int) (screenHeight * 0.31f));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = (int) (screenHeight * 0.65f);
		logo.setLayoutParams(params);
		
		// With 1178 the card is 630 by 412, with its bottom 341 pixels up.
		params = new RelativeLayout.LayoutParams((int) (screenHeight * 0.5355f),(int) (screenHeight * 0.35f));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = (int) (screenHeight * 0.29f);
		card.setLayoutParams(params);
		
		// This is the only right-aligned piece, and its right margin is 10% of screenWidth. With
		// 1178 it is 282 by 94, 41 pixels above the bottom.
		params = new RelativeLayout.LayoutParams((int) (screenHeight * 0.240f),(int) (screenHeight * 0.080f));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.bottomMargin = (int) (screenHeight * 0.035f);
		params.rightMargin = (int) (screenWidth * 0.1f);
		next.setLayoutParams(params);					
		
		// With 1178 each name image is 537 by 94. The second sits 169 pixels up and the first 270,
		// so the first player's field is above the second's.
		params = new RelativeLayout.LayoutParams((int) (screenHeight * 0.45599997f),(int) (screenHeight * 0.080f));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = (int) (screenHeight * 0.144f);
		secondPlayerName.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams((int) (screenHeight * 0.45599997f),(int) (screenHeight * 0.080f));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = (int) (screenHeight * 0.230f);
		firstPlayerName.setLayoutParams(params);
			
		Typeface font = Typeface.createFromAsset(getAssets(), "font5.ttf");
		txtNext.setTypeface(font);
		// Text size is given in raw pixels as 5% of screenHeight, which is 58.9 for 1178.
		txtNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.05f*screenHeight);
		setListeners();
	}
	
	/*
	 * Setting all listeners.
	 */
	private void setListeners() {
		// Only one sample is loaded, so the first completion callback marks the click sound as
		// ready.
		sp.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				soundLoaded = true;				
			}
		});
		
		next.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean retValue = false;
				Log.d("Touch", ""+ event.getActionMasked());
				// Returning true on ACTION_DOWN is what makes the matching ACTION_UP reach this
				// listener, and the submit happens there. Other actions, such as a move, return
				// false.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					// The image and its label are both shrunk to 90% so they look pressed
					// together.
					clickAnimation(v);
					clickAnimation(txtNext);
					if(soundLoaded) {
						if(preferences.getBoolean("SoundPref", true)) 
							sp.play(button, 1, 1, 0, 0, 1);}
					
					retValue = true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					unClickAnimation(v);
					unClickAnimation(txtNext);
					
					Log.d("Stringi", player1+" "+player2);
					// Only exactly empty strings are rejected; a name made of spaces is kept as
					// entered.
					if(!player1.equals("") && !player2.equals("")) {
						Log.d("Stringi", "true");
						prefEditor.putString("player1", player1);
						prefEditor.putString("player2", player2);
						// Both scores are reset to 0 for the new pair. commit writes
						// synchronously, so the values are stored before SetWords starts.
						prefEditor.putInt("Player1Score", 0);
						prefEditor.putInt("Player2Score", 0);
						prefEditor.commit();
						Intent intent = new Intent(ChooseNames.this, SetWords.class);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}else {
						Log.d("Stringi", "false");
						Toast.makeText(ChooseNames.this, 
								getString(R.string.nonames), Toast.LENGTH_SHORT).show();
					}
					retValue = true;
				}
				return retValue;
			}
		});
		
		player1Name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Copies the full current text on every change, which keeps player1 equal to the
				// field's text.
				player1 = s.toString();
				
			}
		});
		
		player2Name.setOnEditorActionListener(new OnEditorActionListener() {			
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean retValue = false;
	           Log.d("Enter", "Id = "+ actionId);
	           // Accepts several IME action codes so that the keyboard's enter, done, next, or a
	           // plain hardware enter all submit the same way.
	           if (actionId == KeyEvent.KEYCODE_ENTER || actionId==EditorInfo.IME_ACTION_DONE || actionId==EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_NEXT) {
	        	   // A hardware enter calls this on key down and again on key up; only the down submits.
	        	   if (event != null && event.getAction() == KeyEvent.ACTION_UP)
	        		   return true;
	        	   // Same check and stored values as the next image's ACTION_UP branch. Here the
	        	   // click sound plays after SetWords is started, not on press.
	        	   if(!player1.equals("") && !player2.equals("")) {
						Log.d("Stringi", "true");
						prefEditor.putString("player1", player1);
						prefEditor.putString("player2", player2);
						prefEditor.putInt("Player1Score", 0);
						prefEditor.putInt("Player2Score", 0);
						prefEditor.commit();
						Intent intent = new Intent(ChooseNames.this, SetWords.class);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						if(soundLoaded) {
							if(preferences.getBoolean("SoundPref", true)) 
								sp.play(button, 1, 1, 0, 0, 1);}
					}else {
						Log.d("Stringi", "false");
						Toast.makeText(ChooseNames.this, 
								getString(R.string.nonames), Toast.LENGTH_SHORT).show();
					}
	        	  // Returning true marks the action as handled, so the default IME handling for it
	        	  // does not run.
	        	  retValue = true;
	           }
	           return retValue;
	        }
		});
		
		player2Name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the player1 watcher; the submit check needs both strings, so each field
				// has its own watcher.
				player2 = s.toString();
				
			}
		});
	}
	
	/*
	 * Click animation.
	 */
	private void clickAnimation(View v) {
		// Scales from full size to 90% about the view's centre in 40 ms. setFillAfter keeps the
		// view shrunk until unClickAnimation scales it back.
		Animation a = new ScaleAnimation(1, 0.9f, 1, 0.9f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		a.setDuration(40);	
		a.setFillAfter(true);
		v.startAnimation(a);
	}
	
	/*
	 * UnClick animation.
	 */
	private void unClickAnimation(View v) {
		// Reverses clickAnimation, from 90% back to full size about the centre, and the result is
		// kept after the animation ends.
		Animation a = new ScaleAnimation(0.9f, 1, 0.9f, 1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		a.setDuration(40);	
		a.setFillAfter(true);
		v.startAnimation(a);
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// EasyTracker's activityStart and activityStop are paired with onStart and onStop so the
		// analytics library sees when this screen is visible.
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}
	 
	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}
}
