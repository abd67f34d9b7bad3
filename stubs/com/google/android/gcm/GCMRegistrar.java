/*
 * Stand-in for the Google Cloud Messaging registration service, which can't be had here:
 * register() stores a new registration id on the device, which getRegistrationId() returns from
 * then on ("" before). No id is ever sent to the app's own server.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFS = "gcm", KEY = "regId";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY, "");
	}

	public static void register(Context context, String... senderIds) {
		// Stores a random id at once and ignores senderIds, while GCM registers asynchronously.
		prefs(context).edit().putString(KEY, UUID.randomUUID().toString()).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return false;
	}
}
