/*
 * Sets the play/pause button to its pause image; RadioButtonClickListener posts it after starting
 * a new station.
 */
package com.telverix;

final class PauseIconRunnable implements Runnable {
    final RadioButtonClickListener radioListener;

    PauseIconRunnable(RadioButtonClickListener radioListener) {
        this.radioListener = radioListener;
    }

    @Override
    public final void run() {
        this.radioListener.activity.playPauseButton.setImageResource(R.drawable.pause);
    }
}
