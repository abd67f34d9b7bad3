/*
 * Checks the useful info and gallery tabs against the in-process API server. It covers four cases:
 * what the server returns is listed, a thumbnail click opens a zoomable dialog, a stopped server
 * gives error toasts, and answers that arrive after the activity is destroyed cause no failure.
 */
package com.jay.sardar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InfoAndGalleryTest extends PortalTest {

	@Test
	public void usefulInfoShowsTheServersItems() throws Exception {
		// The info tab's view already exists after start, so only its rows are waited for.
		ListView list = list(start(), 1);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Office hours", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.postnews)).getText().toString());
	}

	@Test
	public void galleryShowsThumbnailsThatOpenTheImageDialog() throws Exception {
		MainActivity activity = start();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
		// The gallery tab is built only once the pager moves to it, hence the wait for its view.
		idleUntil(() -> tab(activity, 3) != null);
		GridView grid = (GridView) tab(activity, 3).findViewById(R.id.grid_gallary);
		idleUntil(() -> grid.getChildCount() > 0);
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(((gallary_Dtl) grid.getAdapter().getItem(0)).getImage().endsWith("/media/photo1.png"));
		grid.getChildAt(0).findViewById(R.id.image_gallary).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.img) instanceof TouchImageView);
	}

	@Test
	public void aFailedRequestIsToldOnEachTab() throws Exception {
		server.stop();
		MainActivity activity = start();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
		// With the server stopped first, every tab request fails; exactly three failure toasts are
		// expected once the tabs built by this point have answered.
		idleUntil(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answersAfterTheScreenIsGoneAreDropped() throws Exception {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		((ViewPager) screen.get().findViewById(R.id.pager)).setCurrentItem(3);
		Tab2_useful_info info = (Tab2_useful_info) fragment(screen.get(), 1);
		Tab4_Image_gallary_fragment gallery = (Tab4_Image_gallary_fragment) fragment(screen.get(), 3);
		// The test has no assertion beyond the wait: it passes if both tasks finish after the
		// destroy without anything throwing.
		screen.pause().stop().destroy();
		idleUntil(() -> info.hh.getStatus() == AsyncTask.Status.FINISHED
				&& gallery.hh.getStatus() == AsyncTask.Status.FINISHED);
	}
}
