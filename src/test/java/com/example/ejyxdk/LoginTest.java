/*
 * Plays a first session on the SDK's own route: init, phone registration with the code the server
 * kept, then the float button's user centre, hiding that button and switching account. Each step
 * builds on the one before. Registration needs the code from the earlier request. The float button
 * appears only after a uid is set, and switching account clears that uid and returns to the
 * sign-in screen.
 */
package com.example.ejyxdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.example.stub.SdkServer;
import com.galrelor.activity.EjyxLoginActivity;
import com.galrelor.activity.EjyxUserinfoActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 3, 9 and 10 on the SDK's own route, in the order a player meets them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Test
	public void initRegisterFloatAndSwitchAccount() throws Exception {
		SdkServer server = SdkServer.start(SdkServer.PORT);
		ActivityController<MainActivity> game = Screens.launch();
		MainActivity activity = game.get();
		activity.mBtninit.performClick();
		Screens.until(() -> Screens.logged("初始化成功"));
		// A successful init leaves a session id in AppConfig.
		assertFalse(AppConfig.Sessid.isEmpty());

		activity.mBtnlogin.performClick();
		Activity login = Screens.open(activity, EjyxLoginActivity.class);
		String phone = "13800000001";
		((EditText) Screens.view(login, "sy_edit_phone")).setText(phone);
		Button code = (Button) Screens.view(login, "sy_btcode");
		code.performClick();
		Set<String> shown = new LinkedHashSet<>();
		// Runs the looper, adding each new button label until the retry label shows. The
		// LinkedHashSet keeps first-seen order, so the list reads as the countdown.
		Screens.until(() -> shown.add(code.getText().toString()) && shown.contains("重新获取"));
		assertEquals(Arrays.asList("获取验证码", "3s", "2s", "1s", "重新获取"), new ArrayList<>(shown));
		// The button is clickable again once the countdown has ended.
		assertTrue(code.isClickable());
		((EditText) Screens.view(login, "sy_edit_code")).setText(server.codes.get(phone));
		Screens.view(login, "sy_phoneregister").performClick();
		Screens.until(login::isFinishing);
		String gameurl = EJYXApi.getGameurl(activity);
		// The first account on a fresh server gets uid 10001. The game url ends with page/game and
		// that uid.
		assertTrue(gameurl.endsWith("page/game?uid=" + AppConfig.uid));
		assertTrue(Screens.logged("登录结果:success|msg登录成功|time" + AppConfig.time + "|uid" + AppConfig.uid + gameurl));

		// Pausing and resuming runs onResume again, which is where the float button shows once a
		// uid is set.
		game.pause().resume(); // back on the game screen
		// The float button is found by its shown text, and its click starts the user-centre web
		// screen.
		Screens.find(activity.getWindow().getDecorView(), "用户中心").performClick();
		assertEquals(AppConfig.USERURL, Screens.page(Screens.open(activity, EjyxUserinfoActivity.class)));
		activity.mBcesi.performClick();
		// After mBcesi is clicked, no view under the window shows that text any more.
		assertNull(Screens.find(activity.getWindow().getDecorView(), "用户中心"));

		activity.mBtaccount.performClick();
		// The toast is the phone followed by "登出", and the uid is emptied.
		assertEquals(phone + "登出", ShadowToast.getTextOfLatestToast());
		assertEquals("", AppConfig.uid);
		// Switching account starts the sign-in screen again; open fails if another screen was
		// started.
		Screens.open(activity, EjyxLoginActivity.class);
	}
}
