package com.example.ejyxdk;

import static org.junit.Assert.assertTrue;

import com.example.stub.ChannelSdkStub;
import com.example.stub.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The channel route without the server, then an order without a channel login. */
@RunWith(RobolectricTestRunner.class)
public class ChannelErrorsTest {
	@Test
	public void failuresReachTheGame() throws Exception {
		Screens.channelRoute();
		MainActivity activity = Screens.launch().get();
		activity.mBtninit.performClick();
		Screens.until(() -> "网络连接失败，请检查您的网络连接!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Screens.logged("网络连接失败") && !ChannelSdkStub.calls.contains("init"));
		activity.mBtnlogin.performClick();
		Screens.until(() -> Screens.logged("登录结果:fail"));

		SdkServer.start(SdkServer.PORT);
		activity.mBtnpay.performClick();
		Screens.until(() -> "请先登录渠道账号".equals(ShadowToast.getTextOfLatestToast()));
	}
}
