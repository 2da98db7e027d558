/*
 * Negative-button handler of the rating prompt. It stores dontshowagain = true through the editor
 * that MainActivity also uses for the launch counter, so onCreate stops counting and prompting;
 * then it closes the dialog.
 */
package com.telverix;

final class DontShowAgainClickListener implements android.content.DialogInterface.OnClickListener {
    private final android.content.SharedPreferences.Editor editor;

    DontShowAgainClickListener(android.content.SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        //stop rating
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialogInterface.dismiss();
    }
}
