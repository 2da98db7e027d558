/*
 * Single screen of a radio player: once online it starts loading station data, shows 40 station
 * slots over two swipeable pages, and plays the chosen station through RadioPlayerManager, whose
 * RadioListener callbacks it forwards to the UI thread. currentIndex is the shared state that the
 * click listeners and runnables read to find the chosen station, while adCountdown paces
 * interstitial ads across taps. onResume rebuilds ads, the volume observer and the network check
 * each time the screen returns.
 */
package com.telverix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telverix.library.RadioListener;
import com.telverix.library.RadioPlayerManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements RadioListener {

	// Strings
	String country = "canada";
	String appName;
	private String exitWord;
	String errorTitle, errorMessage, errorText;
	String linksText;
	String developerId;
	private String packageName;

	// Player and Station Data
	int stationCount;
	StationInfo[] stations;
	/**
	 * Obtained at construction, before onCreate; onCreate registers this activity as its listener
	 * before initializing and connecting it.
	 */
	RadioPlayerManager player = RadioPlayerManager.getInstance(this);
	
	// Layouts and views
	LinearLayout page1Layout, page2Layout;
	ImageButton previousButton, nextButton, pageButton, playPauseButton;
	TextView titleView, metadataView;
	long appLaunchCount;
	
	//Animations
	private Animation blinkAnimation;
	Animation slideLeftInAnim, slideRightInAnim, slideLeftOutAnim, slideRightOutAnim;

	// Tracking
	int userId = (int) (Math.random() * 30000);
	/**
	 * -1 means no station chosen yet; togglePlayback, onError and ErrorToastRunnable check for it
	 * before indexing the arrays.
	 */
	int currentIndex = -1;

	// Loading
	ProgressDialog progressDialog;
	/**
	 * Always 40 slots, while stations holds only stationCount entries.
	 */
	CustomRadioButton[] radioButtons;
	private FrameLayout touchFrame;
	/**
	 * ensureOnline starts station loading only while this is false, and hideProgress needs it true
	 * before closing the progress dialog.
	 */
	boolean dataLoaded = false;

	// Ads and Touch
	private InterstitialAd interstitialAd;
	/**
	 * adCountdown starts at -1, so the first showAdIfDue call brings it to 0 and may show an ad;
	 * after an ad closes it restarts at -adThreshold.
	 */
	int adCountdown = -1, adThreshold;
	/**
	 * The ad figures of the ad/developer file: StationLoadTask lowers adThreshold from
	 * maxAdThreshold by one every launchesPerStep launches, down to minAdThreshold.
	 */
	int maxAdThreshold, minAdThreshold, launchesPerStep;
	GestureDetector gestureDetector = null;

	public static void playStation(StationInfo st) {
		RadioPlayerManager.play(st.url);
	}

	// ================= Startup =================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		player.setListener(this);
		player.initialize();

		// First Run Check
		SharedPreferences prefs = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		// The instructions dialog appears only while isFirstRun is unset or true; the flag is
		// committed right after showing it, so later launches skip it.
		if (prefs.getBoolean("isFirstRun", true)) {
			AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this, R.style.alertTheme);
			b.setNeutralButton(" ", new DismissClickListener(this));

			AlertDialog dialog = b.create();
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// Dialog buttons exist only after show(), so the instructions image is put on the
			// neutral button once the dialog is displayed.
			dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setBackgroundResource(R.drawable.photoinstructions);

			// Update FirstTime variable.
			prefs.edit().putBoolean("isFirstRun", false).commit();
		}


		appName = getString(R.string.app_name);

		// Load Strings
		errorTitle = getString(R.string.error_msg_internet_1);
		errorMessage = getString(R.string.error_msg_internet_2);
		exitWord = getString(R.string.exit_word);
		// stationCount comes from a string resource and must parse as an integer, or onCreate
		// throws NumberFormatException.
		stationCount = Integer.parseInt(getString(R.string.nombre_de_radios));
		linksText = getString(R.string.lien_liens);
		errorText = getString(R.string.error_msg);
		packageName = getApplicationContext().getPackageName();

		stations = new StationInfo[stationCount];
		radioButtons = new CustomRadioButton[40];

		// Views
		page1Layout = (LinearLayout) findViewById(R.id.p1);
		page2Layout = (LinearLayout) findViewById(R.id.p2);
		previousButton = (ImageButton) findViewById(R.id.previous);
		nextButton = (ImageButton) findViewById(R.id.next);
		pageButton = (ImageButton) findViewById(R.id.page_number);
		titleView = (TextView) findViewById(R.id.textView);
		metadataView = (TextView) findViewById(R.id.metadataText);
		// playPauseButton and stationCount must be set before setupRadioButtons, which wires the
		// play/pause handler and hides slots beyond stationCount.
		playPauseButton = (ImageButton) findViewById(R.id.PlayPause);

		// Set up radio buttons
		setupRadioButtons();


		// Blinking Animation
		blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
		// Alpha goes from 1 to 0 over 500 ms and repeats in reverse forever, so one fade out and
		// back takes one second; it blinks a stopped station's button.
		blinkAnimation.setDuration(500);
		blinkAnimation.setInterpolator(new LinearInterpolator());
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);

		// Page layout setup
		page2Layout.setVisibility(LinearLayout.GONE);
		touchFrame = (FrameLayout) findViewById(R.id.Frame1);


		slideLeftInAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_left_in);
		slideRightInAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_right_in);
		slideLeftOutAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_left_out);
		slideRightOutAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_right_out);

		// Both dispatchTouchEvent and GestureTouchListener call the detector without a null check,
		// so it must exist before touches arrive.
		gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
		touchFrame.setOnTouchListener(new GestureTouchListener(this));

		// App rater
		SharedPreferences prefs2 = getSharedPreferences("apprater",Context.MODE_PRIVATE);
		boolean dontshowagain = prefs2.getBoolean("dontshowagain", false);
		if (!dontshowagain) {

			SharedPreferences.Editor editor2 = prefs2.edit();

			// Increment launch counter
			long launch_count = prefs2.getLong("launch_count", 0) + 1;
			editor2.putLong("launch_count", launch_count);

			// Get date of first launch
			Long date_firstLaunch = prefs2.getLong("date_firstlaunch", 0);
			// A stored 0 means no first-launch time yet, so the current time is recorded once and
			// then kept.
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor2.putLong("date_firstlaunch", date_firstLaunch);
			}

			// Wait at least 2 days before opening
			if (launch_count >= 7) {
				// The prompt needs at least 7 launches and 2 days since the first launch:
				// 1000*60*60*24*2 = 172,800,000 ms, which still fits in an int.
				if (System.currentTimeMillis() >= date_firstLaunch + (1000*60*60*24*2)) {

					android.view.ContextThemeWrapper cw = new
							android.view.ContextThemeWrapper( this,android.R.style.Theme_Black );
					//invoke alertbuilder object
					AlertDialog.Builder builder = new AlertDialog.Builder(cw);
					builder.setTitle("Rate Radio Canada");
					builder.setMessage("If you enjoy using Radio Canada, please take a moment to rate it. Thanks for your support!");
					// Not cancelable, so only the two buttons close it, and both commit
					// dontshowagain on the shared editor2.
					builder.setCancelable(false)

							// rate!
							.setPositiveButton("Rate Radio Canada",  new RateAppClickListener(this, editor2))

							.setNegativeButton("No, thanks", new DontShowAgainClickListener(editor2));
					AlertDialog alert = builder.create();
					//display pop-up
					alert.show();
				}
			}
			// Saves the new launch count and first-launch time; show() does not block, so this
			// runs before any prompt button is pressed.
			editor2.apply();
		}
		player.connect();

	}

	@Override

	protected void onDestroy() {
		super.onDestroy();
		RadioPlayerManager.stop();
		player.disconnect();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume registers a new observer each time.
		getApplicationContext().getContentResolver().unregisterContentObserver(volumeController);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so coming back while offline shows the retry dialog again.
		ensureOnline();

		// Ads
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView.loadAd(adRequest2);

		// A new interstitial is built on each resume, and it must exist before requestAd loads
		// into it.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.id_interstitiel));
		interstitialAd.setAdListener(new InterstitialAdListener(this));

		requestAd();

		// Volume
		volumeController = new VolumeObserver(this, new Handler());
		// Registered here and unregistered in onPause, so one observer is active per visible
		// period.
		getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeController);
		volumeController.volumeBar = (SeekBar) findViewById(R.id.seekBar1);
		volumeController.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The bar's range and starting position come from the music stream: its maximum volume
		// becomes the bar maximum, its current volume the progress.
		volumeController.volumeBar.setMax(volumeController.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeController.volumeBar.setProgress(volumeController.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The listener is attached after setProgress, so setting the starting position does not
		// write the volume back.
		volumeController.volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

        player.connect();
	}

	// ================= Volume Observer =================
	VolumeObserver volumeController;

	// ================= Page Switching =================
	public void changerPage(View v) {
		// Toggles pages by page1Layout.isShown(): from page 1 both layouts slide left and only the
		// previous arrow shows; otherwise they slide right back to page 1 and only the next arrow
		// shows, with the page indicator image updated each time.
		if (page1Layout.isShown()) {
			page1Layout.startAnimation(slideLeftOutAnim);
			page1Layout.setVisibility(LinearLayout.GONE);

			page2Layout.startAnimation(slideLeftInAnim);
			page2Layout.setVisibility(LinearLayout.VISIBLE);

			nextButton.setVisibility(ImageButton.INVISIBLE);
			previousButton.setVisibility(ImageButton.VISIBLE);
			pageButton.setImageResource(R.drawable.deux);
		} else {
			page2Layout.startAnimation(slideRightOutAnim);
			page2Layout.setVisibility(LinearLayout.GONE);

			page1Layout.startAnimation(slideRightInAnim);
			page1Layout.setVisibility(LinearLayout.VISIBLE);

			nextButton.setVisibility(ImageButton.VISIBLE);
			previousButton.setVisibility(ImageButton.INVISIBLE);
			pageButton.setImageResource(R.drawable.un);
		}
	}

	// ================= Touch and Gestures =================
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super runs first so child views still get every touch; the return value is whatever the
		// gesture detector reports.
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}

	// ================= Network Check =================
	final void ensureOnline() {
		// Offline, shows a non-cancelable dialog whose OK reruns this check and whose other button
		// exits; online, it starts StationLoadTask unless data is already loaded.
		if (!isOnline()) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					new ContextThemeWrapper(this,
							android.R.style.Theme_Black));

			alertDialogBuilder.setTitle(errorTitle);
			alertDialogBuilder
					.setMessage(errorMessage)
					.setCancelable(false)
					.setPositiveButton("OK", new RetryClickListener(this))
					.setNegativeButton(exitWord, new ExitClickListener(this));


			alertDialogBuilder.create().show();
		} else if (!dataLoaded) {
			new StationLoadTask(this).execute();
		}
	}



	// ================= Ads =================


	final void requestAd() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		interstitialAd.loadAd(adRequest);

	}


	final void showAdIfDue() {
		// Counts every call, and an ad shows only once the count reaches 0 and an interstitial has
		// loaded; until one loads, each later call tries again. Example: adThreshold 3 gives -3
		// after a close, then -2, -1, 0, so the third call shows it.
		adCountdown++;
		if (adCountdown >= 0) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
	}


	// ================= Radio Buttons =================
	private void setupRadioButtons() {
		// Station logos use consecutive drawable ids
		for (int i = 0; i < 40; i++) {
			// Slots 0 to 19 use view ids counting up from R.id.button11 and always get a logo;
			// slots 20 to 39 count up from R.id.button12 and are hidden past stationCount, so with
			// stationCount 25, slots 25 to 39 are invisible.
			if (i < 20) {
				radioButtons[i] = (CustomRadioButton) findViewById(R.id.button11 + i);
				radioButtons[i].getImageView().setImageResource(R.drawable.logo1 + i);
			} else {
				radioButtons[i] = (CustomRadioButton) findViewById(R.id.button12 + i - 20);
				if (i < stationCount) {
					radioButtons[i].getImageView().setImageResource(R.drawable.logo21 + i - 20);
				} else {
					radioButtons[i].setVisibility(View.INVISIBLE);
				}
			}
			radioButtons[i].getButton().setOnClickListener(new RadioButtonClickListener(this, i));
		}
		playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
	}

	// ================= UI Utility =================
	final void resetPlayerUi() {
		// Only the first stationCount buttons are whitened and stop blinking; the title, metadata
		// and play icon return to their idle state.
		for (int i = 0; i < stationCount; i++) {
			radioButtons[i].getButton().setBackgroundResource(R.drawable.bouton_blanc);
			radioButtons[i].getButton().clearAnimation();
		}
		titleView.setText("");
		metadataView.setText("");
		playPauseButton.setImageResource(R.drawable.jouer);
	}

	final void clearAnimations() {
		for (int i = 0; i < stationCount; i++) {
			radioButtons[i].getButton().clearAnimation();
		}
	}



	final boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	// ================= Toolbar Buttons =================



	public void ouvrirApplis(View v) {

		Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id="+developerId);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		// The fixed codes 99 and 98 fill the station-number slot of a usage report, with a label
		// in the name slot; userId is a random value from 0 to 29999 picked per activity instance.
		new UsageReportTask(this).execute("99", "VisitApps", "" + userId, country);
	}

	public void noterAppli(View v) {
		Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		new UsageReportTask(this).execute("98", "RateApp", "" + userId, country);


	}

	private void shareApp() {

		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent .setType("text/plain");
		String shareBody = "Best radio stations here: \nhttps://play.google.com/store/apps/details?id="+packageName;
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		// The launcher icon is attached as a resource URI stream next to the text, and the chooser
		// lets the user pick the target app.
		sendIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("android.resource://" + getPackageName() + "/drawable/ic_launcher")
		);

		startActivity(Intent.createChooser(sendIntent, "Share via"));
	}

	public void shareIt(View v) {
		shareApp();
	}

	public void quitterAppli(View v) {
		// Uses this activity's own preferences file, separate from PREFERENCE and apprater.
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);

		int launchCount = prefs.getInt("launchCount", 0);
		prefs.edit().putInt("launchCount", launchCount + 1).commit();

		int updatedLaunchCount = prefs.getInt("launchCount", 0);

		// Offers sharing on the 3rd call and on every 25th, for example the 25th and 50th, before
		// disconnecting and ending the process.
		if(updatedLaunchCount==3||updatedLaunchCount%25==0)
			shareApp();
		player.disconnect();
		System.exit(0);

	}

	// ================= Radio Listener Callbacks =================
	@Override
	public final void onStreamTitle(String key, String value) {
		// Each RadioListener callback that touches views posts its work through runOnUiThread,
		// since Android views may only be changed on that thread.
		runOnUiThread(new StreamTitleRunnable(this, key, value));
	}

	@Override
	public final void enableButtons() {
		runOnUiThread(new EnableButtonsRunnable(this));
	}

	@Override
	public final void disableButtons() {
		runOnUiThread(new DisableButtonsRunnable(this));
	}

	@Override
	public final void onBuffering() {
		runOnUiThread(new EmptyRunnable(this));
	}

	@Override
	public final void onError() {
		runOnUiThread(new ErrorToastRunnable(this));
		if (currentIndex != -1) {
			// The error report gets the zero-based index and the station name with its spaces
			// removed.
			new ErrorReportTask(this).execute(currentIndex + "", stations[currentIndex].name.replace(" ", ""), country);
		}
	}

	@Override
	public final void hideProgress() {
		if (progressDialog != null && dataLoaded && progressDialog
				.isShowing()) {
			progressDialog.dismiss();
		}
	}


	@Override
	public final void onPlaybackStateChanged() {
		// Mirrors the visuals of togglePlayback: when stopped it shows the play icon and blinks
		// the current button; when playing it clears blinks, shows pause and turns the button
		// green.
		if (!RadioPlayerManager.isPlaying()) {
			playPauseButton.setImageResource(R.drawable.jouer);
			radioButtons[currentIndex].getButton().startAnimation(blinkAnimation);
		} else {
			clearAnimations();
			playPauseButton.setImageResource(R.drawable.pause);
			radioButtons[currentIndex].getButton().setBackgroundResource(R.drawable.bouton_vert);
		}
	}

	public final void togglePlayback() {
		// The ad counter advances on every toggle, even before any station has been chosen.
		showAdIfDue();
		if (currentIndex != -1) {
			if (RadioPlayerManager.isPlaying()) {
				RadioPlayerManager.stop();
				playPauseButton.setImageResource(R.drawable.jouer);
				radioButtons[currentIndex].getButton().startAnimation(blinkAnimation);
			} else {
				clearAnimations();
				playPauseButton.setImageResource(R.drawable.pause);
				radioButtons[currentIndex].getButton().setBackgroundResource(R.drawable.bouton_vert);
				RadioPlayerManager.play(stations[currentIndex].url);
			}
		}
	}

	@Override
	public final void onReset() {
		resetPlayerUi();
	}

	@Override
	public final void restartActivity() {
		startActivity(new Intent(this, MainActivity.class));
	}


}
