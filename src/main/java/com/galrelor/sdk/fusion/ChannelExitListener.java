/*
 * Answer of a channel SDK's exit request; the flag chooses who ends the game.
 */
package com.galrelor.sdk.fusion;

public interface ChannelExitListener {
	/** true: the channel ends the game itself; false: the SDK's own exit dialog asks. */
	void onSuccess(boolean success);

	void onFailure();
}
