package com.telverix;

import java.net.HttpURLConnection;

/**
 * Sends a playback error report off the UI thread.
 */
public final class ErrorReportTask extends android.os.AsyncTask {

	/**
	 * Arguments: station index (zero-based), name, country. Name and country are URL-encoded.
	 */
	private static String sendErrorReport(String... s) {
		String s1 = s[0];
		String s2 = s[1];
		String s3 = s[2];
		String s4 = "";
		String s5;
		try {
			String first="http://stats.example/ajoutererreur.php";
			String last= "?Pays="
					+ java.net.URLEncoder.encode(s3, "UTF-8") + "&numRadio=" + s1;
			String ender= "&nomRadio="
					+ java.net.URLEncoder.encode(s2, "UTF-8");
			String fullString=first+last+ender;
			java.net.URL url = new java.net.URL(fullString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// The response stream is opened only to send the request and is never read.
			connection.getInputStream().close();
			connection.disconnect();
			s5 = s4;
		} catch (Exception exception) {
			// Failures become a returned message; onPostExecute ignores the result either way.
			s5 = (new StringBuilder("Exception: ")).append(exception.getMessage()).toString();
		}
		return s5;
	}

	final MainActivity activity;

	public ErrorReportTask(MainActivity activity1)
	{
		activity = activity1;
		
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
	}

	@Override
	protected final void onPreExecute()
	{
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return sendErrorReport(java.util.Arrays.copyOf(aobj, aobj.length, String[].class));
	}


}
