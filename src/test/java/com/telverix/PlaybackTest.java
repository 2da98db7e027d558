/*
 * Drives MainActivity against TestHost's service and the station host, clicking slots and buttons
 * and then polling with waitFor until asynchronous work shows on screen. Each test loads the list
 * first; the play helper ties a tap to the listener's button lock, and TestHost.reports collects
 * the stats requests the app sends. The slots stand for kinds of station: 0 plays, 1 is a
 * playlist, 2 ends by itself, 3 is off air.
 */
package com.telverix;

import static com.telverix.TestHost.res;
import static com.telverix.TestHost.waitFor;
import static com.telverix.library.RadioPlayerManager.isPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.telephony.TelephonyManager;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The station list, playback, stream titles, playlists, errors, calls and reports, on the station
 * host of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * The activity of the running test, set by loaded().
     */
    MainActivity a;

    Button slot(int index) { return a.radioButtons[index].getButton(); }

    MainActivity loaded() throws InterruptedException {
        return a = TestHost.loaded();
    }

    /**
     * Slot 39 is checked as a slot other than the one tapped: disabled right after the tap by
     * disableButtons, enabled again once the stream has started.
     */
    void play(int index) throws InterruptedException {
        slot(index).performClick();
        assertFalse(slot(39).isEnabled());
        waitFor(() -> slot(39).isEnabled());
    }

    @After
    public void end() { TestHost.finish(); }

    @Test
    public void stationListLoadsOnceBehindAProgressDialog() throws Exception {
        loaded();
        assertTrue(ShadowDialog.getShownDialogs().contains(a.progressDialog));
        assertEquals("Morning FM", a.stations[0].name);
        assertEquals("http://localhost:8000/live.mp3", a.stations[39].url);
        assertEquals("somedeveloper", a.developerId);
        assertEquals(2, a.adThreshold); // max(1, 2 - 1 launch / 4)
        Object first = a.progressDialog;
        // Pausing and resuming must not load the list again, so the dialog object stays the same.
        TestHost.controller.pause().resume();
        assertSame(first, a.progressDialog);
    }

    @Test
    public void adThresholdFallsBackToTheMeanWhenLaunchesPerStepIsZero() throws Exception {
        String adFile = TestHost.adFile;
        // Integer division makes the mean 13 / 2 = 6.
        TestHost.adFile = "10\nsomedeveloper\n3\n0\n"; // (3 + 10) / 2
        try {
            assertEquals(6, loaded().adThreshold);
        } finally {
            TestHost.adFile = adFile;
        }
    }

    @Test
    public void tappingASlotPlaysItsStationAndReportsIt() throws Exception {
        loaded();
        play(0);
        assertTrue(isPlaying());
        assertEquals("Morning FM", a.titleView.getText().toString());
        // bouton_vert marks the playing slot, and the play/pause button shows the pause image.
        assertEquals(R.drawable.bouton_vert, res(slot(0).getBackground()));
        assertEquals(R.drawable.pause, res(a.playPauseButton.getDrawable()));
        // The first posted notification carries the app title, the station name and a logo.
        Notification n = shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Radio Player", shadowOf(n).getContentTitle());
        assertEquals("Morning FM", shadowOf(n).getContentText());
        assertNotNull(n.getLargeIcon());
        // The report may come after the click, so the test polls until TestHost has recorded it.
        waitFor(() -> TestHost.reports.contains("http://stats.example/ajouterutilisation.php?numRadio=1&Pays=canada&nomRadio=MorningFM&id=" + a.userId));
    }

    @Test
    public void theSlotAndThePlayPauseButtonStopAndPlayAgain() throws Exception {
        loaded();
        play(0);
        // A second tap on the playing slot stops it and leaves an animation on the slot.
        slot(0).performClick();
        assertFalse(isPlaying());
        assertEquals(R.drawable.jouer, res(a.playPauseButton.getDrawable()));
        assertNotNull(slot(0).getAnimation());
        a.playPauseButton.performClick();
        assertTrue(isPlaying());
        assertEquals(R.drawable.pause, res(a.playPauseButton.getDrawable()));
        assertEquals(R.drawable.bouton_vert, res(slot(0).getBackground()));
    }

    @Test
    public void theStreamTitleIsShown() throws Exception {
        loaded();
        play(0);
        // Titles come from stream metadata posted by the service, so the test waits for them.
        waitFor(() -> a.metadataView.getText().toString().equals("Morning Song"));
    }

    @Test
    public void aPlaylistStationPlaysTheLinkInIt() throws Exception {
        loaded();
        // The play helper is not used: play() returns before disableButtons for a playlist link,
        // so its disabled check would not hold.
        slot(1).performClick();
        waitFor(() -> a.metadataView.getText().toString().equals("Morning Song"));
        assertTrue(isPlaying());
    }

    @Test
    public void anOffAirStationTurnsOrangeWithAToastAndAReport() throws Exception {
        loaded();
        // The failure comes through onError, leading to the error report, bouton_orange and the
        // toast, with the other slots enabled again.
        slot(3).performClick();
        waitFor(() -> TestHost.reports.contains("http://stats.example/ajoutererreur.php?Pays=canada&numRadio=3&nomRadio=OffAirFM"));
        assertEquals(R.drawable.bouton_orange, res(slot(3).getBackground()));
        assertTrue(slot(0).isEnabled());
        assertEquals(a.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStreamThatEndsResetsThePlayer() throws Exception {
        loaded();
        slot(2).performClick();
        // An ended stream clears the title view; isPlaying is false because ENDED sets IDLE.
        waitFor(() -> a.titleView.getText().length() == 0);
        assertFalse(isPlaying());
        assertEquals(R.drawable.jouer, res(a.playPauseButton.getDrawable()));
        assertEquals(R.drawable.bouton_blanc, res(slot(2).getBackground()));
    }

    @Test
    public void aCallPausesTheStreamAndItsEndPlaysItAgain() throws Exception {
        loaded();
        play(0);
        // The service's TelephonyManager is the one its call listener is registered with.
        TelephonyManager phone = TestHost.service.getSystemService(TelephonyManager.class);
        // Ringing pauses the stream at once, and the slot keeps an animation.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(isPlaying());
        assertEquals(R.drawable.jouer, res(a.playPauseButton.getDrawable()));
        assertNotNull(slot(0).getAnimation());
        // Back to idle, the stream plays again and, since resumeAfterCall was set, play calls
        // restartActivity, which starts MainActivity.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(isPlaying());
        assertEquals(R.drawable.pause, res(a.playPauseButton.getDrawable()));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Going off-hook pauses the stream again.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(isPlaying());
    }
}
