/*
 * Walks the sign-in screen's error paths, first against the running server and then with it
 * stopped. It covers an unknown app key at init, empty fields, a malformed phone, a code that was
 * never sent, the terms row and the back arrow. Order matters here: server.stop() splits the test,
 * and every call after it must meet no connection.
 */
package com.example.ejyxdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.example.stub.SdkServer;
import com.galrelor.activity.EjyxLoginActivity;
import com.galrelor.activity.EjyxUserinfoActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.InitListener;
import com.galrelor.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Init and registration refused, incomplete and without a server; the terms row and the back arrow. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorsTest {
	private static final String NO_NETWORK = "网络连接失败，请检查您的网络连接!";

	@Test
	public void mistakesGetTheirMessages() throws Exception {
		SdkServer server = SdkServer.start(SdkServer.PORT);
		MainActivity activity = Screens.launch().get();
		String[] failed = new String[1];
		InitListener listener = new InitListener() {
			@Override
			public void Success(String paramString) {
			}

			@Override
			public void fail(String failMsg) {
				failed[0] = failMsg;
			}
		};
		// Appid 2 is unknown to the server, so this init fails with the server's message.
		EJYXApi.initInterface(activity, 2, "NOT_ITS_KEY", listener);
		Screens.until(() -> failed[0] != null);
		assertEquals("未知的应用", failed[0]);
		activity.mBtninit.performClick();
		// The wait needs the terms url that a successful init reply carries, so the button's init
		// must get through.
		Screens.until(() -> !AppConfig.TERMSOFSERVICEURL.isEmpty());

		activity.mBtnlogin.performClick();
		Activity login = Screens.open(activity, EjyxLoginActivity.class);
		EditText phone = (EditText) Screens.view(login, "sy_edit_phone");
		View code = Screens.view(login, "sy_btcode");
		View register = Screens.view(login, "sy_phoneregister");
		code.performClick();
		// Read without running the looper, so the empty-phone refusal is shown before any request
		// goes out.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		register.performClick();
		// With the code field empty, registering is refused the same way, before any request.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		phone.setText("12345");
		code.performClick();
		// The server accepts only "1" followed by ten digits. This message comes back in the
		// reply, so the test has to wait for it.
		Screens.until(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		phone.setText("13800000002");
		((EditText) Screens.view(login, "sy_edit_code")).setText("99999"); // no code was sent
		register.performClick();
		Screens.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		Screens.view(login, "termsofservice").performClick();
		// The terms row opens the web screen on the url that init stored.
		assertEquals(AppConfig.TERMSOFSERVICEURL, Screens.page(Screens.open(login, EjyxUserinfoActivity.class)));

		server.stop();
		code.performClick();
		Screens.until(() -> NO_NETWORK.equals(ShadowToast.getTextOfLatestToast()));
		register.performClick();
		// Register's toast adds more text after the network message. Only the prefix up to the "0"
		// is checked.
		Screens.until(() -> ShadowToast.getTextOfLatestToast().startsWith(NO_NETWORK + "0"));
		Screens.view(login, "sy_ivback").performClick();
		// The back arrow finishes the sign-in screen.
		assertTrue(login.isFinishing());
		failed[0] = null;
		// Appid 1 and its key are known to the server, so a failure here can only come from the
		// stopped server.
		EJYXApi.initInterface(activity, 1, "YOUR_APP_KEY", listener);
		Screens.until(() -> failed[0] != null);
		assertEquals(NO_NETWORK, failed[0]);
	}
}
