/*
 * Drives Register_number through a short number, a valid one and a stopped server, counting toasts
 * across all three.
 */
package com.jay.sardar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends PortalTest {

	@Test
	public void registersTenDigitsAndRefusesFewer() throws Exception {
		Register_number screen = Robolectric.buildActivity(Register_number.class).setup().get();
		EditText phone = (EditText) screen.findViewById(R.id.edtPhone);
		phone.setText("98765");
		screen.findViewById(R.id.btn_register).performClick();
		assertEquals("Enter Phone Number 10 Digits", phone.getError().toString());
		// A short wait and an idle give a request time to answer; a five-digit number must send
		// none, so no toast appears.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		phone.setText("9876543210");
		screen.findViewById(R.id.btn_register).performClick();
		idleUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("Mobile number 9876543210 registered", ShadowToast.getTextOfLatestToast());

		// The same ten-digit number is sent again with the server down, so the second toast is the
		// failure message.
		server.stop();
		screen.findViewById(R.id.btn_register).performClick();
		idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
	}
}
