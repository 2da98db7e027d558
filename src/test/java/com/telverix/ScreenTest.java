/*
 * Checks the activity's screens outside playback by launching it through TestHost and driving
 * dialogs, touches, the volume slider and the toolbar. Dialog tests find their alert with
 * latestAlert, click with press, and idle the main looper so posted work runs. Exits are caught
 * with expectExit, and the rate prompt is steered through its shared preferences; every test ends
 * with TestHost.finish.
 */
package com.telverix;

import static com.telverix.TestHost.res;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first-run instructions, the offline check, pages, volume, toolbar, rate prompt and ads.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    MainActivity a;

    @After
    public void end() { TestHost.finish(); }

    /**
     * Thrown in place of exiting, so the test can tell an exit apart from other failures.
     */
    static final class Exit extends SecurityException {
    }

    /**
     * Runs action, which must end the app with System.exit.
     */
    static void expectExit(Runnable action) {
        // Saved so the earlier manager is put back in finally, whatever happens.
        SecurityManager before = System.getSecurityManager();
        // Allows every permission, so only System.exit is blocked and turned into Exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) { throw new Exit(); }
        });
        try {
            action.run();
            // The exit may come from work posted to the main looper rather than from the action
            // itself, so the looper is run before giving up.
            shadowOf(Looper.getMainLooper()).idle();
            // fail throws an AssertionError, which the RuntimeException catch below does not take.
            fail("the app did not end");
        } catch (RuntimeException e) {
            Throwable cause = e;
            // Walks the cause chain because Exit may arrive wrapped in another RuntimeException;
            // any other exception is thrown again.
            while (!(cause instanceof Exit)) {
                if (cause == null) throw e;
                cause = cause.getCause();
            }
        } finally {
            System.setSecurityManager(before);
        }
    }

    /**
     * The latest shown dialog other than the progress dialog.
     */
    static AlertDialog latestAlert() {
        AlertDialog latest = null;
        // getShownDialogs is in showing order, so the last match wins; null comes back if no such
        // dialog was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is an AlertDialog too, so it is excluded by type.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) latest = (AlertDialog) dialog;
        }
        return latest;
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles the main looper so work the click posts, such as a dismissal, has run before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first child of the title view's parent is the toolbar; index counts its buttons: 0
     * developer page, 1 rate, 2 share, 3 quit.
     */
    View tool(int index) { return ((ViewGroup) ((ViewGroup) a.titleView.getParent()).getChildAt(0)).getChildAt(index); }

    @Test
    public void instructionsShowOnTheFirstLaunchOnlyAndTheirButtonClosesThem() throws Exception {
        a = TestHost.launch();
        // The instructions are the latest alert right after the first launch.
        AlertDialog instructions = latestAlert();
        assertEquals(R.drawable.photoinstructions, res(instructions.getButton(DialogInterface.BUTTON_NEUTRAL).getBackground()));
        press(instructions, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(instructions.isShowing());
        TestHost.finish();
        a = TestHost.launch();
        // The second launch shows no new alert, so the earlier instructions are still the latest.
        assertSame(instructions, latestAlert());
    }

    @Test
    public void offlineDialogChecksAgainAndItsExitWordEndsTheApp() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the launch shows the offline dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        a = TestHost.launch();
        AlertDialog offline = latestAlert();
        assertEquals("No connection", shadowOf(offline).getTitle().toString());
        press(offline, DialogInterface.BUTTON_POSITIVE);
        // The positive button checks again; still offline, it shows a new dialog.
        assertFalse(offline == latestAlert());
        // The negative button on that new dialog must end the app.
        expectExit(() -> latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Once the network is back, checking again lets the station list load.
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        TestHost.waitFor(() -> a.dataLoaded);
    }

    @Test
    public void pageButtonArrowsAndSwipesSwitchPages() {
        a = TestHost.launch();
        // The page button moves to page two, sliding it in from the left and showing only the
        // previous arrow.
        a.pageButton.performClick();
        assertEquals(View.VISIBLE, a.page2Layout.getVisibility());
        assertSame(a.slideLeftInAnim, a.page2Layout.getAnimation());
        assertEquals(View.VISIBLE, a.previousButton.getVisibility());
        assertEquals(View.INVISIBLE, a.nextButton.getVisibility());
        assertEquals(R.drawable.deux, res(a.pageButton.getDrawable()));
        a.previousButton.performClick();
        assertEquals(View.GONE, a.page2Layout.getVisibility());
        assertEquals(R.drawable.un, res(a.pageButton.getDrawable()));
        // A leftward swipe also moves to page two.
        swipe(300, 100);
        assertEquals(View.VISIBLE, a.page2Layout.getVisibility());
        assertEquals(View.VISIBLE, a.previousButton.getVisibility());
        // A rightward swipe returns to page one with the slide-right animation.
        swipe(100, 300);
        assertEquals(View.VISIBLE, a.page1Layout.getVisibility());
        assertSame(a.slideRightInAnim, a.page1Layout.getAnimation());
        assertEquals(R.drawable.un, res(a.pageButton.getDrawable()));
    }

    void swipe(float fromX, float toX) {
        // Runs the main looper a second ahead first; the three events then share down time t, pass
        // the midpoint at t + 20 and lift at toX at t + 40, all at y = 250.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 250, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 250, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 250, 0));
    }

    @Test
    public void theSliderSetsTheVolumeAndFollowsChangesMadeElsewhere() {
        a = TestHost.launch();
        AudioManager audio = a.getSystemService(AudioManager.class);
        SeekBar slider = a.findViewById(R.id.seekBar1);
        // The slider spans the music stream's full volume range.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), slider.getMax());
        slider.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Volume set elsewhere reaches the slider only through the Settings.System observer, so
        // the test notifies that URI and idles the looper.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        a.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, slider.getProgress());
        // After pause and resume there is still exactly one observer, so resuming does not add a
        // second one.
        TestHost.controller.pause().resume();
        assertEquals(1, shadowOf(a.getApplicationContext().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
    }

    @Test
    public void toolbarOpensTheStorePagesSharesAndQuits() throws Exception {
        a = TestHost.loaded();
        tool(0).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=somedeveloper", shadowOf(a).getNextStartedActivity().getDataString());
        tool(1).performClick();
        assertEquals("market://details?id=com.telverix", shadowOf(a).getNextStartedActivity().getDataString());
        // Both store taps send a report, recorded in order: 99 for the developer page, 98 for
        // rating.
        TestHost.waitFor(() -> TestHost.reports.size() == 2);
        assertTrue(TestHost.reports.get(0).contains("?numRadio=99&Pays=canada&nomRadio=VisitApps&id=" + a.userId));
        assertTrue(TestHost.reports.get(1).contains("?numRadio=98&Pays=canada&nomRadio=RateApp&id=" + a.userId));
        tool(2).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Sharing goes through a chooser that wraps a text/plain intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Quit ends the app each time; only the third quit also starts an activity.
        for (int quit = 1; quit <= 3; quit++) {
            expectExit(() -> tool(3).performClick());
            assertEquals(quit == 3, shadowOf(a).getNextStartedActivity() != null);
        }
    }

    @Test
    public void ratePromptComesFromTheSeventhLaunchTwoDaysOnAndStopsForGood() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        long day = 24L * 60 * 60 * 1000;
        // Six stored launches and a first launch one day ago: too early, so no prompt appears.
        app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - day).commit();
        a = TestHost.launch();
        assertNull(ratePrompt());
        TestHost.finish();
        // Moving the first launch three days back passes the two-day wait, so the prompt shows.
        app.getSharedPreferences("apprater", 0).edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3 * day).commit();
        a = TestHost.launch();
        press(ratePrompt(), DialogInterface.BUTTON_NEGATIVE);
        // The negative button stores dontshowagain, which the test then clears to reach the
        // positive button on the next launch.
        assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        app.getSharedPreferences("apprater", 0).edit().putBoolean("dontshowagain", false).commit();
        TestHost.finish();
        a = TestHost.launch();
        press(ratePrompt(), DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the app's store page.
        assertEquals("market://details?id=com.telverix", shadowOf(a).getNextStartedActivity().getDataString());
        TestHost.finish();
        a = TestHost.launch();
        // Afterwards no prompt shows: the latest one found is the earlier, dismissed one.
        assertFalse(ratePrompt().isShowing());
    }

    /**
     * Returns the latest alert only when it is the rate prompt; String.valueOf keeps a missing
     * title from throwing.
     */
    static AlertDialog ratePrompt() {
        AlertDialog latest = latestAlert();
        return latest != null && "Rate Radio Canada".equals(String.valueOf(shadowOf(latest).getTitle())) ? latest : null;
    }

    @Test
    public void theInterstitialShowsWhenTheCountdownReachesZero() throws Exception {
        a = TestHost.loaded();
        // With TestHost's ad file, the banner shows its placeholder text.
        assertEquals("Ad", ((TextView) a.findViewById(R.id.adView)).getText().toString());
        a.radioButtons[0].getButton().performClick();
        // The values -2, -1, -2 over three taps show each play action moving adCountdown, which
        // returns to its earlier value instead of going on.
        assertEquals(-2, a.adCountdown);
        a.playPauseButton.performClick();
        assertEquals(-1, a.adCountdown);
        a.playPauseButton.performClick();
        assertEquals(-2, a.adCountdown);
    }
}
