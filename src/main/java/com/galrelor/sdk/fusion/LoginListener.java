/*
 * Answer of a channel login: the account JSON, or a message with data.
 */
package com.galrelor.sdk.fusion;

public interface LoginListener {
	void onSuccess(String result);

	void onFailure(String message, String data);
}
