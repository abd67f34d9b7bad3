/*
 * Drives the news feed tab against the in-process server: the first page, the loaders, paging on
 * scroll, offline behaviour, and the image and video rows. Rows are taken either as the list built
 * them or from getView with no recycled view. Touch input for the zoom checks is built by hand as
 * MotionEvents.
 */
package com.jay.sardar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class NewsFeedTest extends PortalTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheServersFirstPageOfNews() throws Exception {
		ListView list = list(start(), 0);
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("Village fair opens on Sunday", text(row, R.id.postnews));
		assertEquals("Stalls, rides and folk music on the school ground from 10 am.", text(row, R.id.news_des));
		// Picasso brings the server's image, resized to 720x400, in place of the placeholder.
		ImageView image = (ImageView) row.findViewById(R.id.postimageview);
		idleUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 720);
		// getView with no convertView inflates a fresh row for position 2, the first page's item
		// without an image.
		View textOnly = list.getAdapter().getView(2, null, list);
		assertEquals(View.GONE, textOnly.findViewById(R.id.postimageview).getVisibility());
		// Each loading dialog loops the GIF and is gone once its answer is in.
		for (Dialog loader : ShadowDialog.getShownDialogs()) {
			AnimationDrawable gif = (AnimationDrawable) ((ImageView) loader.findViewById(R.id.fab_top)).getDrawable();
			assertTrue(gif.getNumberOfFrames() > 1 && !gif.isOneShot());
			assertFalse(loader.isShowing());
		}
		assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.contains("screen=NEWS FEED")));
	}

	@Test
	public void offlineTellsTheUserAndSendsNothing() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network info, start should neither send anything nor show a loading
		// dialog.
		start();
		// One toast from the info tab at once, one from the feed after push registration.
		idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void page1AskedAgainReplacesTheRowsAndLeavesNoLoaderShowing() throws Exception {
		MainActivity activity = start();
		ListView list = list(activity, 0);
		Tab1_News_feed feed = (Tab1_News_feed) fragment(activity, 0);
		// As a registration retry asks for page 1 again, here twice before the first answer.
		feed.callGetPostApi(1);
		feed.callGetPostApi(1);
		// The wait is on whatever task hh holds after both calls.
		idleUntil(() -> feed.hh.getStatus() == AsyncTask.Status.FINISHED);
		// Ten rows rather than twenty shows that each page-1 answer replaced the rows instead of
		// adding to them.
		assertEquals(10, list.getAdapter().getCount());
		for (Dialog loader : ShadowDialog.getShownDialogs()) {
			assertFalse(loader.isShowing());
		}
	}

	@Test
	public void bindingTheLastRowAsksOnceForTheNextPage() throws Exception {
		ListView list = list(start(), 0);
		// Selecting row 9, the last of the first page, binds it and brings in page 2, whose three
		// rows make 13.
		list.setSelection(9);
		idleUntil(() -> list.getAdapter().getCount() == 13);
		// Counts the dialogs shown so far, so the check below sees only loaders opened by the
		// scrolling.
		int loaders = ShadowDialog.getShownDialogs().size();
		// The last row binds again and again; past the end the empty page is asked for once.
		for (int position : new int[] { 12, 0, 12 }) {
			list.setSelection(position);
			idleUntil(() -> list.getLastVisiblePosition() >= position && list.getFirstVisiblePosition() <= position);
		}
		assertEquals(13, list.getAdapter().getCount());
		// Exactly one more loader means that binding row 12 twice asked for the next page only
		// once.
		assertEquals(loaders + 1, ShadowDialog.getShownDialogs().size());
		assertEquals("Market prices for the week", ((Post_Dtl) list.getAdapter().getItem(12)).NewsName);
	}

	@Test
	public void imageRowOpensAZoomableImageDialog() throws Exception {
		ListView list = list(start(), 0);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list.getContext());
		// relativeLayout2 is the row's clickable area; on row 0, an image item, it opens the image
		// dialog.
		list.getChildAt(0).findViewById(R.id.relativeLayout2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Village fair opens on Sunday", text(dialog.getWindow().getDecorView(), R.id.tv_title));
		// check_ad is read as a string flag: 0 while the dialog is open and 1 after it is closed.
		assertEquals("0", prefs.getString("check_ad", null));
		TouchImageView image = (TouchImageView) dialog.findViewById(R.id.img);
		// Fitted to the view once the server's 160 px picture is in.
		idleUntil(() -> image.getDrawable().getIntrinsicWidth() == 160);
		float[] fitted = matrixOf(image);
		// Spreading the fingers from 180 to 320 px apart zooms in, so the x scale in matrix slot 0
		// grows.
		pinch(image, 40, 220, 0, 320);
		assertTrue(matrixOf(image)[0] > fitted[0]);
		// Pinching back out past the start fits it again, as before any zoom.
		pinch(image, 0, 320, 40, 220);
		// Gives the view a looper turn to lay out its fitted matrix again before the comparison.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertArrayEquals(fitted, matrixOf(image), 0.001f);
		dialog.findViewById(R.id.img_close).performClick();
		assertFalse(dialog.isShowing());
		idleUntil(() -> "1".equals(prefs.getString("check_ad", null)));
	}

	@Test
	public void videoRowPlaysInTheVideoScreen() throws Exception {
		MainActivity activity = start();
		ListView list = list(activity, 0);
		list.getChildAt(1).findViewById(R.id.relativeLayout2).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoStream_Activity.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra("Video");
		assertTrue(url, url.endsWith("/media/clip.mp4"));

		VideoStream_Activity player = Robolectric.buildActivity(VideoStream_Activity.class, intent).setup().get();
		Dialog loader = ShadowDialog.getLatestDialog();
		assertTrue(loader.isShowing());
		VideoView video = (VideoView) player.findViewById(R.id.surface_view);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals(url, shadow.getVideoURIString());
		// The prepared callback is invoked by hand with a bare MediaPlayer; after it, the loader
		// must be gone and the video playing.
		shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertFalse(loader.isShowing());
		assertTrue(video.isPlaying());
	}

	/**
	 * Copies the view's current image matrix into its nine values, where index 0 is the x scale.
	 */
	private static float[] matrixOf(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values;
	}

	/** Two fingers at y 150 that move from x1, x2 to x1End, x2End, in five steps. */
	private static void pinch(View view, float x1, float x2, float x1End, float x2End) {
		// Only down and move events are sent, never an up, so a later pinch on the same view
		// starts again with ACTION_DOWN.
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, x1));
		// The pointer index shifted into the action marks the second finger, index 1, as the one
		// going down.
		view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x1, x2));
		for (int i = 1; i <= 5; i++) {
			// Each step moves both fingers a fifth of the way. Going from 40 and 220 to 0 and 320,
			// the first step gives 32 and 240.
			view.onTouchEvent(event(MotionEvent.ACTION_MOVE, x1 + (x1End - x1) * i / 5, x2 + (x2End - x2) * i / 5));
		}
	}

	/**
	 * Builds a MotionEvent with one pointer per x, all at y 150, with pointer ids equal to their
	 * indexes and the down time equal to the event time.
	 */
	private static MotionEvent event(int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 150;
		}
		long now = SystemClock.uptimeMillis();
		// The trailing arguments are no meta or button state, precision 1, and zero device, edge
		// flags, source and flags.
		return MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
