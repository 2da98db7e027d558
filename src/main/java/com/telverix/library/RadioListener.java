/*
 * Callbacks the service makes on the main thread: enableButtons and disableButtons bracket the
 * wait between a play request and the stream's start, while onError and onReset end a stream that
 * failed or finished.
 */
package com.telverix.library;

/**
 * Player events, told by {@link com.telverix.library.RadioPlayerService} on the main thread.
 */
public interface RadioListener {

    /**
     * One metadata item of the stream, for example "StreamTitle" and the song that plays.
     */
    void onStreamTitle(String key, String value);

    /**
     * The stream has started, so another station may be chosen.
     */
    void enableButtons();

    /**
     * A stream is asked for and not started yet.
     */
    void disableButtons();

    /**
     * Called with disableButtons when play starts a stream, before that stream has started.
     */
    void onBuffering();

    /**
     * The stream could not be played.
     */
    void onError();

    /**
     * The stream has started.
     */
    void hideProgress();

    /**
     * Called after play, pause or stop has changed the state that isPlaying() reports.
     */
    void onPlaybackStateChanged();

    /**
     * The stream ended by itself.
     */
    void onReset();

    /**
     * A stream paused by a phone call plays again.
     */
    void restartActivity();
}
