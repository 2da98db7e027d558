/*
 * Background task that reports a failed station to a stats server with one HTTP GET carrying
 * country, station index and name as query parameters. doInBackground turns the Object arguments
 * into a String array for sendErrorReport; onPreExecute and onPostExecute do nothing, so the
 * result string is dropped.
 */
package com.telverix;

import java.net.HttpURLConnection;

public final class ErrorReportTask extends android.os.AsyncTask {

	/**
	 * Arguments: station index (zero-based), name, country. Name and country are URL-encoded.
	 */
	private static String sendErrorReport(String... args) {
		String stationIndex = args[0];
		String stationName = args[1];
		String country = args[2];
		String result;
		try {
			String first="http://stats.example/ajoutererreur.php";
			String last= "?Pays="
					+ java.net.URLEncoder.encode(country, "UTF-8") + "&numRadio=" + stationIndex;
			String ender= "&nomRadio="
					+ java.net.URLEncoder.encode(stationName, "UTF-8");
			String fullString=first+last+ender;
			java.net.URL url = new java.net.URL(fullString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Opening the input stream is what sends the request; closing it at once leaves the
			// body unread.
			connection.getInputStream().close();
			connection.disconnect();
			result = "";
		} catch (Exception exception) {
			// Any failure, network or encoding, is turned into a message string here instead of
			// being thrown.
			result = "Exception: " + exception.getMessage();
		}
		return result;
	}

	final MainActivity activity;

	public ErrorReportTask(MainActivity activity)
	{
		this.activity = activity;
		
	}

	@Override
	protected final void onPostExecute(Object result)
	{
	}

	@Override
	protected final void onPreExecute()
	{
	}

	@Override
	protected final Object doInBackground(Object params[])
	{
		// Every argument must be a String, or the copy into String[] throws before any request is
		// tried.
		return sendErrorReport(java.util.Arrays.copyOf(params, params.length, String[].class));
	}


}
