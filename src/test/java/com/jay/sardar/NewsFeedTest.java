package com.jay.sardar;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsFeedTest extends PortalTest {

	@Test
	public void showsTheServersFirstPageOfNews() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) tab(activity, 0).findViewById(R.id.lst_view);
		idleUntil(() -> list.getChildCount() > 0);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Village fair opens on Sunday",
				((TextView) list.getChildAt(0).findViewById(R.id.postnews)).getText().toString());
	}
}
