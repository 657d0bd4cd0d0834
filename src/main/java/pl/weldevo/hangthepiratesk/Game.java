/*
 * Runs one round of a hangman-style guessing game: the player taps letter stones in a grid, hits
 * reveal positions of the word and misses raise a counter that advances the gallows picture until
 * the round is lost. onCreate lays out the screen through init and setButtonsPosition, then loads
 * the word either from the launching intent or from stored preferences, as chosen by the FromClass
 * extra kept in openType. The grid listener, givePrompt and setGallow all update the shared
 * counters goodAnswers and wrongAnswers and the stone array imageIDs, and endGame runs once either
 * counter reaches its limit. endGame stores scores in SharedPreferences and shows the end panel,
 * whose buttons start the next activity and finish this one.
 */
package pl.weldevo.hangthepiratesk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;

import java.util.Arrays;
import java.util.Random;

import pl.weldevo.hangthepiratesk.loader.AdName;
import pl.weldevo.hangthepiratesk.loader.LoaderTask;

public class Game extends Activity{

	/**
	 * Every score and word key below lives in this one preferences file; endGame writes the two
	 * player score keys again as literals, so a renamed constant must be matched there.
	 */
	private static final String PREFERENCES_NAME = "myPreferences";
	private static final String PREFERENCES_PLAYER1 = "Player1Score";
	private static final String PREFERENCES_PLAYER2 = "Player2Score";
	
	private TextView category;
	private TextView prompt;
	
	private TextView scoreText;
	private TextView endTitle;
	private TextView endNext;
	private TextView endChange;
	private TextView endBack;
	private TextView endSound;
	private ImageView scoreimage;
	private LinearLayout wordLayout;
	private GridView alphabet;
	private ImageView gallow;
	private ImageView imageCategory;
	private RelativeLayout layoutEndGame;
	private ArrayAdapter<ImageView>adapter;
	
	private ImageView imageNextWord;
	private ImageView imageChangeCategory;
	private ImageView imageBackToMenu;
	private ImageView imageSound;
	
	private RelativeLayout rightLayout;
	
	/**
	 * Characters of the word in order, one per WordsView child of wordLayout, so index i here is
	 * child i there; spaces stay in the array.
	 */
	private Character[] wordChars;
	private String word;
	private String wordCategory;
	
	/**
	 * Sample ids returned by SoundPool.load in init and passed to sp.play; play is only attempted
	 * once soundLoaded is true.
	 */
	private int soundLaugh;
	private int skrzypienie;
	private int button;
	private int kamyk; 
	
	private Typeface tf;
	private int soundCarramba1;
	private int soundCarramba2;
	private int soundCarramba3;
	/**
	 * Category index handed on by the Next Word button so the following round draws from the same
	 * category; it is read from the intent only when openType is 1.
	 */
	private int catInt= 0;
	
	/**
	 * Length of the word including spaces, which is the value goodAnswers must reach for a win.
	 */
	private int wordLength;
	/**
	 * Player 1's result in two-player mode, 1 for a win and 0 otherwise, taken from the User1
	 * extra in mode 4; endGame uses it to choose between a draw and naming a winner.
	 */
	private int user1;
	
	private SoundPool sp;
	/**
	 * Becomes true when the pool reports its first loaded sample; every play call in this class is
	 * skipped until then.
	 */
	private boolean soundLoaded = false;
	/**
	 * Mode read from the FromClass extra: 1 is a single word passed in the intent, 3 is player 1
	 * and 4 is player 2 of a two-player game whose words come from preferences.
	 */
	private int openType;
	/**
	 * Set by endGame to 1 on a win and 0 on a loss; the change-category button hands it to player
	 * 2's round as User1.
	 */
	private int userWin = 0;
	private boolean sound = true;
	private AudioManager audio;
	private SharedPreferences preferences;
	private SharedPreferences.Editor prefEditor;
	/**
	 * True while the quit panel opened by Back is showing, so the next Back closes it.
	 */
	private boolean backOpen = false;
	/**
	 * Set on the first hint; any later hint request only shows a toast.
	 */
	private boolean givedPrompt = false;
	/**
	 * Set when the round is decided; from then on Back no longer toggles the end panel and
	 * givePrompt does not call endGame again.
	 */
	private boolean endgame = false;
	private int volume=1;
	/**
	 * Weighted miss count read by setGallow; each miss adds the difficulty level, so the limit is
	 * reached sooner on harder levels.
	 */
	private int wrongAnswers=0;
	/**
	 * Count of word positions already shown, spaces included; the round is won when it equals
	 * wordLength.
	 */
	private int goodAnswers=0;
	/**
	 * Difficulty level from the Difficult preference, defaulting to 1; it weights misses, sets the
	 * hint count and is part of the per-category score keys.
	 */
	private int difficulty = 0;
	
	/**
	 * Usable screen height in pixels, the display height minus the banner strip, set in
	 * setButtonsPosition and used as the base for most view sizes, including the grid cells.
	 */
	int screenHeight;
	int screenWidth;
	
	private LoaderTask loaderTask;
	
	/**
	 * Option menu ids, starting at Menu.FIRST so the three items get consecutive values.
	 */
	public static final int MENU_SETTINGS = Menu.FIRST;
	public static final int MENU_ABOUT = Menu.FIRST+1;
	public static final int MENU_MORE_APPS = Menu.FIRST+2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logs free and maximum heap in units of 100000 bytes; for example a 64000000-byte maximum
		// heap logs as 640.
		Log.d("Maniak", "Memory " + (Runtime.getRuntime().maxMemory()-Runtime.getRuntime().totalMemory())/100000 + " / " + Runtime.getRuntime().maxMemory()/100000);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_layout);
		
		// Makes the hardware volume keys control the music stream, the same stream the SoundPool
		// plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// init must run before the word is read, since analizeWord adds views to wordLayout and
		// cases 3 and 4 read preferences, both of which init sets up.
		init();
		
		Bundle bundle = getIntent().getExtras();
		openType = bundle.getInt("FromClass");
		
		// Mode 1 takes the word, category label and category index from the intent; modes 3 and 4
		// read the word stored under word1 or word2 and label the screen with that player's name
		// in place of the category.
		switch (openType) {
		case 1:
			word = bundle.getString("word");
			wordCategory = bundle.getString("category");
			category.setText(wordCategory);
			catInt = bundle.getInt("catInt");
			analizeWord();
			break;
		case 2:
			
			break;
		case 3:
			word = preferences.getString("word1", "Word");
			wordCategory = preferences.getString("category1", "category");
			category.setText(preferences.getString("player1", "Player 1"));
			analizeWord();
			break;

		case 4:
			// Player 1's outcome travels in the intent because player 1's Game has already
			// finished when this round starts.
			user1 = bundle.getInt("User1");
			word = preferences.getString("word2", "Word");
			wordCategory = preferences.getString("category2", "category");
			category.setText(preferences.getString("player2", "Player 2"));
			analizeWord();
			break;
			
		// Unknown modes show an error toast and close the activity.
		default:
			Toast.makeText(this, getString(R.string.wordProblem), Toast.LENGTH_LONG).show();
			finish();
			break;
		}
		// setScore reads openType from the intent again, so it shows the right kind of score
		// whichever case ran above.
		setScore();
		
	}

	/**
	 * Builds wordChars and counts spaces as already found, since no stone matches a space. For
	 * "SEA DOG", wordLength is 7 and goodAnswers starts at 1, so six revealed letters win.
	 */
	private void analizeWord() {
		wordLength = word.length();
		wordChars = new Character[wordLength];

		for (int i = 0; i < wordLength; i++) {
			wordChars[i]=word.charAt(i);
			if (wordChars[i] == ' ') {
				goodAnswers++;
			}
		}
		setLetters();
	}
	/**
	 * Adds one WordsView per character with the flag false; true is passed everywhere a letter is
	 * shown, so here every position starts hidden.
	 */
	private void setLetters() {
		for (int i = 0; i < wordLength; i++) {
			WordsView tmp = new WordsView(Game.this,String.valueOf(wordChars[i]),wordLength,false);
			wordLayout.addView(tmp.getView());
		}
	}
	/**
	 * Replaces each child in place, removing index i and inserting at the same index, so the
	 * positions in wordLayout stay matched to wordChars.
	 */
	private void showWord(){
		for (int i = 0; i < wordLength; i++) {
			wordLayout.removeViewAt(i);
			WordsView tmp = new WordsView(Game.this,String.valueOf(wordChars[i]),wordLength,true);
			wordLayout.addView(tmp.getView(), i);
		}
	}

	/**
	 * Loads preferences and difficulty, binds views, queues every sound for loading and ends with
	 * setButtonsPosition, which also installs the listeners, so all view fields are bound before
	 * any listener can fire.
	 */
	private void init() {
		preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		prefEditor = preferences.edit();
		difficulty = preferences.getInt("Difficult", 1);
		
		gallow = (ImageView)findViewById(R.id.imageSzubienica);
		
		rightLayout = (RelativeLayout)findViewById(R.id.rightLayout);
		
		wordLayout = (LinearLayout)findViewById(R.id.wordLayout);
		alphabet = (GridView)findViewById(R.id.gridViewAlfabet);
		alphabet.setAdapter(new ImageAdapter(this));
		category = (TextView)findViewById(R.id.textCategory);
		prompt = (TextView)findViewById(R.id.textPrompt);
		scoreimage = (ImageView)findViewById(R.id.imageScore);
		imageCategory = (ImageView)findViewById(R.id.imagekategoria);
		
		// A pool of one stream, so at most one sound plays at a time.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundLaugh = sp.load(this, R.raw.laugh, 1);
		soundCarramba1 = sp.load(this,R.raw.carramba1, 1);
		soundCarramba2 = sp.load(this,R.raw.carramba2, 1);
		soundCarramba3 = sp.load(this,R.raw.carramba3, 1);
		kamyk = sp.load(this,R.raw.kamyk, 1);
		skrzypienie = sp.load(this,R.raw.skrzypienie, 1);
		button = sp.load(this, R.raw.button, 1);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		tf = Typeface
				.createFromAsset(getAssets(), "font5.ttf");
		
		layoutEndGame = (RelativeLayout)findViewById(R.id.endgameLayout);
		imageNextWord = (ImageView)findViewById(R.id.imageNextWord);
		imageChangeCategory = (ImageView)findViewById(R.id.imageChangeCategory);
		imageBackToMenu = (ImageView)findViewById(R.id.imageBackToMenu);
		imageSound = (ImageView)findViewById(R.id.imagesound);
		endTitle = (TextView)findViewById(R.id.endGameText);
		endNext = (TextView)findViewById(R.id.textNextWord);
		endChange = (TextView)findViewById(R.id.textChangeCategory);
		endBack = (TextView)findViewById(R.id.textBackToMenu);
		endSound = (TextView)findViewById(R.id.textsound);
		scoreText = (TextView)findViewById(R.id.textScore);
		
		setButtonsPosition();
	}
	/**
	 * Shows a two-number score: in two-player modes the points of player 1 and player 2, otherwise
	 * wins over games played for the current category at the current difficulty.
	 */
	private void setScore(){
		preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		openType = getIntent().getExtras().getInt("FromClass");
		Log.d("Wynik", "Opentype: " + openType);
		if(openType == 3 || openType == 4){
			int user1 = preferences.getInt(PREFERENCES_PLAYER1, 0);
			int user2 = preferences.getInt(PREFERENCES_PLAYER2, 0);
			scoreText.setText(user1 + "/" +  user2);
		}else{		
			// Per-category keys join category, difficulty and suffix; for category "Ships" at
			// difficulty 2 the keys are "Ships2Win" and "Ships2AllGames". endGame writes the same
			// keys.
			int win = preferences.getInt(wordCategory + difficulty + "Win", 0);
			int allGames = preferences.getInt(wordCategory + difficulty + "AllGames", 0);
			Log.d("Wynik", win+"/"+allGames);
			scoreText.setText(win + "/" +  allGames);		
		}

		scoreText.requestLayout();
	}

	@Override
	protected void onResume() {
		Log.d("Maniak", "onReume");
		// The extra 2 pixels match the banner strip subtracted in setButtonsPosition, so the ad
		// area and the computed layout agree.
		int adMobHeight = AdSize.SMART_BANNER.getHeightInPixels(this) + 2;
		RelativeLayout adsLayout = (RelativeLayout)findViewById(R.id.adsLayout);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				adMobHeight);
		adsLayout.setGravity(Gravity.TOP);
		adsLayout.setLayoutParams(layoutParams2);
		
		// The shared LoaderTask is asked for a full-screen ad on every resume and then resumes the
		// banner inside adsLayout.
		loaderTask = LoaderTask.getInstance(this);
		loaderTask.showFullScreenAd(AdName.FULL);
		loaderTask.onBannerAdResume((RelativeLayout)findViewById(R.id.adsLayout), AdName.BANNER);
		super.onResume();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// On regaining focus, for example after returning from SoundsSettings, restarts the
		// background music owned by MainActivity if the music preference is on and refreshes the
		// sound icon, so a setting changed elsewhere shows here.
		if (hasFocus) {
			if (MainActivity.bcgSound != null)
				if (preferences != null)
					if (!MainActivity.bcgSound.isPlaying())
						if (preferences.getBoolean("MusicPref", true)) {
							MainActivity.bcgSound.start();
						}
			if (preferences.getBoolean("MusicPref", true)) {
				imageSound.setImageResource(R.drawable.musicon);
				sound = true;
			} else {
				imageSound.setImageResource(R.drawable.musicoff);
				sound = false;
			}

		}

		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	protected void onPause() {
		// Pauses the shared background music while this screen is not in front;
		// onWindowFocusChanged starts it again.
		if (MainActivity.bcgSound.isPlaying()) {
			MainActivity.bcgSound.pause();
		}
		loaderTask.onBannerAdPause(AdName.BANNER);
		super.onPause();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SETTINGS, 0, getString(R.string.sounds)).setIcon(
				android.R.drawable.ic_menu_preferences);
		menu.add(0, MENU_ABOUT, 0, getString(R.string.about)).setIcon(
				android.R.drawable.ic_menu_info_details);
		menu.add(0, MENU_MORE_APPS, 0, getString(R.string.more_apps));
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case MENU_SETTINGS:
			Intent iSettings = new Intent(this, SoundsSettings.class);
			startActivity(iSettings);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case MENU_ABOUT:
			Intent iAbout = new Intent(this, About.class);
			startActivity(iAbout);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case MENU_MORE_APPS:
			// Plays the click only once samples are loaded and the sound preference is on; the
			// same two checks guard every play call in this class.
			if (soundLoaded)
				if (preferences.getBoolean("SoundPref", true)) {
					sp.play(button, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			// If no app can open the link, startActivity throws ActivityNotFoundException and a
			// short toast is shown instead.
			String url = getString(R.string.app_url);
			Intent application = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse(url);
			application.setData(u);
			try {
				startActivity(application);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getBaseContext(),
						getString(R.string.msg_browsernotfound),
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			result = false;
			break;
		}
		return result;
	}
	@Override
	public void onBackPressed() {

		// In two-player rounds the quit panel has no next-word choice; its change button reads
		// Next Player and, through its listener, moves on to player 2 or back to word entry.
		if ((openType == 3 || openType == 4) && !endgame) {

			imageNextWord.setVisibility(View.INVISIBLE);
			endNext.setVisibility(View.INVISIBLE);
			endChange.setText(getString(R.string.nextPalyer));
		}
		// Back first opens the end panel as a quit dialog; a second Back closes it again. Once the
		// game has ended, the panel stays with its result.
		if (!backOpen && !endgame) {
			layoutEndGame.setVisibility(View.VISIBLE);
			alphabet.setVisibility(View.GONE);
			endTitle.setText(getString(R.string.closethist));
			backOpen = true;
		}

		else {
			if (!endgame) {
				layoutEndGame.setVisibility(View.GONE);
				alphabet.setVisibility(View.VISIBLE);
				backOpen = false;
			}
		}

	}
	/**
	 * Sizes and places views as fractions of screenHeight or screenWidth so the layout scales with
	 * the display. With a 1280-pixel-high display and a 102-pixel banner strip, screenHeight is
	 * 1178 and the gallows image becomes 275 by 353 pixels.
	 */
	private void setButtonsPosition() {

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		int adHeight = AdSize.SMART_BANNER.getHeightInPixels(this) + 2;
		
		screenHeight = metrics.heightPixels - (adHeight);
		screenWidth = metrics.widthPixels;
		
		RelativeLayout.LayoutParams gallowParams = new RelativeLayout.LayoutParams(
				(int) (0.234f * screenHeight), (int) (0.3f * screenHeight));
		gallowParams.addRule(RelativeLayout.ALIGN_LEFT);
		gallowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		gallowParams.leftMargin = (int) (screenWidth * 0.046f);
		gallowParams.topMargin = (int) (screenHeight * 0.032f);
		gallow.setLayoutParams(gallowParams);

		RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(
				(int) (0.38f * screenWidth), (int) (0.532f * screenWidth));
		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rightLayoutParams.rightMargin = (int) (screenWidth * 0.03f);
		rightLayoutParams.topMargin = (int) (screenHeight * 0.027f);
		rightLayout.setLayoutParams(rightLayoutParams);

		RelativeLayout.LayoutParams wordLayoutParams = new RelativeLayout.LayoutParams(
				(int) (screenWidth - (screenWidth * 0.1f)),
				(int) (0.09f * screenHeight));
		wordLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		wordLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		wordLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
		wordLayoutParams.leftMargin = (int) (screenWidth * 0.05f);
		wordLayoutParams.rightMargin = (int) (screenWidth * 0.05f);
		wordLayoutParams.topMargin = (int) (screenHeight * 0.365f);
		wordLayout.setLayoutParams(wordLayoutParams);

		RelativeLayout.LayoutParams alphabetParams = new RelativeLayout.LayoutParams(
				(int) (0.9f * screenWidth), (int) (0.4f * screenHeight));
		alphabetParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		alphabetParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		alphabetParams.addRule(RelativeLayout.ALIGN_BOTTOM);
		alphabetParams.leftMargin = (int) (screenWidth * 0.06f);
		alphabetParams.rightMargin = (int) (screenWidth * 0.06f);
		alphabetParams.topMargin = (int) (screenHeight * 0.47f);
		alphabet.setLayoutParams(alphabetParams);
		// The end panel occupies the same region below the word as the alphabet grid because the
		// two are shown alternately.
		layoutEndGame.setLayoutParams(alphabetParams);
		
		RelativeLayout.LayoutParams alphabetParams_short = new RelativeLayout.LayoutParams(
				(int) (0.95f * screenWidth), (int) (0.42f * screenHeight));
		alphabetParams_short.addRule(RelativeLayout.CENTER_HORIZONTAL);
		alphabetParams_short.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		alphabetParams_short.addRule(RelativeLayout.ALIGN_BOTTOM);
		alphabetParams_short.topMargin = (int) (screenHeight * 0.47f);
		alphabet.setLayoutParams(alphabetParams_short);
		
		RelativeLayout.LayoutParams endgameLayoutParams = new RelativeLayout.LayoutParams(
				(int) (0.95f * screenWidth), (int) (0.4f * screenHeight));
		endgameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		endgameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		endgameLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
		endgameLayoutParams.topMargin = (int) (screenHeight * 0.47f);
		layoutEndGame.setLayoutParams(endgameLayoutParams);


		RelativeLayout.LayoutParams textEndGameParams = new RelativeLayout.LayoutParams(
				(int) (0.8f * screenWidth), (int) (0.065f * screenHeight));
		textEndGameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textEndGameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		textEndGameParams.topMargin = (int) (screenHeight * 0.025f);
		endTitle.setLayoutParams(textEndGameParams);
		endTitle.setTypeface(tf);
		// Text sizes are given in raw pixels from screenHeight so text keeps the same proportion
		// to the images on any screen density.
		endTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.06f * screenHeight);

		RelativeLayout.LayoutParams nexWordParams = new RelativeLayout.LayoutParams(
				(int) (0.45f * screenWidth), (int) (screenHeight * 0.100f));
		nexWordParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		nexWordParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nexWordParams.bottomMargin = (int) (screenHeight * 0.2f);
		nexWordParams.rightMargin = (int) (screenWidth * 0.088f);
		imageNextWord.setLayoutParams(nexWordParams);
		endNext.setTypeface(tf);
		endNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03f);

		RelativeLayout.LayoutParams changeCategoryParams = new RelativeLayout.LayoutParams(
				(int) (0.45f * screenWidth), (int) (screenHeight * 0.100f));
		changeCategoryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		changeCategoryParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		changeCategoryParams.bottomMargin = (int) (screenHeight * 0.11f);
		changeCategoryParams.rightMargin = (int) (screenWidth * 0.088f);
		imageChangeCategory.setLayoutParams(changeCategoryParams);
		endChange.setTypeface(tf);
		endChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03f);

		RelativeLayout.LayoutParams backToMenuParams = new RelativeLayout.LayoutParams(
				(int) (0.45f * screenWidth), (int) (screenHeight * 0.100f));
		backToMenuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backToMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		backToMenuParams.bottomMargin = (int) (screenHeight * 0.02f);
		backToMenuParams.rightMargin = (int) (screenWidth * 0.088f);
		imageBackToMenu.setLayoutParams(backToMenuParams);
		endBack.setTypeface(tf);
		endBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03f);

		RelativeLayout.LayoutParams categoryParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (0.1f * screenHeight));
		categoryParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		categoryParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		imageCategory.setLayoutParams(categoryParams);

		category.setTypeface(tf);
		category.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.04f * screenHeight);

		prompt.setTypeface(tf);
		prompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.04f * screenHeight);
		prompt.setText(getString(R.string.prompt));

		RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (0.08f * screenHeight));
		scoreParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		scoreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		scoreParams.topMargin = (int) (screenHeight * 0.08f);
		scoreimage.setLayoutParams(scoreParams);

		scoreText.setTypeface(tf);
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.03f);

		RelativeLayout.LayoutParams promptParams = new RelativeLayout.LayoutParams(
				(int) (0.45f * screenWidth), (int) (screenHeight * 0.100f));
		promptParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		promptParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		promptParams.topMargin = (int) (screenHeight * 0.16f);
		prompt.setLayoutParams(promptParams);
		prompt.setVisibility(View.GONE);

		RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams(
				(int) (0.19f * screenWidth), (int) (0.19f * screenWidth));
		soundParams.addRule(RelativeLayout.CENTER_VERTICAL);
		soundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		soundParams.leftMargin = (int) (screenWidth * 0.120f);
		imageSound.setLayoutParams(soundParams);
		// Sets the icon and the sound flag from the music preference; onWindowFocusChanged repeats
		// this on each return so the two stay in step.
		if (preferences.getBoolean("MusicPref", true)) {
			imageSound.setImageResource(R.drawable.musicon);
			sound = true;
		} else {
			imageSound.setImageResource(R.drawable.musicoff);
			sound = false;
		}
		endSound.setTypeface(tf);
		endSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.025f * screenHeight);

		// Called last so listeners are attached only after every view they touch has its layout.
		setListeners();
	}
	private void setListeners() {

		sp.setOnLoadCompleteListener(new OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				soundLoaded = true;
			}
		});

		// Each tap shakes the stone and plays the stone sound; only a stone that is neither grey
		// nor red then counts as a guess, so tapping a tried stone again changes nothing.
		alphabet.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
				moveRock(v);
				
				if (soundLoaded)
					if (preferences.getBoolean("SoundPref", true)) {
						sp.play(kamyk, 1.0f, 1.0f, 0, 0, 1.0f);
					}

				boolean hit = false;

				if (imageIDs[position] != R.drawable.kamykczerwony
						&& imageIDs[position] != R.drawable.kamykszary) {

					RelativeLayout tmp_layout = ((RelativeLayout) parent
							.getChildAt(position));
					// Child 1 of the cell is the TextView added second in ImageAdapter.getView;
					// changing that order would break this cast.
					TextView letter_text = (TextView) tmp_layout.getChildAt(1);
					String letter_string = letter_text.getText().toString();
					char letter = letter_string.charAt(0);

					for (int i = 0; i < wordLength; i++) {
						// Grid letters are uppercase, so each word character is uppercased before
						// comparison; every matching position is revealed, one WordsView at a
						// time.
						if (letter == Character.toUpperCase(wordChars[i])) {
							hit = true;
							WordsView tmp = new WordsView(Game.this,
									letter_string, wordLength, true);
							wordLayout.removeViewAt(i);
							wordLayout.addView(tmp.getView(), i);
							// The stone turns grey and the grid is rebuilt with a new adapter so
							// getView redraws all cells from imageIDs.
							imageIDs[position] = R.drawable.kamykszary;
							alphabet.setAdapter(new ImageAdapter(Game.this));
							goodAnswers++;
							// goodAnswers grows once per matched position, so with repeated
							// letters the win test can pass partway through the loop; it equals
							// wordLength at most once, so endGame runs at most once here.
							if (goodAnswers == wordLength) {
								endgame = true;
								endGame(true);
							}
						}
					}
					// A miss turns the stone red, plays the creaking sound and adds the difficulty
					// weight before the gallows image is updated.
					if (hit == false) {
						imageIDs[position] = R.drawable.kamykczerwony;
						alphabet.setAdapter(new ImageAdapter(Game.this));
						if (soundLoaded)
							if (preferences.getBoolean("SoundPref", true)) {
								sp.play(skrzypienie, 1.0f, 1.0f, 0, 0, 1.0f);
							}
						// With difficulty 3 a miss adds 3, so four misses take wrongAnswers
						// through 3, 6 and 9 to 12, which setGallow treats as a loss.
						switch (difficulty) {
						case 1:
							wrongAnswers++;
							break;
						case 2:
							wrongAnswers+=2;
							break;	
						case 3: 
							wrongAnswers+=3;
							break;
						default:
							wrongAnswers++;
							break;
						}
						setGallow();
					}
				}
			}
		});

		prompt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down scales the button and plays the click; the action runs only on up, so each
				// button acts once per tap. Returning true on down keeps the later up event coming
				// to this listener.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					clickAnimation(prompt);
					if (soundLoaded)
						if (preferences.getBoolean("SoundPref", true)) {
							sp.play(button, 1.0f, 1.0f, 0, 0, 1.0f);
						}
					return true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					unClickAnimation(v);
					unClickAnimation(prompt);
					givePrompt();
					return true;
				}
				return false;
			}
		});

		imageNextWord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					clickAnimation(endNext);
					if (soundLoaded)
						if (preferences.getBoolean("SoundPref", true)) {
							sp.play(button, 1.0f, 1.0f, 0, 0, 1.0f);
						}
					return true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					unClickAnimation(v);
					unClickAnimation(endNext);
					String word = null;
					// When the label shows the random-category string, a category from 0 to 8 is
					// drawn for each new word, since nextInt(9) never returns 9; otherwise the
					// stored catInt is used.
					if(category.getText().equals(getString(R.string.category10))){
						Random generator = new Random();
						int randomint = generator.nextInt(9);
						word = Words.getFromCategory(randomint);
						
					}else word = Words.getFromCategory(catInt);
				
					Intent gameActivity = new Intent(Game.this, Game.class);
					gameActivity.putExtra("FromClass", 1);
					// The current label is passed on, so a random-category round keeps the random
					// label and the next round stays random too.
					gameActivity.putExtra("category",
							category.getText());
					gameActivity.putExtra("word", word);
					gameActivity.putExtra("catInt", catInt);
					Log.d("Maniak", "word: " + word );
					startActivity(gameActivity);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					loaderTask.showFullScreenAd(AdName.FULL);
					// This Game finishes right after starting the next one, so finished rounds do
					// not pile up on the back stack.
					finish();
					return true;
				}
				return false;
			}
		});

		imageChangeCategory.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					clickAnimation(endChange);
					if (soundLoaded)
						if (preferences.getBoolean("SoundPref", true)) {
							sp.play(button, 1.0f, 1.0f, 0, 0, 1.0f);
						}
					return true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					unClickAnimation(v);
					unClickAnimation(endChange);
					
					// Mode 3 starts player 2's round as mode 4 with player 1's result; mode 4
					// returns to word entry for a new two-player game; any other mode goes to
					// category choice.
					if (openType == 3) {
						Intent player2 = new Intent(Game.this,
								Game.class);
						player2.putExtra("FromClass", 4);
						player2.putExtra("User1", userWin);
						startActivity(player2);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
						finish();
					} else if (openType == 4) {
						Intent setWords = new Intent(Game.this,
								SetWords.class);
						startActivity(setWords);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
						finish();
					} else {
						Intent category = new Intent(Game.this,
								Category.class);
						startActivity(category);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
						finish();
					}
					return true;
				}
				return false;
			}
		});

		imageBackToMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					clickAnimation(v);
					clickAnimation(endBack);
					if (soundLoaded)
						if (preferences.getBoolean("SoundPref", true)) {
							sp.play(button, 1.0f, 1.0f, 0, 0, 1.0f);
						}

					return true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					unClickAnimation(v);
					unClickAnimation(endBack);

					Intent main = new Intent(Game.this,
							MainActivity.class);
					// Clears the task so MainActivity starts with nothing below it, and Back from
					// the menu does not return to a game.
					main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(main);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					finish();
					return true;
				}
				return false;
			}
		});

		imageSound.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

					clickAnimation(v);
					if (soundLoaded)
						if (preferences.getBoolean("SoundPref", true)) {
							sp.play(button, 1.0f, 1.0f, 0, 0, 1.0f);
						}
					return true;
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					// Opens sound settings; the icon here is updated when focus returns.
					Intent sound = new Intent(Game.this,
							SoundsSettings.class);
					startActivity(sound);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					unClickAnimation(v);
					return true;
				}
				return false;

			}

		});
		sp.setOnLoadCompleteListener(new OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				soundLoaded = true;
			}
		});
	}
	/**
	 * Gives one hint per round by showing random positions of the word. The number of positions
	 * depends on word length and difficulty; each picked position also reveals every other untried
	 * position with the same letter and greys that letter's stone.
	 */
	private void givePrompt() {

		boolean promptgiven = false;
		if (givedPrompt) {

			Toast.makeText(this, getString(R.string.nomoreprompt),
					Toast.LENGTH_SHORT).show();
		} else {
			givedPrompt = true;
			// Words shorter than 6 characters get one position whatever the difficulty.
			if (wordLength < 6) {
				Random generator = new Random();
				// nextInt(wordLength) gives 0 to wordLength-1, so a space can be picked; it is
				// shown but not counted, since untried is false for a space.
				int randomint = generator.nextInt(wordLength);
				WordsView tmp = new WordsView(Game.this,
						String.valueOf(wordChars[randomint]), wordLength, true);
				wordLayout.removeViewAt(randomint);
				wordLayout.addView(tmp.getView(), randomint);
				// untried is checked before the stone is greyed in the loop below; that order
				// makes the first reveal of a letter count and any later reveal of it not count.
				if (untried(wordChars[randomint]))
					goodAnswers++;
				promptgiven = true;
				int i;
				// Skips the picked position, already counted above, and counts only positions
				// whose letter is still untried, comparing in uppercase.
				for (i = 0; i < wordLength; i++) {
					if (i != randomint && untried(wordChars[i]) && String.valueOf(wordChars[i]).toUpperCase().equals(String
							.valueOf(wordChars[randomint]).toUpperCase())) {
						WordsView tmp1 = new WordsView(Game.this,
								String.valueOf(wordChars[randomint]),
								wordLength, true);
						wordLayout.removeViewAt(i);
						wordLayout.addView(tmp1.getView(), i);
						goodAnswers++;
					}

				}

				// Greys the stone of the revealed letter so it can no longer be guessed, and
				// rebuilds the grid to show it.
				for (i = 0; i < letters.length; i++) {
					if (letters[i].equals(String.valueOf(wordChars[randomint])
							.toUpperCase())) {
						imageIDs[i] = R.drawable.kamykszary;
						alphabet.setAdapter(new ImageAdapter(Game.this));
					}
				}

			} else if (wordLength >= 6 && wordLength <= 12) {
				// Words of 6 to 12 characters get 3, 2 or 1 positions for difficulty 1, 2 or 3;
				// any other difficulty value leaves the count at 0.
				int podpowiedzi = 0;
				
				if (difficulty == 1) {
					podpowiedzi = 3;
				} else if (difficulty == 2) {
					podpowiedzi = 2;
				}
				if (difficulty == 3) {
					podpowiedzi = 1;
				}
				// Positions are drawn independently, so the same position can be picked more than
				// once; a letter already shown, or a space, counts no more.
				for (int j = 0; j < podpowiedzi; j++) {
					Random generator = new Random();
					int randomint = generator.nextInt(wordLength);
					WordsView tmp = new WordsView(Game.this,
							String.valueOf(wordChars[randomint]), wordLength,
							true);
					wordLayout.removeViewAt(randomint);
					wordLayout.addView(tmp.getView(), randomint);
					// For "BANANA" at difficulty 1 with picks 1, 3 and 0: pick 1 counts A at
					// positions 1, 3 and 5, taking goodAnswers from 0 to 3 and greying the A
					// stone; pick 3 finds A no longer untried and adds nothing; pick 0 adds 1 for
					// B, giving 4.
					if (untried(wordChars[randomint]))
						goodAnswers++;
					promptgiven = true;

					int i;

					for (i = 0; i < wordLength; i++) {
						if (i != randomint && untried(wordChars[i]) && String.valueOf(wordChars[i]).toUpperCase().equals(String
								.valueOf(wordChars[randomint]).toUpperCase())) {
							WordsView tmp1 = new WordsView(Game.this,
									String.valueOf(wordChars[randomint]),
									wordLength, true);
							wordLayout.removeViewAt(i);
							wordLayout.addView(tmp1.getView(), i);
							goodAnswers++;
						}

					}
					for (i = 0; i < letters.length; i++) {
						if (letters[i].equals(String.valueOf(wordChars[randomint])
								.toUpperCase() )) {
							imageIDs[i] = R.drawable.kamykszary;
							alphabet.setAdapter(new ImageAdapter(Game.this));
						}
					}
				}
			} else if (wordLength > 12) {

				// Words longer than 12 characters get 4, 3 or 2 positions for difficulty 1, 2 or
				// 3.
				int podpowiedzi = 0;
				if (difficulty == 1) {
					podpowiedzi = 4;
				} else if (difficulty == 2) {
					podpowiedzi = 3;
				}
				if (difficulty == 3) {
					podpowiedzi = 2;
				}
				for (int j = 0; j < podpowiedzi; j++) {
					Random generator = new Random();
					int randomint = generator.nextInt(wordLength);
					WordsView tmp = new WordsView(Game.this,
							String.valueOf(wordChars[randomint]), wordLength,
							true);
					wordLayout.removeViewAt(randomint);
					wordLayout.addView(tmp.getView(), randomint);
					if (untried(wordChars[randomint]))
						goodAnswers++;
					promptgiven = true;

					int i;

					for (i = 0; i < wordLength; i++) {
						if (i != randomint && untried(wordChars[i]) && String.valueOf(wordChars[i]).toUpperCase().equals(String
								.valueOf(wordChars[randomint]).toUpperCase())) {
							WordsView tmp1 = new WordsView(Game.this,
									String.valueOf(wordChars[randomint]),
									wordLength, true);
							wordLayout.removeViewAt(i);
							wordLayout.addView(tmp1.getView(), i);
							goodAnswers++;
						}

					}
					for (i = 0; i < letters.length; i++) {
						if (letters[i].equals(String.valueOf(wordChars[randomint])
								.toUpperCase())) {
							imageIDs[i] = R.drawable.kamykszary;
							alphabet.setAdapter(new ImageAdapter(Game.this));
						}
					}
				}
			}

			// A hint that reveals the last hidden letters wins, as a guess does.
			if (!endgame && goodAnswers == wordLength) {
				endgame = true;
				endGame(true);
			}

			// Every branch that reveals sets promptgiven, so it stays false only when the hint
			// count came out as 0.
			if (promptgiven == false) {
				Toast.makeText(this, getString(R.string.toolatefortip),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/** True while the letter's stone is untried, so the letter is still hidden; a space has no stone. */
	private boolean untried(char letter) {
		int stone = Arrays.asList(letters).indexOf(String.valueOf(letter).toUpperCase());
		return stone >= 0 && imageIDs[stone] == R.drawable.kamykbialy;
	}

	private void setGallow() {
		// Picks the gallows image for the weighted miss count. At 11 the last image is shown and
		// the round is lost; 12 is where difficulties 2 and 3 land, and it ends the round without
		// changing the image here, since endGame sets the loss image.
		switch (wrongAnswers) {
		case 0:
			gallow.setImageResource(R.drawable.podest1);
			break;
		case 1:
			gallow.setImageResource(R.drawable.podest2);
			break;
		case 2:
			gallow.setImageResource(R.drawable.podest3);
			break;
		case 3:
			gallow.setImageResource(R.drawable.podest4);
			break;
		case 4:
			gallow.setImageResource(R.drawable.podest5);
			break;
		case 5:
			gallow.setImageResource(R.drawable.podest6);
			break;
		case 6:
			gallow.setImageResource(R.drawable.podest7);
			break;
		case 7:
			gallow.setImageResource(R.drawable.podest8);
			break;
		case 8:
			gallow.setImageResource(R.drawable.podest9);
			break;
		case 9:
			gallow.setImageResource(R.drawable.podest10);
			break;
		case 10:
			gallow.setImageResource(R.drawable.podest11);
			break;
		case 11:
			gallow.setImageResource(R.drawable.podest12);
			endgame = true;
			endGame(false);
			break;
		case 12:
			endgame = true;
			endGame(false);
			break;

		default:
			break;
		}
	}
	/**
	 * Settles a round: plays a sound, updates stored scores, sets the picture and title, commits
	 * preferences, refreshes the score text and shows the end panel with the buttons that fit the
	 * mode.
	 */
	private void endGame(boolean iswin) {

		if (iswin) {

			if (soundLoaded)
				if (preferences.getBoolean("SoundPref", true)) {
					sp.play(soundLaugh, 1.0f, 1.0f, 0, 0, 1.0f);
				}

			userWin = 1;

			// In two-player modes a win adds a point to that player's total; a single round raises
			// both the category's win and game counts.
			if (openType == 3) {
				int points = preferences.getInt("Player1Score", 0);
				points++;
				prefEditor.putInt("Player1Score", points);
			} else if (openType == 4) {
				int points = preferences.getInt("Player2Score", 0);
				points++;
				prefEditor.putInt("Player2Score", points);
				// Player 1 won as well, so both players guessed their words and the game is a
				// draw.
				if (user1 == 1) {
					endTitle.setText(getString(R.string.draw));
				} else {
					endTitle.setText(preferences.getString("player2", "Player 2")
							+ " " + getString(R.string.winUser));
				}
			} else {
				int win = preferences.getInt(wordCategory + difficulty + "Win", 0);
				int allGames = preferences.getInt(wordCategory + difficulty + "AllGames", 0);
				win++;
				allGames++;
				prefEditor.putInt(wordCategory + difficulty + "Win", win);
				prefEditor.putInt(wordCategory + difficulty + "AllGames", allGames);
			}
			gallow.setImageResource(R.drawable.poof);

			// The Handler posts to the main thread, swapping the burst image for the win image
			// after 3500 ms.
			Handler h = new Handler();
			h.postDelayed(new Runnable() {

				@Override
				public void run() {
					gallow.setImageResource(R.drawable.win);

				}
			}, 3500);

			// Mode 4 has already set its draw or winner title above.
			if (openType != 4) {
				endTitle.setText(getString(R.string.youwin));
			}

		} else {
			userWin = 0;
			// A loss raises only the game count for the category and difficulty, in every mode, so
			// the shown win ratio falls.
			int allGames = preferences.getInt(wordCategory + difficulty + "AllGames", 0);
			allGames++;
			prefEditor.putInt(wordCategory+difficulty + "AllGames", allGames);
			
			gallow.setImageResource(R.drawable.loose);
			
			// Player 2 lost: if player 1 won, player 1 is named winner; if both lost, the game is
			// a draw.
			if(openType == 4){
				if (user1 == 1){
					endTitle.setText(preferences.getString("player1", "Player 1")
							+" " + getString(R.string.winUser));
				}else{
					endTitle.setText(getString(R.string.draw));
				}
			} else endTitle.setText(getString(R.string.youloose));
			// Reveals the whole word so the player sees the answer.
			showWord();
			
			if (soundLoaded && preferences.getBoolean("SoundPref", true)) {
				imageSound.setImageResource(sound ? R.drawable.musicon : R.drawable.musicoff);
				Random generator = new Random();
				// Picks one of the three exclamation sounds at random.
				int car = generator.nextInt(3);
				
				switch (car) {
				case 0:
					sp.play(soundCarramba1, 1.0f, 1.0f, 0, 0, 1.0f);
					break;
				case 1:
					sp.play(soundCarramba2, 1.0f, 1.0f, 0, 0, 1.0f);
					break;
				case 2:
					sp.play(soundCarramba3, 1.0f, 1.0f, 0, 0, 1.0f);
					break;
				default:
					sp.play(soundLaugh, 1.0f, 1.0f, 0, 0, 1.0f);
					break;
				}
			} else {
				imageSound.setImageResource(sound ? R.drawable.musicon : R.drawable.musicoff);
			}
		}
		
		// commit writes all the puts above before setScore reads them back, so the score shown
		// already includes this round.
		prefEditor.commit();
		setScore();
		
		// Player 1's panel keeps only the next-player button, so player 1 cannot leave before
		// player 2 plays.
		if (openType == 3) {
			imageNextWord.setVisibility(View.INVISIBLE);
			endNext.setVisibility(View.INVISIBLE);
			endBack.setVisibility(View.INVISIBLE);
			imageBackToMenu.setVisibility(View.INVISIBLE);

			endChange.setText(getString(R.string.nextPalyer));
			layoutEndGame.setVisibility(View.VISIBLE);
			alphabet.setVisibility(View.GONE);
		}
		// Player 2's panel offers a new game in place of the next word.
		if (openType == 4) {
			imageNextWord.setVisibility(View.INVISIBLE);
			endNext.setVisibility(View.INVISIBLE);

			endChange.setText(getString(R.string.nextgame));
			layoutEndGame.setVisibility(View.VISIBLE);
			alphabet.setVisibility(View.GONE);
		} else {
			layoutEndGame.setVisibility(View.VISIBLE);
			alphabet.setVisibility(View.GONE);
		}
		

	}
	
	
	// Shakes the tapped stone right and left by chaining short rotations
	private void moveRock(View v){
		
		// Each step is a 10 ms turn of 10 degrees about the view's centre; fill before and after
		// hold the angle between steps.
		RotateAnimation rotateRight = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateRight.setDuration(10);
		rotateRight.setFillAfter(true);
		rotateRight.setFillBefore(true);
		
		RotateAnimation rotateRightBack = new RotateAnimation(10, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateRightBack.setFillAfter(true);
		rotateRightBack.setFillBefore(true);
		rotateRightBack.setDuration(10);
		
		RotateAnimation rotateLeft = new RotateAnimation(0, -10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateLeft.setFillAfter(true);
		rotateLeft.setFillBefore(true);
		rotateLeft.setDuration(10);
		
		RotateAnimation rotateLeftBack = new RotateAnimation(-10, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateLeftBack.setFillAfter(true);
		rotateLeftBack.setFillBefore(true);
		rotateLeftBack.setDuration(10);
		
		
		AnimationListener animationInListener = new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// animation_activity counts finished steps; each end starts the next rotation,
				// giving right, back, left, back twice over, and step 7 resets the counter and
				// frees the shaker.
				switch(animation_activity){
				case 0:
					v.startAnimation(rotateRightBack);
					animation_activity++;
					break;
				case 1:
					v.startAnimation(rotateLeft);
					animation_activity++;
					break;
				case 2:
					v.startAnimation(rotateLeftBack);
					animation_activity++;
					break;
				case 3:
					v.startAnimation(rotateRight);
					animation_activity++;
					break;
				case 4:
					v.startAnimation(rotateRightBack);
					animation_activity++;
					break;
				case 5:
					v.startAnimation(rotateLeft);
					animation_activity++;
					break;
				case 6:
					v.startAnimation(rotateLeftBack);
					animation_activity++;
					break;
				case 7:
					animation_activity = 0;
					animationIsFree=true;
					break;
				}
			}
		};
		
		rotateRight.setAnimationListener(animationInListener);
		rotateRightBack.setAnimationListener(animationInListener);
		rotateLeft.setAnimationListener(animationInListener);
		rotateLeftBack.setAnimationListener(animationInListener);
		
		
		// A tap during a running shake starts nothing, so only one shake runs at a time.
		if(animationIsFree){
			v.startAnimation(rotateRight);
			animationIsFree = false;
		}
		
	}
	private void clickAnimation(View v) {
		// Shrinks the view to 90% about its centre in 40 ms; fill after keeps it pressed until
		// unClickAnimation grows it back on release.
		ScaleAnimation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(40);
		anim.setFillAfter(true);
		v.startAnimation(anim);

	}

	private void unClickAnimation(View v) {
		ScaleAnimation anim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(40);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
	
	/**
	 * Supplies one cell per entry of imageIDs, each a stone image with its letter laid over it.
	 * The grid is refreshed by setting a new adapter, which reads the current imageIDs.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context context;
		

		public ImageAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return imageIDs.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new cell is built on every call; each is a square 7% of screenHeight wide, for
			// example 82 pixels when screenHeight is 1178.
			RelativeLayout imageView_Layout = new RelativeLayout(context);
			imageView_Layout.setLayoutParams(new GridView.LayoutParams((int)(screenHeight*0.07f),(int)(screenHeight*0.07f)));
			imageView_Layout.setPadding(1, 1, 1, 1);
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new GridView.LayoutParams((int)(screenHeight*0.07f),(int)(screenHeight*0.07f)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(1, 1, 1, 1);
			TextView txt = new TextView(context);
			txt.setLayoutParams(new GridView.LayoutParams((int)(screenHeight*0.06f),(int)(screenHeight*0.06f)));
			txt.setGravity(Gravity.CENTER);
			txt.setPadding(1, 1, 1, 1);
		   
			// The letter is sized at 5% of screenHeight so it fits inside the 6% text box on the
			// 7% stone.
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(0.050f*screenHeight));
			txt.setTypeface(tf);
			imageView.setImageResource(imageIDs[position]);
			txt.setText(letters[position]);
			imageView_Layout.setGravity(Gravity.CENTER);
			imageView_Layout.addView(imageView);
			// The image is added before the text, so the text is child 1, the index onItemClick
			// reads the letter from.
			imageView_Layout.addView(txt);
			return imageView_Layout;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports this activity's start and stop to the analytics tracker, so it sees the screen
		// for the time it is visible.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the pool's resources; its sample ids cannot be played afterwards.
		sp.release();
		super.onDestroy();
	}
	
	/**
	 * These fields are shared by every call to moveRock, so a tap on another stone while a shake
	 * runs is ignored rather than starting a second shake.
	 */
	int animation_activity = 0;
	boolean animationIsFree = true;
	/**
	 * Stone image per alphabet cell, indexed in step with letters; a cell still showing kamykbialy
	 * is untried, kamykszary marks a letter found in the word and kamykczerwony a miss. Both
	 * arrays must keep the same length (43), since the adapter counts imageIDs but reads letters
	 * at the same position.
	 */
	Integer[] imageIDs = {
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
			R.drawable.kamykbialy,
	};

	/**
	 * Letters shown on the stones, in the same order as imageIDs; untried and the hint code find a
	 * letter here by its uppercase string, so each entry must be a single uppercase character to
	 * be matched.
	 */
	String[] letters = { 
		    "A", "Á",  "Ä","B", "C", "Č", "D", "Ď", "E", "É", "F", "G", "H", "I", "Í", "J", "K", "L", "Ĺ",  "Ľ",  "M", "N", "Ň",  "O", "Ó", "Ô", "P", "Q", "R", "Ŕ", "S", "Š", "T", "Ť", "U", "Ú", "V", "W", "X", "Y", "Ý", "Z", "Ž",  };
}
