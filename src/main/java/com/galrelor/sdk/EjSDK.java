/*
 * Builds every server call as a form body: first the session's sessid and uid from AppConfig, then
 * the call's name-value pairs. An ApiAsyncTask posts it to the meta-data base address plus the
 * call's path. Each start method picks the path and the reply model, and returns the task already
 * running, so a caller can keep it to cancel. Gson parses the reply into that model for the
 * listener.
 */
package com.galrelor.sdk;

import android.content.Context;
import android.net.Uri;

import com.galrelor.config.AppConfig;
import com.galrelor.http.ApiAsyncTask;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.model.CodeMsg;
import com.galrelor.model.InitMsg;
import com.galrelor.model.LoginMessage;
import com.galrelor.model.Valid;
import com.galrelor.sdk.fusion.entity.FusionPay;
import com.galrelor.utils.MetaUtil;

import java.util.Objects;

/**
 * The SDK's server, at the address in the meta-data ejyx_server_url. Each request carries the
 * session (sessid, uid) and its own parameters; its reply reaches the listener as its model.
 */
public class EjSDK {
	/**
	 * Made eagerly; it holds no state, so one instance serves every caller.
	 */
	private static final EjSDK INSTANCE = new EjSDK();

	public static EjSDK get() {
		return INSTANCE;
	}

	public String getUrl(Context context, String path) {
		// Plain concatenation, so the meta-data value needs its trailing slash: base "api/" with
		// path "pay" gives "api/pay", while base "api" would give "apipay".
		return MetaUtil.getApplicationMetaValue(context, "ejyx_server_url") + path;
	}

	/** params: name, value, name, value, ... */
	private ApiAsyncTask request(Context context, String path, Class<?> model, ApiRequestListener listener,
			Object... params) {
		// Read at call time, so a request made before init or login sends sessid and uid empty.
		Uri.Builder body = new Uri.Builder().appendQueryParameter("sessid", AppConfig.Sessid)
				.appendQueryParameter("uid", AppConfig.uid);
		// Reads the pairs two at a time, so callers must pass an even count. Objects.toString
		// turns null into "" and appid 7 into "7".
		for (int i = 0; i < params.length; i += 2) {
			body.appendQueryParameter((String) params[i], Objects.toString(params[i + 1], ""));
		}
		// getEncodedQuery gives the percent-encoded form, e.g. "sessid=s&uid=u&appid=7", matching
		// the form Content-Type that ApiAsyncTask sets.
		ApiAsyncTask task = new ApiAsyncTask(getUrl(context, path), body.build().getEncodedQuery(), model, listener);
		// execute uses AsyncTask's serial executor, so these requests run one after another.
		task.execute();
		return task;
	}

	public ApiAsyncTask startFusionInit(Context context, int appid, String appkey, String agent,
			ApiRequestListener listener) {
		return request(context, "init", InitMsg.class, listener, "appid", appid, "appkey", appkey, "agent", agent);
	}

	public ApiAsyncTask startRequestSMS(Context context, int appid, String appkey, String agent, String phone,
			String type, ApiRequestListener listener) {
		return request(context, "sms", CodeMsg.class, listener, "appid", appid, "appkey", appkey, "agent", agent,
				"phone", phone, "type", type);
	}

	public ApiAsyncTask startRegister(Context context, int appid, String appkey, String agent, String username,
			String password, String code, String extra, ApiRequestListener listener) {
		return request(context, "register", LoginMessage.class, listener, "appid", appid, "appkey", appkey, "agent",
				agent, "username", username, "password", password, "code", code, "extra", extra);
	}

	public ApiAsyncTask startShiming(Context context, int appid, String appkey, ApiRequestListener listener) {
		return request(context, "shiming", Valid.class, listener, "appid", appid, "appkey", appkey);
	}

	/** role: name, value, ... */
	public ApiAsyncTask startUploadRole(Context context, ApiRequestListener listener, String... role) {
		// The cast passes the role array as the varargs themselves, not as a single element.
		return request(context, "role", CodeMsg.class, listener, (Object[]) role);
	}

	/** params: the channel's login, a JSON array. */
	public ApiAsyncTask startFusionLogin(Context context, int appid, String appkey, String agent, String params,
			ApiRequestListener listener) {
		return request(context, "fusion/login", LoginMessage.class, listener, "appid", appid, "appkey", appkey,
				"agent", agent, "params", params);
	}

	public ApiAsyncTask startFusionPay(Context context, int appid, String appkey, String agent, String params,
			String billno, String amount, String extrainfo, String serverid, String istest, String rolename,
			String rolelevel, String roleid, ApiRequestListener listener) {
		// The reply is parsed as FusionPay, which carries the server's order id, sign and payself
		// flag.
		return request(context, "fusion/pay", FusionPay.class, listener, "appid", appid, "appkey", appkey, "agent",
				agent, "params", params, "billno", billno, "amount", amount, "extrainfo", extrainfo, "serverid",
				serverid, "istest", istest, "rolename", rolename, "rolelevel", rolelevel, "roleid", roleid);
	}
}
