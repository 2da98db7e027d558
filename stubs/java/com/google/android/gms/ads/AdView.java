/*
 * Stand-in for the mobile ads SDK's banner (an ad service is not rebuilt): a loaded banner shows
 * a plain placeholder text.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the SDK's AdView, which is a ViewGroup, this extends TextView.
 */
public class AdView extends TextView {

    public AdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(final AdRequest request) { setText("Ad"); }
}
