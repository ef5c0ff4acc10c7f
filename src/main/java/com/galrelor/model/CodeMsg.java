/*
 * Gson fills both fields by name from the reply; a missing result stays false, so an absent flag
 * reads as failure.
 */
package com.galrelor.model;

/**
 * A server reply: whether it succeeded, and its message. The other replies add their own fields.
 */
public class CodeMsg {
	private boolean result;
	private String msg;

	public boolean getResult() { return result; }
	public String getMsg() { return msg; }
}
