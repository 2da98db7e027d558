/*
 * Background task that sends one usage record to a stats server as an HTTP GET, with station
 * number, country, station name and user id in the query. The response body is never read, and the
 * empty onPostExecute drops the result string.
 */
package com.telverix;

import android.util.Log;

import java.net.HttpURLConnection;

public final class UsageReportTask extends android.os.AsyncTask {

	private static String sendUsageReport(String... args) {
		String stationNumber = args[0];
		String stationName = args[1];
		String userId = args[2];
		String country = args[3];
		String result;
		try {
			String first="http://stats.example/ajouterutilisation.php";
			// Country and name are URL-encoded; the station number and user id are inserted as
			// given.
			String last= "?numRadio=" + stationNumber + "&Pays=" + java.net.URLEncoder.encode(country, "UTF-8") + "&nomRadio="
					+java.net.URLEncoder.encode(stationName, "UTF-8");
			String rt="&id="+userId;
			String f=first+last+rt;
			java.net.URL url = new java.net.URL(f);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.getInputStream().close();
			connection.disconnect();
			// The full request URL is logged only after the request went through without an
			// exception.
			Log.i("lien",f);
			result = "";
		} catch (Exception exception) {
			result = "Exception: " + exception.getMessage();
		}
		return result;
	}

	final MainActivity activity;

	public UsageReportTask(MainActivity activity)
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
		return sendUsageReport(java.util.Arrays.copyOf(params, params.length, String[].class));
	}


}
