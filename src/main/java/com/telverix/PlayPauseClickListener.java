/*
 * Click handler of the play/pause button that forwards every tap to MainActivity.togglePlayback.
 */
package com.telverix;

final class PlayPauseClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    PlayPauseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        activity.togglePlayback();
    }
}
