/*
 * Runs the app for a fixed stretch under Robolectric and writes a PNG of the chosen activity's
 * window. The API URL and the permissions are set before the activity is built, so requests made
 * while it starts already see them.
 */
package com.jay.sardar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, under Robolectric (the host): opens a launcher activity of the manifest, MainActivity
 * unless -Dactivity names another (Register_number), lets the main looper run for a few seconds,
 * and saves what the screen shows to target/NAME.png. -Dapi.url sets Constant.Base_URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "MainActivity");
		// The setting that points the app at the portal API replacement.
		if (System.getProperty("api.url") != null) {
			Constant.Base_URL = System.getProperty("api.url");
		}
		// The user grants what the manifest asks for.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> chosen = null;
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			// Matching on a dot plus the simple name keeps MainActivity from matching a class that
			// merely ends in those letters; if several match, the last one wins.
			if (info.activityInfo.name.endsWith("." + name)) {
				chosen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			}
		}
		if (chosen == null) {
			throw new IllegalArgumentException("No launcher activity " + name);
		}
		Activity activity = Robolectric.buildActivity(chosen).setup().get();
		// Forty rounds of 100 ms, about four seconds in all. Each round advances the looper clock
		// and also sleeps in real time, so background work such as network calls can finish and
		// post back.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		View screen = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size, so the PNG holds the whole window.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		String file = "target/" + name + ".png";
		// The path is relative to the working directory, and the target directory must already
		// exist or this throws.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}
}
