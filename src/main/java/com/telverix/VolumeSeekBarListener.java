/*
 * Keeps the music stream volume in step with the seek bar by writing each progress value as the
 * STREAM_MUSIC volume.
 */
package com.telverix;

import android.media.AudioManager;

final class VolumeSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    VolumeSeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int i, boolean b) {
        // Flags 0 means no system volume UI appears; the fromUser flag b is ignored, so progress
        // changes made in code set the volume too.
        activity.volumeController.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
    }

    @Override
    public final void onStartTrackingTouch(android.widget.SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(android.widget.SeekBar seekBar) {
    }
}
