/*
 * Stores the app id and key in AppConfig, keeps the listeners that the SDK's own screens answer
 * later, and forwards every call, lifecycle callbacks included, to FusionSdk. The game must call
 * onCreate before switchAccount, since switchAccount logs out on the activity saved there. The
 * SDK's login screen reads getLoginListener, so login must have run before that screen answers.
 */
package com.galrelor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.config.AppConfig;
import com.galrelor.model.PaymentInfo;
import com.galrelor.sdk.fusion.FusionSdk;
import com.galrelor.utils.Utils;

/**
 * The SDK's API for a game. FusionSdk routes each call to the channel's SDK or to the SDK's own.
 */
public class EJYXApi {
	/** The game screen, from onCreate; switchAccount logs out there. */
	private static Activity mActivity;
	/**
	 * Held so that the login screen, a separate activity, can answer it; each login replaces the
	 * previous listener.
	 */
	private static ApiListenerInfo mLoginListener;
	/**
	 * DefaultSdk's logout calls onLogout on this listener directly, so it must be set before any
	 * logout runs.
	 */
	private static UserApiListenerInfo mUserListener;

	public static void initInterface(Context context, int appid, String appkey, InitListener listener) {
		AppConfig.appId = appid;
		AppConfig.appKey = appkey;
		FusionSdk.getInstance().init(context, appid, appkey, listener);
	}

	/**
	 * Overwrites the values from initInterface, so the id and key of the latest call are the ones
	 * every later request sends.
	 */
	public static void login(Activity activity, int appid, String appkey, ApiListenerInfo listener) {
		AppConfig.appId = appid;
		AppConfig.appKey = appkey;
		mLoginListener = listener;
		FusionSdk.getInstance().login(activity, listener);
	}

	/** The listener of the last login; the SDK's own login screen answers it. */
	public static ApiListenerInfo getLoginListener() {
		return mLoginListener;
	}

	public static void setUserListener(UserApiListenerInfo listener) {
		mUserListener = listener;
	}

	public static UserApiListenerInfo getUserListener() {
		return mUserListener;
	}

	/** The game url that the server gave with the last login. */
	public static String getGameurl(Context context) {
		// Empty when no login has saved a game url yet; Utils.saveSeferencegameuser writes it.
		return context.getSharedPreferences(Utils.PREFS, Context.MODE_PRIVATE).getString("gameurl", "");
	}

	public static void switchAccount() {
		FusionSdk.getInstance().logout(mActivity);
	}

	public static void payment(Activity activity, PaymentInfo info, ApiListenerInfo listener) {
		FusionSdk.getInstance().fusionPay(activity, info, listener);
	}

	public static void exit(Activity activity, ExitListener listener) {
		FusionSdk.getInstance().exit(activity, listener);
	}

	/** The role, as the game enters a scene; the scene itself is not sent. */
	public static void setExtData(Context context, String scene, String roleId, String roleName, String roleLevel,
			String serverId, String serverName, String balance, String vipLevel, String party, String experience,
			String gameCoin) {
		// Reorders the arguments to the channel's signature: experience and gameCoin move ahead,
		// an empty string fills the money slot, and scene is dropped.
		FusionSdk.getInstance().uploadRoleInfo(context, serverId, serverName, roleId, roleName, roleLevel,
				experience, gameCoin, "", balance, vipLevel, party);
	}

	public static void onCreate(Activity activity) {
		mActivity = activity;
		FusionSdk.getInstance().onCreate(activity);
	}

	public static void onRestart(Activity activity) {
		FusionSdk.getInstance().onRestart(activity);
	}

	public static void onResume(Activity activity) {
		FusionSdk.getInstance().onResume(activity);
	}

	public static void onPause(Activity activity) {
		FusionSdk.getInstance().onPause(activity);
	}

	public static void onstop(Activity activity) {
		FusionSdk.getInstance().onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		FusionSdk.getInstance().onDestroy(activity);
	}

	public static void onNewIntent(Intent intent) {
		FusionSdk.getInstance().onNewIntent(intent);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		FusionSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}
}
