/*
 * Re-enables the buttons of the first stationCount station slots, undoing DisableButtonsRunnable;
 * MainActivity.enableButtons posts it to the UI thread.
 */
package com.telverix;

final class EnableButtonsRunnable implements Runnable {
    final MainActivity activity;

    EnableButtonsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        for (int i = 0; i < activity.stationCount; i++)
            activity.radioButtons[i].getButton().setEnabled(true);

    }
}
