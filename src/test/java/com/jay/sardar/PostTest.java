/*
 * Checks the post menu and the upload screen end to end. Each menu button opens
 * upload_data_Activity with its kind, and each upload reaches the server and shows first in a
 * freshly started feed. Picked files travel with their posts; picking goes through a media store
 * provider registered by the test, or through the real file picker activity.
 */
package com.jay.sardar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.ApiServer;
import ru.bartwell.exfilepicker.ExFilePickerActivity;

public class PostTest extends PortalTest {

	/** The device's media store: its one row gives the picked image's file path. */
	public static class MediaRows extends ContentProvider {
		/**
		 * Set by the test before the picked image's URI is resolved.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row has one value, so the query must ask for exactly one column or addRow
			// throws; the URI and the selection are ignored.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Builds and starts the upload screen with the kind of post in the post extra, as 1 to 4 the
	 * way the menu sends them.
	 */
	private static upload_data_Activity open(String post) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), upload_data_Activity.class);
		return Robolectric.buildActivity(upload_data_Activity.class, intent.putExtra("post", post)).setup().get();
	}

	/** Fills the form as its hints ask (des_edt is the title), uploads it and gives the toast. */
	private static String send(upload_data_Activity screen, String title, String description) throws Exception {
		((TextView) screen.findViewById(R.id.des_edt)).setText(title);
		((TextView) screen.findViewById(R.id.title_edt)).setText(description);
		// Taking the toast count before the click lets the wait tell the upload's own toast from
		// earlier ones.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.btnUpload).performClick();
		idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void upload(upload_data_Activity screen, String title, String description) throws Exception {
		assertEquals("News posted", send(screen, title, description));
	}

	private static Post_Dtl firstInFeed() throws Exception {
		// Starting a new MainActivity loads the feed afresh from the server, so item 0 is whatever
		// the server now lists first.
		ListView list = list(start(), 0);
		return (Post_Dtl) list.getAdapter().getItem(0);
	}

	private static String path(Activity screen) {
		return ((TextView) screen.findViewById(R.id.path_txt)).getText().toString();
	}

	@Test
	public void postMenuOpensTheUploadScreenForEachKind() throws Exception {
		MainActivity activity = start();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		idleUntil(() -> tab(activity, 2) != null);
		// In this order, the buttons must open kinds 1 to 4.
		int[] buttons = { R.id.txt, R.id.img, R.id.aud, R.id.vid };
		for (int i = 0; i < buttons.length; i++) {
			tab(activity, 2).findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(upload_data_Activity.class.getName(), intent.getComponent().getClassName());
			assertEquals(String.valueOf(i + 1), intent.getStringExtra("post"));
		}
		upload_data_Activity text = open("1");
		assertEquals(View.GONE, text.findViewById(R.id.path_txt).getVisibility());
		assertEquals(View.GONE, text.findViewById(R.id.buttonLoadPicture).getVisibility());
		assertEquals("Ad banner", ((TextView) text.findViewById(R.id.adView)).getText());
		// Turned, the screen is made again and keeps its kind of post.
		upload_data_Activity turned = Robolectric.buildActivity(upload_data_Activity.class, text.getIntent())
				.setup().recreate().get();
		// Reusing the first screen's intent is what carries the post kind into the recreated
		// screen.
		assertEquals(View.GONE, turned.findViewById(R.id.path_txt).getVisibility());
	}

	@Test
	public void aPostThatFailsIsNotToldAsPosted() throws Exception {
		server.stop();
		// Both a text post and an image post with no file must report failure, not success, when
		// the server is stopped.
		assertEquals("Something went wrong", send(open("1"), "Lost", "The server is down."));
		assertEquals("Something went wrong", send(open("2"), "Lost", "The server is down."));
	}

	@Test
	public void uploadBeforeAFileIsPickedStillSendsTheText() throws Exception {
		// Kind 2 expects a file, yet the text is still sent and listed without one.
		upload(open("2"), "No picture yet", "Sent before a file was picked.");
		Post_Dtl first = firstInFeed();
		assertEquals("No picture yet", first.NewsName);
		assertEquals("Sent before a file was picked.", first.NewsDescription);
	}

	@Test
	public void textPostIsThenInTheFeed() throws Exception {
		upload(open("1"), "Stray cattle on the highway", "Drivers are asked to slow down near the bridge.");
		Post_Dtl first = firstInFeed();
		assertEquals("Stray cattle on the highway", first.NewsName);
		assertEquals("Drivers are asked to slow down near the bridge.", first.NewsDescription);
		assertEquals("", first.MediaImage);
		assertEquals("1", first.NewsMediaType);
	}

	@Test
	public void imagePostSendsThePickedFile() throws Exception {
		// The image is written to external storage so that the upload reads a real file from the
		// path the picker result gives.
		File image = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
		image.getParentFile().mkdirs();
		try (InputStream in = ApiServer.class.getResourceAsStream("media/photo2.png")) {
			Files.write(image.toPath(), in.readAllBytes());
		}
		MediaRows.path = image.getPath();
		// Registered under the media store's authority, MediaRows answers the lookup of the picked
		// content URI with the file path.
		Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);

		upload_data_Activity screen = open("2");
		screen.findViewById(R.id.buttonLoadPicture).performClick();
		// The picker is asked for through startActivityForResult with ACTION_PICK, and the test
		// answers it itself with an image URI.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
				.setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
		// The screen turns the content URI into a file path and shows it before any upload.
		assertEquals(image.getPath(), path(screen));
		upload(screen, "Bridge reopened", "Both lanes are open again.");

		Post_Dtl first = firstInFeed();
		assertEquals("Bridge reopened", first.NewsName);
		assertEquals("2", first.NewsMediaType);
		// MediaImage is a URL on the test server, and fetching it must give back exactly the bytes
		// that were picked.
		try (InputStream served = new URL(first.MediaImage).openStream()) {
			assertArrayEquals(Files.readAllBytes(image.toPath()), served.readAllBytes());
		}
	}

	@Test
	public void audioAndVideoPostsPickOnlyTheirKindOfFile() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		for (String name : new String[] { "song.mp3", "Movies/clip.mp4", "notes.txt" }) {
			File file = new File(storage, name);
			file.getParentFile().mkdirs();
			// Each file holds its own name as bytes, which is enough for the picker to list it and
			// the server to store it.
			Files.write(file.toPath(), name.getBytes());
		}
		// Kind 3 should list only the mp3 and kind 4 only the mp4; notes.txt sits in storage to
		// show that other files are left out.
		String[][] kinds = { { "3", "song.mp3" }, { "4", "Movies/clip.mp4" } };
		for (String[] kind : kinds) {
			upload_data_Activity screen = open(kind[0]);
			screen.findViewById(R.id.buttonLoadPicture).performClick();
			Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
			// The picker is started for real from the screen's intent, so its own filter decides
			// what is listed.
			ExFilePickerActivity picker = Robolectric.buildActivity(ExFilePickerActivity.class, pick).setup().get();
			assertEquals(1, picker.getListAdapter().getCount());
			shadowOf(picker.getListView()).performItemClick(0);
			// The picker's result code and intent are passed back to the screen as the system
			// would pass them.
			shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
			assertEquals(new File(storage, kind[1]).getPath(), path(screen));
			upload(screen, "Post of type " + kind[0], "A file from the phone.");

			Post_Dtl first = firstInFeed();
			assertEquals("Post of type " + kind[0], first.NewsName);
			assertEquals(kind[0], first.NewsMediaType);
			// The stored file keeps the picked file's name at the end of its URL.
			assertTrue(first.MediaImage, first.MediaImage.endsWith(new File(kind[1]).getName()));
		}
	}
}
