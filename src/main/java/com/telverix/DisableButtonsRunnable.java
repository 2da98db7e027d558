/*
 * Disables the button of each station slot below stationCount; MainActivity.disableButtons posts
 * it to the UI thread.
 */
package com.telverix;

final class DisableButtonsRunnable implements Runnable {
    final MainActivity activity;

    DisableButtonsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        for (int i = 0; i < activity.stationCount; i++) {
            activity.radioButtons[i].getButton().setEnabled(false);
        }
    }
}
