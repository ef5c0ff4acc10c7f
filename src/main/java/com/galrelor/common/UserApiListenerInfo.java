/*
 * Empty base for account-change callbacks, which the game overrides as needed.
 */
package com.galrelor.common;

/**
 * A game's listener for account changes; onLogout gets the account that logged out.
 */
public class UserApiListenerInfo {
	public void onLogout(Object obj) {
	}
}
