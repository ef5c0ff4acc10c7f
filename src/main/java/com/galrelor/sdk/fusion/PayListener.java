/*
 * Answer of a channel payment: a message, or an error code with its message.
 */
package com.galrelor.sdk.fusion;

public interface PayListener {
	void onSuccess(String msg);

	void onFailure(String code, String msg);
}
