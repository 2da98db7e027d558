package com.telverix.library;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * A string builder-based web page text retrieval utility. Keeps the first line containing a
 * link, starting at the link.
 */
public class UrlTextFetchTask extends AsyncTask {

    /**
     * The text found at the url.
     */
    StringBuilder result;

    /**
     * The url to query for text.
     */
	String url;

    /**
     * Construct a new instance.
     *
     * @param url The url containing text to retrieve.
     */
	public UrlTextFetchTask(final String url) { this.url = url; }

    /**
     * Fetch web page text.
     *
     * @return The web page text.
     */
	private String fetchText() {
        try {
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String inputLine;
            // Reset on each fetch, so text from an earlier run is not kept.
            result = new StringBuilder();
            while ((inputLine = in.readLine()) != null) {
                if (inputLine.contains("http")) {
                    inputLine = inputLine.substring(inputLine.indexOf("http"));
                    result.append(inputLine);
                    break;
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result==null?"":result.toString();
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return this.fetchText();
    }
}
