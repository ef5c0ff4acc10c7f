/*
 * Builds the payment page's address from the order's own fields and shows it in a WebView; closing
 * the screen in any way answers sListener with that order. The order arrives as a Parcelable extra
 * and gets the session's uid before its fields become query parameters.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrelor.common.ApiListenerInfo;
import com.galrelor.config.AppConfig;
import com.galrelor.model.PaymentInfo;
import com.galrelor.sdk.EjSDK;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

/**
 * The SDK's payment screen: the server's payment page for the order in "pay_info". Closing it
 * answers the payment's listener with that order.
 */
public class EjyxPaymentActivity extends Activity {
	/** The payment's listener; PayDataRequest hands it on with the order. */
	public static ApiListenerInfo sListener;
	/**
	 * Kept from onCreate so that finish can hand the same order to the listener.
	 */
	private PaymentInfo mPayInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPayInfo = getIntent().getParcelableExtra("pay_info");
		mPayInfo.setUid(AppConfig.uid);
		// Every field Gson writes becomes a query parameter, e.g. amount "6" adds amount=6; null
		// fields are left out by Gson's default, so they never reach the loop.
		Uri.Builder page = Uri.parse(EjSDK.get().getUrl(this, "pay")).buildUpon();
		for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(mPayInfo).getAsJsonObject().entrySet()) {
			page.appendQueryParameter(field.getKey(), field.getValue().getAsString());
		}
		WebView web = new WebView(this);
		// Without a client, links would open in an outside browser; this keeps the page's
		// navigation inside the screen.
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		web.loadUrl(page.toString());
	}

	@Override
	public void finish() {
		// The listener hears only that the screen closed, with the order, not how the payment
		// ended.
		super.finish();
		sListener.onSuccess(mPayInfo);
	}
}
