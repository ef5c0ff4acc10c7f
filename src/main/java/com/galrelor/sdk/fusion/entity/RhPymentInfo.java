/*
 * Adds the server's order fields to the game's order; Gson serialises the runtime class, so they
 * travel in the same JSON parcel as the parent's fields.
 */
package com.galrelor.sdk.fusion.entity;

import com.galrelor.model.PaymentInfo;

/**
 * A game's order as the server numbered it, for the channel's payment.
 */
public class RhPymentInfo extends PaymentInfo {
	private String payself;
	private String cpBillno;
	private String purl;
	private String orderSign;

	public String getPayself() { return payself; }
	public void setPayself(String payself) { this.payself = payself; }
	public void setCpBillno(String cpBillno) { this.cpBillno = cpBillno; }
	public void setPurl(String purl) { this.purl = purl; }
	public void setOrderSign(String orderSign) { this.orderSign = orderSign; }
}
