/*
 * Runs one HTTP POST with a URL-encoded body on the AsyncTask background thread, parses the reply
 * with Gson into the model class, and delivers it on the main thread. Any failure, whether
 * network, HTTP or parsing, becomes null and reaches onError with the last status seen.
 */
package com.galrelor.http;

import android.os.AsyncTask;

import com.galrelor.utils.LogUtil;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One form POST to the SDK's server, off the main thread; its JSON reply, read into the model,
 * reaches the listener on the main thread.
 */
public class ApiAsyncTask extends AsyncTask<Void, Void, Object> {
	private final String mUrl;
	private final String mBody;
	private final Class<?> mModel;
	private final ApiRequestListener mListener;
	/**
	 * Written on the background thread and read in onPostExecute; it stays 0 if the connection
	 * failed before any response.
	 */
	private int mStatusCode;

	public ApiAsyncTask(String url, String body, Class<?> model, ApiRequestListener listener) {
		mUrl = url;
		mBody = body;
		mModel = model;
		mListener = listener;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			// 5 seconds to connect, 10 seconds to read.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(mBody.getBytes(StandardCharsets.UTF_8));
			}
			// getResponseCode sends the request; for a 4xx or 5xx reply getInputStream throws, so
			// onError gets that status.
			mStatusCode = conn.getResponseCode();
			try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
				// An empty body makes Gson return null, which also ends as onError, here with
				// status 200.
				return new Gson().fromJson(in, mModel);
			}
		} catch (Exception e) {
			LogUtil.i("ejsdk", mUrl + ": " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result == null) {
			mListener.onError(mStatusCode);
		} else {
			mListener.onSuccess(result);
		}
	}
}
