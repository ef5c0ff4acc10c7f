/*
 * Contract that a channel SDK class implements so FusionSdk can drive it in place of DefaultSdk.
 * Its lifecycle methods mirror the ones EJYXApi forwards, so an implementation sees every activity
 * callback of the game screen.
 */
package com.galrelor.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.common.InitListener;
import com.galrelor.sdk.fusion.entity.RhPymentInfo;

/**
 * A channel's SDK, named by the meta-data channel_sdk_class_name; FusionSdk hands it each call.
 */
public interface ChannelSdk {
	void init(Context context, InitListener listener);

	/** Answers the channel account as a JSON object. */
	void login(Context context, LoginListener listener);

	void logout(Activity activity);

	/**
	 * info carries the server's order number, sign and payself flag as well as the game's order.
	 */
	void pay(Context context, RhPymentInfo info, PayListener listener);

	void uploadRoleInfo(Context context, String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String experience, String gameCoin2, String money2, String balance, String viplevel,
			String party);

	void exit(Activity activity, ChannelExitListener listener);

	void onCreate(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
