/*
 * Shows a playback error on the UI thread: the chosen station's button, if any, turns orange,
 * every station button is enabled again, and a short toast describes the failure.
 */
package com.telverix;

final class ErrorToastRunnable implements Runnable {
    final MainActivity activity;

    ErrorToastRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.currentIndex != -1)
            activity.radioButtons[activity.currentIndex].getButton().setBackgroundResource(R.drawable.bouton_orange);

        for (int i = 0; i < activity.stationCount; i++)
            activity.radioButtons[i].getButton().setEnabled(true);


        // Offline, the toast joins the two internet error strings with a space; online, it shows
        // the general errorText.
        if (!activity.isOnline()) {
            android.widget.Toast.makeText(
                    activity.getBaseContext(),
                    activity.errorTitle + " " + activity.errorMessage,
                    android.widget.Toast.LENGTH_SHORT
            ).show();
        } else {
            android.widget.Toast.makeText(
                    activity.getBaseContext(),
                    activity.errorText,
                    android.widget.Toast.LENGTH_SHORT
            ).show();
        }
    }
}
