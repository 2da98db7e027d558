package com.telverix.library;

/**
 * Fetches the stream link from a remote page in the background and plays it.
 */
final class MetadataFetchTask extends UrlTextFetchTask {

    /**
     * Reference to the controlling service instance.
     */
    final RadioPlayerService service;

    /**
     * Construct a new instance.
     *
     * @param service Reference to the controlling service instance.
     * @param url The URL to fetch from.
     */
    MetadataFetchTask(final RadioPlayerService service, final String url) {
        super(url);
        this.service = service;
    }

    /**
     * Runs on the UI thread after the fetch. If no line held a link, the text passed to play is
     * empty.
     */
    @Override
    protected final void onPostExecute(final Object object) {
        super.onPostExecute(object);
        // play the fetched link
        this.service.play((String) object);
    }
}
