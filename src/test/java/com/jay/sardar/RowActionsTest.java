/*
 * Checks the copy, share and com.whatsapp share buttons on the first feed row and the first info
 * row. All three give the same text: the row's title, a newline and a space, its description, and
 * a fixed store suffix.
 */
package com.jay.sardar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RowActionsTest extends PortalTest {
	/**
	 * Appended after the description in every copied or shared text.
	 */
	private static final String STORE = " See More Apps :- https://play.google.com/store/apps/details?id=com.jay.sardar";

	@Test
	public void feedAndInfoRowsCopyAndShare() throws Exception {
		MainActivity activity = start();
		ListView info = list(activity, 1);
		check(activity, list(activity, 0).getChildAt(0),
				"Village fair opens on Sunday\n Stalls, rides and folk music on the school ground from 10 am." + STORE);
		check(activity, info.getChildAt(0), "Emergency numbers\n Police 100, fire 101, ambulance 108." + STORE);
	}

	@Test
	public void whatsAppMissingIsToldOnFeedAndInfoRows() throws Exception {
		MainActivity activity = start();
		ListView info = list(activity, 1);
		// With activities checked, starting an intent that nothing resolves throws, so the row
		// must show its not-installed toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		for (View row : new View[] { list(activity, 0).getChildAt(0), info.getChildAt(0) }) {
			row.findViewById(R.id.img_whatap).performClick();
			assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Clicks the row's three buttons in order, reading each result before the next click replaces
	 * it.
	 */
	private static void check(MainActivity activity, View row, String text) {
		row.findViewById(R.id.img_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied To ClipBoard", ShadowToast.getTextOfLatestToast());

		row.findViewById(R.id.img_whatap).performClick();
		Intent whatsApp = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
		assertEquals("text/plain", whatsApp.getType());
		assertEquals("com.whatsapp", whatsApp.getPackage());
		assertEquals(text, whatsApp.getStringExtra(Intent.EXTRA_TEXT));

		row.findViewById(R.id.img_share).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The general share sets no package, so the system picks the receiving app.
		assertNull(share.getPackage());
		assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
