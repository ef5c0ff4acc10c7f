/*
 * Base class with an empty callback, so a game overrides onSuccess only where it needs an answer.
 */
package com.galrelor.common;

/**
 * A game's listener for login and payment answers; it overrides what it needs.
 */
public class ApiListenerInfo {
	public void onSuccess(Object obj) {
	}
}
