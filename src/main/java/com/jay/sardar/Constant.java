/*
 * Shared static settings and helpers: request codes that tag API calls, the endpoint that POST
 * requests go to, a network check that warns the user when offline, and a device-id lookup that
 * also stores its result in a static field.
 */
package com.jay.sardar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class Constant {
	public static String SENDER_ID = "YOUR_SENDER_ID";
	public static int CODE_GET_POST = 1, CODE_FAB = 2, CODE_SKIP = 3,
	    CODE_FEEDBACK = 4, CODE_GET_FAB = 5;
	public static String Base_URL = "https://www.newsportal.example/api/api.php";
	public static String DeviceTocken = "", GCM_ID = "";

	public static boolean isOnline(Context context) {
		boolean isOnline = false;
		ConnectivityManager cm = (ConnectivityManager) context
		    .getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection; the toast is shown on that path, so callers
		// only need to test the boolean.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			isOnline = true;
		} else {
			Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT)
			    .show();
		}

		return isOnline;
	}

	public static String getDeviceId(Context mContext) {
		TelephonyManager TelephonyMgr = (TelephonyManager) mContext
		    .getSystemService(Context.TELEPHONY_SERVICE);
		// Overwrites the shared DeviceTocken on each call, so later readers of that field see the
		// latest id.
		DeviceTocken = TelephonyMgr.getDeviceId();
		return DeviceTocken;
	}

}
