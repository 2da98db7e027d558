/*
 * Feeds every touch on the frame to the activity's gesture detector and returns true, so the frame
 * keeps receiving the rest of each gesture.
 */
package com.telverix;

final class GestureTouchListener implements android.view.View.OnTouchListener {
    final MainActivity activity;

    GestureTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent motionEvent) {
        activity.gestureDetector.onTouchEvent(motionEvent);
        return true;
    }
}
