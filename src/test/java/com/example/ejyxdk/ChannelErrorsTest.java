/*
 * Drives the game screen along the channel route with the server first unreachable and then
 * running, and checks that each failure reaches the game. Failures show up in the demo's log, in
 * toasts and in the listeners. Screens.channelRoute must run before the launch so that the
 * meta-data names ChannelSdkStub. Init and both logins happen while nothing listens on the port.
 * The app key only comes into play once SdkServer starts partway through.
 */
package com.example.ejyxdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.stub.ChannelSdkStub;
import com.example.stub.SdkServer;
import com.galrelor.common.ApiListenerInfo;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.InitListener;
import com.galrelor.model.LoginMessageinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The channel route without the server, refused by the channel and by the server, then an order without a channel login. */
@RunWith(RobolectricTestRunner.class)
public class ChannelErrorsTest {
	@Test
	public void failuresReachTheGame() throws Exception {
		Screens.channelRoute();
		MainActivity activity = Screens.launch().get();
		activity.mBtninit.performClick();
		Screens.until(() -> "网络连接失败，请检查您的网络连接!".equals(ShadowToast.getTextOfLatestToast()));
		// The network error stops init before the channel, so ChannelSdkStub never records an
		// init.
		assertTrue(Screens.logged("网络连接失败") && !ChannelSdkStub.calls.contains("init"));
		activity.mBtnlogin.performClick();
		Screens.until(() -> Screens.logged("登录结果:fail"));
		ChannelSdkStub.refusal = "取消登录"; // the player closes the channel's sign-in
		activity.mBtnlogin.performClick();
		Screens.until(() -> Screens.logged("登录结果:fail|msg取消登录"));
		ChannelSdkStub.refusal = null;

		// Started only now, so every step above ran with nothing on the port.
		SdkServer.start(SdkServer.PORT);
		String[] failed = new String[1];
		// Appid 2 is not among the apps the server knows (only "1" is), so init answers fail with
		// the unknown-app message.
		EJYXApi.initInterface(activity, 2, "NOT_ITS_KEY", new InitListener() {
			@Override
			public void Success(String paramString) {
			}

			@Override
			public void fail(String failMsg) {
				failed[0] = failMsg;
			}
		});
		Screens.until(() -> failed[0] != null);
		assertEquals("未知的应用", failed[0]);
		LoginMessageinfo[] login = new LoginMessageinfo[1];
		EJYXApi.login(activity, 2, "NOT_ITS_KEY", new ApiListenerInfo() {
			@Override
			public void onSuccess(Object obj) {
				login[0] = (LoginMessageinfo) obj;
			}
		});
		Screens.until(() -> login[0] != null);
		// The fusion login checks the key before the channel data, so this is the same unknown-app
		// refusal as init.
		assertEquals("fail 未知的应用", login[0].getResult() + " " + login[0].getMsg());
		// No channel login ever succeeded, so the server finds no account for the order's channel
		// uid and refuses with the message the toast shows.
		activity.mBtnpay.performClick();
		Screens.until(() -> "请先登录渠道账号".equals(ShadowToast.getTextOfLatestToast()));
	}
}
