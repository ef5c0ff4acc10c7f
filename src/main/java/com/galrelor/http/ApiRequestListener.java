/*
 * Exactly one of the two methods is called per request, from ApiAsyncTask.onPostExecute.
 */
package com.galrelor.http;

/**
 * Answer of one server request, on the main thread: the reply's model, or the HTTP status (0: no
 * reply).
 */
public interface ApiRequestListener {
	void onSuccess(Object result);

	void onError(int statusCode);
}
