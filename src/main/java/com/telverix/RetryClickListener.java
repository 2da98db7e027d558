/*
 * OK button of the offline dialog: it reruns ensureOnline, which either shows a fresh dialog or
 * starts loading stations.
 */
package com.telverix;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;

    RetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        activity.ensureOnline();
    }
}
