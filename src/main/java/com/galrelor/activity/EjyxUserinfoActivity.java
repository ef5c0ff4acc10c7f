/*
 * Shows whatever page the "url" extra names in a WebView that keeps its navigation inside itself;
 * FloatManager opens it with the user-centre address.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the SDK's page at the "url" extra: the user centre, the terms of service.
 */
public class EjyxUserinfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
