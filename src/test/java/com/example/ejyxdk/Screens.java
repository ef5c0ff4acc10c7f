/*
 * Shared helpers that the tests use to launch the game screen, switch it to the channel route and
 * wait for asynchronous replies. They also follow screen starts and read views, logs and web
 * pages. until is the only place the main looper is run in a loop, so anything that comes from a
 * server reply has to be awaited through it. open consumes the next started intent, so each
 * started screen can be opened once.
 */
package com.example.ejyxdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.stub.ChannelSdkStub;
import com.galrelor.config.AppConfig;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** What the tests share. Each test class runs in a JVM of its own: the app's statics last a process. */
final class Screens {
	/** The game screen, launched as Android launches it: from the manifest's launcher intent. */
	static ActivityController<MainActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails at once if the manifest's launcher intent names another activity.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start, resume and makes the screen visible, so the activity comes
		// back resumed.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Names the channel SDK stand-in in the meta-data, before FusionSdk is first asked for. */
	static void channelRoute() {
		Application app = RuntimeEnvironment.getApplication();
		// Writes into the package info that Robolectric's package manager serves, so later
		// meta-data reads see this class name.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("channel_sdk_class_name", ChannelSdkStub.class.getName());
	}

	/** Runs the main looper, where the server's replies arrive, until done holds. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// The condition is checked first, so one that already holds returns without running the
		// looper. Otherwise each try idles the looper and then sleeps 20 ms, for up to 15 seconds.
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
			// Fails the test with "timed out" once the 15 seconds have passed.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Whether the demo logged that text. */
	static boolean logged(String text) {
		// Matches by substring against messages with tag kk, so a part of a longer logged line
		// also counts.
		return ShadowLog.getLogsForTag("kk").stream().anyMatch(log -> log.msg.contains(text));
	}

	/** Starts the screen that from asked for, which must be of that type. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so the next call sees the
		// following start, or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The new screen is built from the intent that was asked for, so it sees the same extras
		// and url.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static View view(Activity activity, String id) {
		// The id is looked up by its resource name, of type id, before the view is searched.
		return activity.findViewById(AppConfig.resourceId(activity, id, "id"));
	}

	/** The view under root that shows text, or null. */
	static View find(View root, String text) {
		// Searches depth first and returns the first exact text match in child order.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// A plain view fails the instanceof test, so the loop only goes through the children of
		// groups.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The url that a web screen of the SDK loaded. */
	static String page(Activity web) {
		// Takes the first child of the content frame to be a WebView. Any other layout throws
		// ClassCastException.
		return shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
	}
}
