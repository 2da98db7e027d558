/*
 * Fetches station and ad settings in the background and applies them to the shared MainActivity
 * fields. onPreExecute runs first on the UI thread and creates the non-cancelable progress dialog
 * that onPostExecute later dismisses. doInBackground reads the station list into activity.stations
 * and then reads the ad settings. onPostExecute then computes adThreshold from those settings and
 * the stored launch count.
 */
package com.telverix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Background process to load station metadata from Google Sites.
 */
final class StationLoadTask extends AsyncTask {

    /**
     * The main activity.
     */
    final MainActivity activity;

    /**
     * Construct a new instance.
     *
     * @param activity The main activity.
     */
    StationLoadTask(final MainActivity activity) { this.activity = activity; }

    /**
     * Loads the remotely-hosted station list data from Google Sites.
     *
     * @return Void instance for process callback.
     */
    private Void loadStations() {
        // The station list address is the activity's linksText with a fixed query appended.
        final String stationURL1 = this.activity.linksText + "?attredirects=0&d=1";
        String line;
        // Station links
        try {
            URL stationListURL = new URL(stationURL1);
            InputStreamReader links = new InputStreamReader(stationListURL.openStream());
            BufferedReader stationLinkReader = new BufferedReader(links);
            // Reads exactly stationCount lines, each "name : url", for example "A : B" gives name
            // A and url B. Running out of lines, or a line without " : ", throws into the catch
            // below.
            for (int i = 0; i < activity.stationCount; i++) {
                line = stationLinkReader.readLine();
                activity.stations[i] = new StationInfo(line.split(" : ")[0], line.split(" : ")[1]);
            }
            // Set only after every station parsed, and before the ad file is read, so an
            // ad-settings failure leaves it true.
            activity.dataLoaded = true;
            stationLinkReader.close();

            URL adDataURL = new URL("https://sites.google.com/site/hsdlbdjqxm/fjoqjmpoopz/freq_devname.txt?attredirects=0&d=1");
            InputStreamReader adDataLinks = new InputStreamReader(adDataURL.openStream());
            BufferedReader adDataReader = new BufferedReader(adDataLinks);
            // The ad file is read as four lines in this order: max threshold, developer id, min
            // threshold, launches per step.
            activity.maxAdThreshold = Integer.parseInt(adDataReader.readLine());
            activity.developerId = adDataReader.readLine();
            activity.minAdThreshold = Integer.parseInt(adDataReader.readLine());
            activity.launchesPerStep = Integer.parseInt(adDataReader.readLine());
            adDataReader.close();
        } catch (Exception e) {
            // Any failure is printed and swallowed. Fields assigned before it keep their new
            // values and later ones keep their old values.
            System.out.println(e.toString());
        }
        return null;
    }

    @Override
    protected final Object doInBackground(final Object... params) { return loadStations(); }

    @Override
    protected final void onPostExecute(final Object result) {
        if (activity.progressDialog.isShowing()) { activity.progressDialog.dismiss(); }
        activity.clearAnimations();
        // A launch count of 0 is used when the "apprater" preferences have no "launch_count".
        activity.appLaunchCount = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).getLong("launch_count", 0);
        try {
            // This is long integer division, and a launchesPerStep of 0 throws. Example:
            // minAdThreshold 3, maxAdThreshold 10, appLaunchCount 14, launchesPerStep 4 gives
            // max(3, 10 - 3) = 7.
            activity.adThreshold = (int) Math.max(activity.minAdThreshold, activity.maxAdThreshold - activity.appLaunchCount / activity.launchesPerStep);
        } catch (ArithmeticException e) {
            // The midpoint of the two bounds is used when the division by launchesPerStep fails.
            activity.adThreshold = (activity.minAdThreshold + activity.maxAdThreshold)/2;
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        // Must exist before the task runs, since onPostExecute reads progressDialog
        // unconditionally.
        activity.progressDialog = new ProgressDialog(this.activity, R.style.alertTheme);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        activity.progressDialog.show();
        super.onPreExecute();
    }
}
