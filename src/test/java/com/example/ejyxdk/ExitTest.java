/*
 * Checks the SDK's own exit route without a channel. The back key opens a confirm dialog, and its
 * negative button closes the dialog while the screen stays. EJYXApi.exit with a listener of the
 * test's own then gets success from the positive button.
 */
package com.example.ejyxdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.galrelor.common.EJYXApi;
import com.galrelor.common.ExitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8 on the SDK's own route. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	@Test
	public void backAsksCancelStaysConfirmExits() {
		MainActivity activity = Screens.launch().get();
		// onKeyDown returns true, so the back key is consumed instead of finishing the screen.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// AlertDialog buttons dismiss through a message on the main looper, so the looper must
		// idle before the dialog reads as closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		String[] answer = new String[1];
		EJYXApi.exit(activity, new ExitListener() { // MainActivity's own listener ends the JVM
			@Override
			public void ExitSuccess(String paramString) {
				answer[0] = paramString;
			}

			@Override
			public void fail(String failMsg) {
				answer[0] = failMsg;
			}
		});
		// The latest dialog is the one EJYXApi.exit just opened, not the dismissed one from the
		// back key.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("success", answer[0]);
	}
}
