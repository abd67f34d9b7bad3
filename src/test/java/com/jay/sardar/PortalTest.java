/*
 * Base class for the Robolectric tests. Each test gets its own ApiServer and a fresh Base_URL
 * pointing at it. It also offers helpers that run the main looper until a condition holds and that
 * find pager tabs by their fragment tag.
 */
package com.jay.sardar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.ApiServer;

/**
 * Runs the portal API replacement in-process on a free port, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer(0);
		server.start();
		// Base_URL is static and shared, so it is set again before every test, from the port the
		// server reports once started.
		Constant.Base_URL = "http://127.0.0.1:" + server.getPort() + "/api.php";
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper and the clock run until the condition holds, for ten seconds at most. */
	protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked first, so one that already holds returns at once. Otherwise up
		// to 200 rounds of 50 ms run both the looper clock and real time, letting server threads
		// answer.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** MainActivity, started as the launcher starts it. */
	protected static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The list of the feed (0) or info (1) tab once its first rows are shown. */
	protected static ListView list(MainActivity activity, int position) throws InterruptedException {
		ListView list = (ListView) tab(activity, position).findViewById(R.id.lst_view);
		// A tab the pager has not built yet has no fragment, and this throws a
		// NullPointerException.
		idleUntil(() -> list.getChildCount() > 0);
		return list;
	}

	/** The view of the tab at the given position of MainActivity's pager. */
	protected static View tab(FragmentActivity activity, int position) {
		return fragment(activity, position).getView();
	}

	/** The fragment of the tab at the given position of MainActivity's pager. */
	protected static Fragment fragment(FragmentActivity activity, int position) {
		// FragmentPagerAdapter tags each fragment with android:switcher, the pager id and the
		// position, so the lookup finds it without going through the adapter.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}
}
