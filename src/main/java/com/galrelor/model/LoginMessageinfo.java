/*
 * A plain holder filled by EjyxBaseFragment.wrapLoginInfo and passed as the Object to the login
 * listener's onSuccess, so a game casts it back to read the result and session.
 */
package com.galrelor.model;

/**
 * What a game's login listener gets: result "success" or "fail", with the session.
 */
public class LoginMessageinfo {
	private String result;
	private String msg;
	private String time;
	private String uid;
	private String gametoken;
	private String sessid;

	public String getResult() { return result; }
	public String getMsg() { return msg; }
	public String getTime() { return time; }
	public String getUid() { return uid; }
	public void setResult(String result) { this.result = result; }
	public void setMsg(String msg) { this.msg = msg; }
	public void setTime(String time) { this.time = time; }
	public void setUid(String uid) { this.uid = uid; }
	public void setGametoken(String gametoken) { this.gametoken = gametoken; }
	public void setSessid(String sessid) { this.sessid = sessid; }
}
