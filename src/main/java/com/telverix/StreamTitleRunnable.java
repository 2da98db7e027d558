/*
 * Applies one stream metadata pair on the UI thread; only the StreamTitle key updates the metadata
 * view, and any other key is ignored.
 */
package com.telverix;

final class StreamTitleRunnable implements Runnable {
    final MainActivity activity;
    private final String key;
    private final String value;

    StreamTitleRunnable(MainActivity activity, String key, String value) {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        if ("StreamTitle".equals(key))
            activity.metadataView.setText(value);

    }
}
