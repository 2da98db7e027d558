package com.telverix;

/**
 * Only the "StreamTitle" key updates the metadata line. A null or other key is ignored.
 */
final class StreamTitleRunnable implements java.lang.Runnable {
    final MainActivity activity;
    private final java.lang.String key;
    private final java.lang.String value;

    StreamTitleRunnable(MainActivity activity, java.lang.String key, java.lang.String value) {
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
