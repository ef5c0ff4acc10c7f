/*
 * Shared helpers for the SDK's preferences file name, the channel agent from meta-data, and
 * storing login data.
 */
package com.galrelor.utils;

import android.content.Context;

import com.galrelor.model.LoginMessage;

public class Utils {
	/** The SDK's preferences file. */
	public static final String PREFS = "ejyx_sdk";

	/** The channel number: the meta-data ejyx_agent, empty when none is set. */
	public static String getAgent(Context context) {
		String agent = MetaUtil.getApplicationMetaValue(context, "ejyx_agent");
		// Never null, so callers can pass the agent straight into a request.
		return agent == null ? "" : agent;
	}

	/** Keeps the game user and the game url that the server gave with the login. */
	public static void saveSeferencegameuser(Context context, LoginMessage login) {
		// Overwrites earlier values; EJYXApi.getGameurl reads gameurl back from here.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("gameuid", login.getUid())
				.putString("gameurl", login.getGameurl()).apply();
	}
}
