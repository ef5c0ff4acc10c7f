/*
 * Gson fills these fields from the register and fusion/login replies. Each field's name is its
 * JSON key, so renaming a field changes which key it reads. Utils.saveSeferencegameuser stores uid
 * and gameurl from it.
 */
package com.galrelor.model;

/**
 * Reply of a login or registration: the account, its session and its pages.
 */
public class LoginMessage extends CodeMsg {
	private String uid;
	private String uname;
	private String accountId;
	private String gametoken;
	private String time;
	private String userurl;
	private String orderurl;
	private String libaourl;
	private String serviceurl;
	private String tuijianurl;
	private String gameurl;

	public String getUid() { return uid; }
	public String getUname() { return uname; }
	public String getAccountId() { return accountId; }
	public String getGametoken() { return gametoken; }
	public String getTime() { return time; }
	public String getUserurl() { return userurl; }
	public String getOrderurl() { return orderurl; }
	public String getLibaourl() { return libaourl; }
	public String getServiceurl() { return serviceurl; }
	public String getTuijianurl() { return tuijianurl; }
	public String getGameurl() { return gameurl; }
}
