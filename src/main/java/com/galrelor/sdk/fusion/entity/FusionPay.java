/*
 * Gson fills these fields from the fusion/pay reply; payself and the others arrive as strings, so
 * a check compares with "1", not the number 1.
 */
package com.galrelor.sdk.fusion.entity;

import com.galrelor.model.CodeMsg;

/**
 * Reply of a fusion order: its number and sign, and payself "1" when the SDK itself takes the payment.
 */
public class FusionPay extends CodeMsg {
	private String uid;
	private String orderid;
	private String purl;
	private String orderSign;
	private String payself;

	public boolean isResult() { return getResult(); }
	public String getUid() { return uid; }
	public String getOrderid() { return orderid; }
	public String getPurl() { return purl; }
	public String getOrderSign() { return orderSign; }
	public String getPayself() { return payself; }
}
