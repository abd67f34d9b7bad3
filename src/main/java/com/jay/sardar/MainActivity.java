/*
 * Starts the app on a ViewPager whose adapter makes one fragment per tab and takes each tab's
 * title from a string resource.
 */
package com.jay.sardar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The start: four swipeable tabs, with their titles on a strip above them.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The order here must match the switch in getItem, and the array's length is the tab
		 * count.
		 */
		private final int[] titles = { R.string.tab_news_feed, R.string.tab_useful_info,
				R.string.tab_user_post, R.string.tab_gallery };

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position past 2 gets the gallery fragment; since getCount is 4, the pager only
			// asks for 0 to 3.
			switch (position) {
			case 0:
				return new Tab1_News_feed();
			case 1:
				return new Tab2_useful_info();
			case 2:
				return new Tab3_user_post();
			default:
				return new Tab4_Image_gallary_fragment();
			}
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexes titles directly, so a position outside 0 to 3 throws.
			return getString(titles[position]);
		}
	}
}
