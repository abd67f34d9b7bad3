package com.jay.sardar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends PortalTest {

	@Test
	public void startsWithTheFourTitledTabs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) activity
				.findViewById(R.id.pager)).getAdapter();
		String[] titles = { "News feed", "Useful info", "User post", "Gallery" };
		Class<?>[] kinds = { Tab1_News_feed.class, Tab2_useful_info.class, Tab3_user_post.class,
				Tab4_Image_gallary_fragment.class };
		assertEquals(4, tabs.getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], tabs.getPageTitle(i));
			assertTrue(kinds[i].isInstance(tabs.getItem(i)));
		}
	}
}
