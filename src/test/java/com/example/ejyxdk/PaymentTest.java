/*
 * Sends role info and pays on the SDK's own route against a running server. The server gives the
 * real-name notice only once per uid. The first payment shows the notice and goes on to the
 * payment web screen. A second payment from the same uid goes straight there, and a new uid gets
 * its own notice. The server is stopped last, so the final payment fails before any screen starts.
 */
package com.example.ejyxdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.example.stub.SdkServer;
import com.galrelor.activity.EjyxPaymentActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.view.Noticedialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6 on the SDK's own route, then payment without a server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	@Test
	public void roleInfoAndPaymentWithAndWithoutNotice() throws Exception {
		SdkServer server = SdkServer.start(SdkServer.PORT);
		MainActivity activity = Screens.launch().get();
		// Set directly, so the role upload and the orders carry a uid without a sign-in.
		AppConfig.uid = "10001"; // as after a login
		activity.mBtninfo.performClick();
		// The server stores the role under the uid it came with, once it has handled the request.
		Screens.until(() -> server.roles.containsKey("10001"));
		Map<String, String> role = server.roles.get("10001");
		assertEquals("1区 11 奇遇天下 99 8", String.join(" ", role.get("servername"), role.get("roleid"),
				role.get("rolename"), role.get("rolelevel"), role.get("viplevel")));

		activity.mBtnpay.performClick(); // the account's first payment: the real-name notice
		Screens.until(() -> ShadowDialog.getLatestDialog() instanceof Noticedialog);
		Dialog notice = ShadowDialog.getLatestDialog();
		// The notice's only button is found by its label, the one Noticedialog gives it.
		Screens.find(notice.getWindow().getDecorView(), "继续支付").performClick();
		// Nothing is started until the order reply arrives, so the test waits for the payment
		// screen's intent.
		Screens.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertFalse(notice.isShowing());
		EjyxPaymentActivity payment = Screens.open(activity, EjyxPaymentActivity.class);
		String page = Screens.page(payment);
		// The url must carry an amount of 1 and the uid. The first argument prints the url when
		// the check fails.
		assertTrue(page, page.contains("amount=1&") && page.contains("uid=10001"));
		// Fetches the same url from the server, whose pay page always ends with the unpaid text.
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).endsWith("未支付"));
		}
		payment.finish();
		// Closing the payment screen is reported back to the game, which logs it with the order's
		// fields, appid 1 and amount 1 among them.
		assertTrue(Screens.logged("充值界面关闭{\"appid\":1,\"appKey\":\"YOUR_APP_KEY\",\"agent\":\"\",\"amount\":\"1\""));

		activity.mbpayyuan.performClick(); // no notice the second time
		Screens.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// mbpayyuan orders 50, as the url shows.
		assertTrue(Screens.page(Screens.open(activity, EjyxPaymentActivity.class)).contains("amount=50&"));
		AppConfig.uid = "10002"; // another account: its own notice, not the first one's
		activity.mBtnpay.performClick();
		Screens.until(() -> ShadowDialog.getLatestDialog().isShowing());
		// The notice text names the uid, so a match proves it was made for 10002.
		assertNotNull(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号10002未实名认证：未成年人充值受限。"));

		server.stop();
		activity.mBtnpay.performClick();
		Screens.until(() -> "网络连接失败，请检查您的网络连接!".equals(ShadowToast.getTextOfLatestToast()));
		// The failed order leaves no started screen behind.
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}
}
