/*
 * Gson fills these fields from the init reply; DefaultSdk.init copies sessid, token and termsurl
 * into AppConfig only when the result is true.
 */
package com.galrelor.model;

/**
 * Reply of init: the session, the service contacts and the key for statistics.
 */
public class InitMsg extends CodeMsg {
	private String sessid;
	private String token;
	private String qq;
	private String phone;
	private String dscret;
	private String termsurl;

	/**
	 * Same as getResult, under the bean-style name.
	 */
	public boolean isResult() { return getResult(); }
	public String getSessid() { return sessid; }
	public String getToken() { return token; }
	public String getQq() { return qq; }
	public String getPhone() { return phone; }
	public String getDscret() { return dscret; }
	public String getTermsurl() { return termsurl; }
}
