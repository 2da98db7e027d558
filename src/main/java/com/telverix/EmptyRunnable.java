/*
 * A Runnable whose run does nothing; onBuffering posts it, so buffering leaves the UI unchanged.
 */
package com.telverix;

final class EmptyRunnable implements Runnable {
    final MainActivity activity;

    EmptyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    }
}
