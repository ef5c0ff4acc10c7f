/*
 * Answer of SDK initialisation: the server's message on success, a reason on failure.
 */
package com.galrelor.common;

public interface InitListener {
	void Success(String paramString);

	void fail(String failMsg);
}
