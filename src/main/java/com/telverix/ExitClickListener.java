/*
 * Exit button of the offline dialog: it ends the whole process with System.exit(0) rather than
 * just finishing the activity.
 */
package com.telverix;

final class ExitClickListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        System.exit(0);
    }
}
