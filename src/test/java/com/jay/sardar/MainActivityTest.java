/*
 * Checks MainActivity's pager adapter: four tabs with their titles and fragment classes, and the
 * ad banner view on the first three tabs.
 */
package com.jay.sardar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends PortalTest {

	@Test
	public void startsWithTheFourTitledTabs() {
		MainActivity activity = start();
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) activity
				.findViewById(R.id.pager)).getAdapter();
		String[] titles = { "News feed", "Useful info", "User post", "Gallery" };
		Class<?>[] kinds = { Tab1_News_feed.class, Tab2_useful_info.class, Tab3_user_post.class,
				Tab4_Image_gallary_fragment.class };
		assertEquals(4, tabs.getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], tabs.getPageTitle(i));
			// getItem builds a new fragment on each call, so this checks the class only, not the
			// instance the pager shows.
			assertTrue(kinds[i].isInstance(tabs.getItem(i)));
		}
	}

	@Test
	public void feedInfoAndPostMenuBannersAreAskedToLoad() throws Exception {
		MainActivity activity = start();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		// Moving to tab 2 makes sure the third tab's view exists before the banners are read.
		idleUntil(() -> tab(activity, 2) != null);
		for (int position = 0; position < 3; position++) {
			assertEquals("Ad banner", ((TextView) tab(activity, position).findViewById(R.id.adView)).getText());
		}
	}
}
