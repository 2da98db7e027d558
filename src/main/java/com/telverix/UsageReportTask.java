package com.telverix;

import android.util.Log;

import java.net.HttpURLConnection;

/**
 * Sends a usage report off the UI thread.
 */
public final class UsageReportTask extends android.os.AsyncTask {

	/**
	 * Arguments: station number, name, user id, country. Example: "3", "X", "123", "canada" gives
	 * ?numRadio=3&Pays=canada&nomRadio=X&id=123.
	 */
	private static String sendUsageReport(String... s) {
		String s1 = s[0];
		String s2 = s[1];
		String s3 = s[2];
		String s4 = s[3];
		String s5 = "";
		String s6;
		try {
			String first="http://stats.example/ajouterutilisation.php";
			String last= "?numRadio=" + s1 + "&Pays=" + java.net.URLEncoder.encode(s4, "UTF-8") + "&nomRadio="
					+java.net.URLEncoder.encode(s2, "UTF-8");
			String rt="&id="+s3;
			String f=first+last+rt;
			java.net.URL url = new java.net.URL(f);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.getInputStream().close();
			connection.disconnect();
			// The URL is logged only when the request did not throw.
			Log.i("lien",f);
			s6 = s5;
		} catch (Exception exception) {
			s6 = (new StringBuilder("Exception: ")).append(exception.getMessage()).toString();
		}
		return s6;
	}

	final MainActivity activity;

	public UsageReportTask(MainActivity activity1)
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
		return sendUsageReport(java.util.Arrays.copyOf(aobj, aobj.length, String[].class));
	}


}
