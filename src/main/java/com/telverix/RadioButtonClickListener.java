/*
 * Click handler bound to one station slot by its index. Tapping the station already chosen toggles
 * playback; tapping another one switches to it, resets the UI and starts its stream. Either way, a
 * usage report for the current station is sent afterwards.
 */
package com.telverix;

final class RadioButtonClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;
    private final int index;

    RadioButtonClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(android.view.View view) {
        if (activity.currentIndex != -1 && index == activity.currentIndex) {
            activity.togglePlayback();
        } else {
            activity.showAdIfDue();
            activity.clearAnimations();
            activity.currentIndex = index;
            MainActivity.playStation(activity.stations[index]);
            // Station logos use consecutive drawable ids
            com.telverix.library.RadioPlayerManager.showNotification(
                    activity.appName,
                    activity.stations[index].name,
                    android.graphics.BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo1 + index)
            );
            // resetPlayerUi whitens every button and blanks the title, so it has to run before the
            // new title and green background are set.
            activity.resetPlayerUi();
            activity.titleView.setText(activity.stations[index].name);
            activity.radioButtons[index].getButton().setBackgroundResource(R.drawable.bouton_vert);
            activity.runOnUiThread(new PauseIconRunnable(this));
        }
        if (activity.currentIndex != -1) {
            // The report uses a one-based station number, so index 0 is sent as 1, unlike
            // ErrorReportTask, which gets the zero-based index.
            new UsageReportTask(activity).execute(
                    String.valueOf(activity.currentIndex + 1),
                    activity.stations[activity.currentIndex].name.replace(" ", "").replaceAll(" ", ""),
                    String.valueOf(activity.userId),
                    activity.country
            );
        }
    }
}
