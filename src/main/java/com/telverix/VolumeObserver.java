package com.telverix;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.SeekBar;

/**
 * An audio volume change listener to monitor and update volume bar state.
 */
public final class VolumeObserver extends ContentObserver {

    /**
     * Ordinarily the application context.
     */
    Context context;

    /**
     * The system audio manager.
     */
    AudioManager audioManager;

    /**
     * The volume seek bar that mirrors the system volume.
     */
    SeekBar volumeBar;

    /**
     * The music stream volume that changes are compared against.
     */
    int lastVolume;

    /**
     * Construct a new instance.
     *
     * @param context Ordinarily the application context.
     * @param handler A Handler used to run the onChange(boolean) method.
     */
    public VolumeObserver(final Context context, final Handler handler) {
        super(handler);
        this.context = context;
        // onChange updates lastVolume, so each change is compared with the one before it.
        this.lastVolume = ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public final boolean deliverSelfNotifications() { return super.deliverSelfNotifications(); }

    @Override
    public final void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        // Positive when the volume dropped. For example, 7 then 5 gives 2.
        final int delta = this.lastVolume - ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        // volumeBar and audioManager are not set by the constructor. They must be assigned before
        // the first change arrives, or this throws NullPointerException.
        if (delta != 0) {
            // volume updated
            this.volumeBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            this.lastVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }
}
