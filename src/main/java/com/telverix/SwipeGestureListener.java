package com.telverix;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A simple gesture listener for detecting "swipe right" and "swipe left" motions.
 * This is used to switch between the two app layouts following which layout is active.
 */
final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * The main activity.
     */
    final MainActivity activity;

    /**
     * Construct a new instance.
     *
     * @param activity The main activity.
     */
    SwipeGestureListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
                                 final float velocityY) {
        boolean result = false;
        final float diffX = e2.getX() - e1.getX();
        // A fling counts only when vertical drift stays under 100 px, horizontal speed is at least
        // 100 px/s and horizontal travel is at least 20 px. For example, a travel of -30 px at 150
        // px/s is a left swipe.
        if (Math.abs(e1.getY() - e2.getY()) < 100.0F &&
            Math.abs(velocityX) >= 100.0F &&
            Math.abs(diffX) >= 20.0F) {
            // check for swipe right or left
            if (diffX < 0) {     // left swipe
                // we only handle it if currently in layout 1
                if (this.activity.page2Layout.getVisibility() == View.GONE) {
                    this.activity.page1Layout.startAnimation(this.activity.slideLeftOutAnim);
                    this.activity.page1Layout.setVisibility(View.GONE);
                    this.activity.page2Layout.startAnimation(this.activity.slideLeftInAnim);
                    this.activity.page2Layout.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the hidden arrow's space in the layout, so the page button
                    // does not shift. Only one of next or previous shows at a time.
                    this.activity.nextButton.setVisibility(View.INVISIBLE);
                    this.activity.previousButton.setVisibility(View.VISIBLE);
                    this.activity.pageButton.setImageResource(R.drawable.deux);
                }
            } else {  // right swipe
                // only handle if currently in layout 2
                if (this.activity.page2Layout.getVisibility() == View.VISIBLE) {
                    this.activity.page2Layout.startAnimation(this.activity.slideRightOutAnim);
                    this.activity.page2Layout.setVisibility(View.GONE);
                    this.activity.page1Layout.startAnimation(this.activity.slideRightInAnim);
                    this.activity.page1Layout.setVisibility(View.VISIBLE);
                    this.activity.nextButton.setVisibility(View.VISIBLE);
                    this.activity.previousButton.setVisibility(View.INVISIBLE);
                    this.activity.pageButton.setImageResource(R.drawable.un);
                }
            }
            // True is returned for any qualifying horizontal fling, even when the layout was
            // already on that side and nothing changed.
            result = true;
        }
        return result;
    }
}
