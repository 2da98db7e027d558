package com.telverix;

/**
 * Opens the store page for the fixed id com.telverix, then stores dontshowagain so the rating
 * prompt stops appearing.
 */
final class RateAppClickListener implements android.content.DialogInterface.OnClickListener {
    private final android.content.Context context;
    private final android.content.SharedPreferences.Editor editor;

    RateAppClickListener(android.content.Context context, android.content.SharedPreferences.Editor editor) {
        this.context = context;
        this.editor = editor;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        // rate!
        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=com.telverix")));
        //stop rating
        if (editor != null) {
            // Same editor as onCreate, so the pending launch values are committed along with this
            // flag.
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialogInterface.dismiss();
    }
}
