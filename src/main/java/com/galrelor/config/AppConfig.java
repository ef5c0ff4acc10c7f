/*
 * Static fields shared by every SDK screen for one session: the init and login replies fill them,
 * and logout clears uid, gametoken and userName. Nothing here persists across process restarts.
 */
package com.galrelor.config;

import android.content.Context;

import java.util.HashMap;

/**
 * The SDK's settings and session, shared by its screens.
 */
public class AppConfig {
	public static int appId;
	public static String appKey = "";
	/**
	 * Start empty rather than null; DefaultSdk.onResume treats an empty uid as logged out.
	 */
	public static String Token = "", Sessid = "", gametoken = "", time = "", uid = "", userName = "", accountId = "",
			reyunkey = "";
	public static String USERURL = "", ORDERURL = "", LIBAOURL = "", SERVICEURL = "", TUIJIANURL = "",
			TERMSOFSERVICEURL = "";
	/** Service contacts from init: qq, phone. */
	public static final HashMap<String, String> initMap = new HashMap<String, String>();
	/** Accounts logged in on this device: name -> {password, uid}. */
	public static final HashMap<String, String[]> accountMap = new HashMap<String, String[]>();

	/** The id of the app's resource of that name and type, 0 when there is none. */
	public static int resourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static void saveMap(String user, String pwd, String uid) {
		// A repeated name replaces the earlier entry.
		accountMap.put(user, new String[] { pwd, uid });
	}
}
