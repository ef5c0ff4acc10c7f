/*
 * Checks the app's start. The game's Application gets each lifecycle call through the app's
 * Application, in order. The launcher then opens a full-screen game screen with no action bar,
 * with every demo button shown and labelled. Because a uid is set before launch, the float button
 * is up.
 */
package com.example.ejyxdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;
import android.view.WindowManager;
import android.widget.Button;

import com.example.stub.GameApplication;
import com.example.stub.SdkServer;
import com.galrelor.config.AppConfig;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1; the README's start command runs it with the server stand-in up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensTheGameScreen() throws Exception {
		SdkServer.start(SdkServer.PORT);
		// Robolectric creates the application before the test body runs, so these two calls are
		// already recorded.
		assertEquals(Arrays.asList("attachBaseContext", "onCreate"), GameApplication.calls);
		Application app = RuntimeEnvironment.getApplication();
		// The game's Application received the same base context as the app.
		assertSame(app.getBaseContext(), GameApplication.base);
		Configuration config = app.getResources().getConfiguration();
		// Each call on the app's Application is forwarded, giving one entry per call.
		app.onConfigurationChanged(config); // turned, and turned back
		app.onConfigurationChanged(config);
		assertEquals(Arrays.asList("attachBaseContext", "onCreate", "onConfigurationChanged", "onConfigurationChanged"),
				GameApplication.calls);
		AppConfig.uid = "10001"; // as after a login: onResume reaches DefaultSdk, which shows the float button
		MainActivity activity = Screens.launch().get();
		assertNull(activity.getActionBar());
		// A nonzero result of the mask means FLAG_FULLSCREEN is set on the window.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		for (Button button : new Button[] { activity.mBtninit, activity.mBtnlogin, activity.mBtninfo, activity.mBtnpay,
				activity.mbpayyuan, activity.mBtaccount, activity.mBcesi, activity.mBtnexit }) {
			// isShown holds only when the button and all its ancestors are visible.
			assertTrue(button.isShown());
			assertFalse(button.getText().toString().isEmpty());
		}
		// The float button is present straight after launch because the uid was set beforehand.
		assertNotNull(Screens.find(activity.getWindow().getDecorView(), "用户中心"));
	}
}
