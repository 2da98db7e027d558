/*
 * Stand-in for the aacdecoder library's player callback (no registry serves the library): the
 * events that RadioPlayerService takes from MultiPlayer. Each comes on the player's own thread.
 */
package com.spoledge.aacdecoder;

/**
 * Lacks the library's buffer-progress and AudioTrack-created callbacks.
 */
public interface PlayerCallback {

    void playerStarted();

    /**
     * One ICY metadata item, for example "StreamTitle" and the song that plays.
     */
    void playerMetadata(String key, String value);

    void playerException(Throwable t);

    /**
     * The stream ended by itself; a stop asked for with MultiPlayer.stop() is not told.
     */
    void playerStopped(int perf);
}
