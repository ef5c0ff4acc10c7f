/*
 * Callbacks for the game's exit request: either confirmed, or refused with a reason.
 */
package com.galrelor.common;

public interface ExitListener {
	void ExitSuccess(String paramString);

	void fail(String failMsg);
}
