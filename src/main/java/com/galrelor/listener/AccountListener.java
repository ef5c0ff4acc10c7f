/*
 * Callback that reports an account operation's outcome as a result string either way.
 */
package com.galrelor.listener;

public interface AccountListener {
	void onSuccess(String result);

	void onFailure(String result);
}
