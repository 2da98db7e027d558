/*
 * Dialog button handler that only dismisses the dialog it was clicked in; MainActivity uses it for
 * the first-run instructions dialog.
 */
package com.telverix;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
