/*
 * Holds a game's order. It crosses to another activity as one string in the Parcel, its Gson JSON,
 * and is rebuilt by parsing that string. Gson reads and writes fields directly, so the setters and
 * getters play no part in that trip. The field names also serve as query names on the payment
 * page.
 */
package com.galrelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A game's order. It travels to the payment screen as a Parcelable, written as its JSON.
 */
public class PaymentInfo implements Parcelable {
	/**
	 * An int, so an unset appid travels as 0 instead of being left out like a null string.
	 */
	private int appid;
	private String appKey;
	private String agent;
	private String amount;
	private String billno;
	private String extrainfo;
	private String subject;
	private String istest;
	private String roleid;
	private String rolename;
	private String rolelevel;
	private String serverid;
	/**
	 * Set by EjyxPaymentActivity from the session, not by the game.
	 */
	private String uid;

	public void setAppid(int appid) { this.appid = appid; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
	public void setAgent(String agent) { this.agent = agent; }
	public void setAmount(String amount) { this.amount = amount; }
	public void setBillno(String billno) { this.billno = billno; }
	public void setExtrainfo(String extrainfo) { this.extrainfo = extrainfo; }
	public void setSubject(String subject) { this.subject = subject; }
	public void setIstest(String istest) { this.istest = istest; }
	public void setRoleid(String roleid) { this.roleid = roleid; }
	public void setRolename(String rolename) { this.rolename = rolename; }
	public void setRolelevel(String rolelevel) { this.rolelevel = rolelevel; }
	public void setServerid(String serverid) { this.serverid = serverid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getAgent() { return agent; }
	public String getAmount() { return amount; }
	public String getBillno() { return billno; }
	public String getExtrainfo() { return extrainfo; }
	public String getSubject() { return subject; }
	public String getIstest() { return istest; }
	public String getRoleid() { return roleid; }
	public String getRolename() { return rolename; }
	public String getRolelevel() { return rolelevel; }
	public String getServerid() { return serverid; }

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags are ignored; the whole order is one string, so a field added to the class travels
		// without any change here.
		dest.writeString(toString());
	}

	public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
		@Override
		public PaymentInfo createFromParcel(Parcel source) {
			// Fields absent from the JSON keep their defaults: null for the strings, 0 for appid.
			return new Gson().fromJson(source.readString(), PaymentInfo.class);
		}

		@Override
		public PaymentInfo[] newArray(int size) {
			return new PaymentInfo[size];
		}
	};
}
