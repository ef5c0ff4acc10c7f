/*
 * Runs one game session on the channel route against a running server. ChannelSdkStub.calls is
 * used to check that init, login, role upload, payment, exit and each lifecycle callback reach the
 * channel SDK in that order. The ejyx.payself system property picks the payment path for each
 * order, because the server reads it anew every time.
 */
package com.example.ejyxdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.example.stub.ChannelSdkStub;
import com.example.stub.SdkServer;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.ExitListener;
import com.galrelor.config.AppConfig;
import com.galrelor.view.Noticedialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1, 2, 4, 5, 7 and 8 on the channel route. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	@Test
	public void everyCallGoesThroughTheChannel() throws Exception {
		Screens.channelRoute();
		SdkServer.start(SdkServer.PORT);
		ActivityController<MainActivity> game = Screens.launch();
		MainActivity activity = game.get();
		activity.mBtninit.performClick();
		Screens.until(() -> Screens.logged("初始化成功channel ready"));
		// Both values come from the server's init reply, which AppConfig.initMap holds once init
		// has succeeded.
		assertEquals("800800800 400-800-8000", AppConfig.initMap.get("qq") + " " + AppConfig.initMap.get("phone"));
		assertEquals(32, AppConfig.reyunkey.length());
		activity.mBtnlogin.performClick();
		Screens.until(() -> Screens.logged("登录结果:success"));
		// The stub numbers its first channel account 1, and the server names that account "ch"
		// plus the channel uid, which gives ch1.
		assertEquals("ch1", AppConfig.userName);
		activity.mBtninfo.performClick();

		activity.mBtnpay.performClick(); // payself "0": the channel pays, unpaid
		Screens.until(() -> Screens.logged("充值界面关闭未支付"));
		// The server reads this property per order, so only the orders placed after this line take
		// the SDK's own payment with its notice.
		System.setProperty("ejyx.payself", "1");
		activity.mbpayyuan.performClick(); // the SDK's own payment
		Screens.until(() -> ShadowDialog.getLatestDialog() instanceof Noticedialog);

		String[] exited = new String[1];
		EJYXApi.exit(activity, new ExitListener() {
			@Override
			public void ExitSuccess(String paramString) {
				exited[0] = paramString;
			}

			@Override
			public void fail(String failMsg) {
			}
		});
		// exitHandled starts as true, so the channel ends the game itself and the listener gets
		// success at once, with no looper run needed before this check.
		assertEquals("success", exited[0]);
		ChannelSdkStub.exitHandled = false; // the SDK's own dialog asks
		// This second exit also goes to the stub, which is why "exit" appears twice below.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		activity.onNewIntent(new Intent());
		activity.onActivityResult(1, Activity.RESULT_OK, null);
		// Each lifecycle step of the controller is forwarded through the activity to the stub.
		game.pause().stop().restart().destroy();
		EJYXApi.switchAccount();
		// "pay 1" appears only once because the second order went to the SDK's own payment.
		// switchAccount reaches the channel as "logout".
		assertEquals(Arrays.asList("onCreate", "onResume", "init", "login", "role 奇遇天下", "pay 1", "exit", "exit",
				"onNewIntent", "onActivityResult", "onPause", "onStop", "onRestart", "onDestroy", "logout"),
				ChannelSdkStub.calls);
	}
}
