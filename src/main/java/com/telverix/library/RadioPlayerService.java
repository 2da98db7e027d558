/*
 * Drives one MultiPlayer stream and turns its events into listener calls. play, pause and stop
 * change state and call the listener directly on the caller's thread. The player's callbacks
 * arrive on its own thread and are posted as messages to a main-thread handler, whose
 * handleMessage updates state and calls the listener. halt stops the player and clears the handler
 * together, so nothing from a stopped stream is told afterwards, and a phone call listener with
 * resumeAfterCall lets a paused stream start again.
 */
package com.telverix.library;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.net.URL;

/**
 * Plays one stream at a time and tells the manager's listener, on the main thread, what the
 * stream does.
 */
public final class RadioPlayerService extends Service implements PlayerCallback, Handler.Callback {

    /**
     * Message codes for handleMessage; any code other than the first three is handled as ENDED.
     */
    private static final int STARTED = 1, METADATA = 2, FAILED = 3, ENDED = 4;

    /**
     * PLAYING from the moment play is asked, so isPlaying is true while buffering; IDLE after a
     * failure or an end, STOPPED after pause.
     */
    PlaybackState state = PlaybackState.IDLE;
    /**
     * The link last asked for, played again when a call that paused it ends.
     */
    String lastUrl;
    /**
     * Set by pauseForCall, cleared by stop, and used up by the next play, which then calls
     * restartActivity.
     */
    boolean resumeAfterCall;
    RadioPlayerManager manager;
    private MultiPlayer player;
    private PhoneCallListener callListener;
    /**
     * Bound to the main looper with this as callback, so handleMessage always runs on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    /**
     * Only sets the flag; it does not stop the stream.
     */
    static void pauseForCall(final RadioPlayerService service) { service.resumeAfterCall = true; }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            URL.setURLStreamHandlerFactory(new IcyStreamHandlerFactory(this));
        } catch (Error e) {
            // java.net.URL takes one factory per process; the first one stays.
        }
        callListener = new PhoneCallListener(this);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
        player = new MultiPlayer(this);
    }

    @Override
    public void onDestroy() {
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_NONE);
        // Stops the stream and drops queued events before the service goes away.
        halt();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(final Intent intent) { return new PlayerBinder(this); }

    void setManager(final RadioPlayerManager manager) { this.manager = manager; }

    public boolean isPlaying() { return state == PlaybackState.PLAYING; }

    /**
     * A playlist link (.pls, .m3u) is fetched first and the link found in it is played.
     */
    public void play(final String url) {
        lastUrl = url;
        // The suffix check is case-sensitive, so a link ending in .PLS goes straight to the
        // player.
        if (url.endsWith(".pls") || url.endsWith(".m3u")) {
            new MetadataFetchTask(this, url).execute();
            return;
        }
        // halt comes first so the old stream's queued events can't reach the listener as if they
        // were the new stream's.
        halt();
        // state is set before onPlaybackStateChanged so the listener's isPlaying() already sees
        // true.
        state = PlaybackState.PLAYING;
        manager.listener.onPlaybackStateChanged();
        // The buttons stay disabled until the player's STARTED message calls enableButtons.
        manager.listener.disableButtons();
        manager.listener.onBuffering();
        player.playAsync(url);
        if (resumeAfterCall) {
            resumeAfterCall = false;
            manager.listener.restartActivity();
        }
    }

    public void pause() {
        // Does nothing unless playing, so pausing while idle or stopped makes no callback.
        if (isPlaying()) {
            halt();
            state = PlaybackState.STOPPED;
            manager.listener.onPlaybackStateChanged();
        }
    }

    /**
     * Unlike pause, a stop is not undone when a call ends.
     */
    public void stop() {
        resumeAfterCall = false;
        pause();
    }

    /**
     * Ends the stream and drops the events that it has not told yet.
     */
    private void halt() {
        player.stop();
        handler.removeCallbacksAndMessages(null);
    }

    public void showNotification(final String title, final String text, final Bitmap logo) {
        final Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The fixed id 1 passed to notify means each call replaces the previous notification.
        final Notification notification = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(logo)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
    }

    // The stream player's events come on its own thread and are told on the main thread.
    @Override
    public void playerStarted() { handler.sendEmptyMessage(STARTED); }

    @Override
    public void playerMetadata(final String key, final String value) {
        handler.obtainMessage(METADATA, new String[] {key, value}).sendToTarget();
    }

    @Override
    public void playerException(final Throwable t) { handler.obtainMessage(FAILED, t).sendToTarget(); }

    @Override
    public void playerStopped(final int perf) { handler.sendEmptyMessage(ENDED); }

    @Override
    public boolean handleMessage(final Message msg) {
        // The listener is read per message, so a listener set meanwhile receives it.
        final RadioListener listener = manager.listener;
        switch (msg.what) {
            case STARTED:
                listener.enableButtons();
                listener.hideProgress();
                break;
            case METADATA:
                listener.onStreamTitle(((String[]) msg.obj)[0], ((String[]) msg.obj)[1]);
                break;
            // FAILED and ENDED reset state without onPlaybackStateChanged; the listener gets
            // onError or onReset instead.
            case FAILED:
                state = PlaybackState.IDLE;
                manager.log("Stream failed: " + msg.obj);
                listener.onError();
                break;
            default:
                state = PlaybackState.IDLE;
                listener.onReset();
                break;
        }
        // Returning true tells the Handler the message is handled.
        return true;
    }
}
