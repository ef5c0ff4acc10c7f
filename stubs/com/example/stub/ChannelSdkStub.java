/*
 * Tests set refusal and exitHandled between calls and read calls afterwards. These are statics
 * that live for the whole process, and the code here never resets the account counter or the call
 * list.
 */
package com.example.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.common.InitListener;
import com.galrelor.sdk.fusion.ChannelExitListener;
import com.galrelor.sdk.fusion.ChannelSdk;
import com.galrelor.sdk.fusion.LoginListener;
import com.galrelor.sdk.fusion.PayListener;
import com.galrelor.sdk.fusion.entity.RhPymentInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a channel's SDK (the channel's sign-in and billing), for FusionSdk's channel route:
 * name it in the meta-data channel_sdk_class_name. It records each call it gets; its sign-in numbers
 * its own accounts; its billing always answers unpaid.
 */
public class ChannelSdkStub implements ChannelSdk {
	public static final List<String> calls = new ArrayList<String>();
	/** exit's answer: true, the channel ends the game itself; false, the SDK's own dialog asks. */
	public static boolean exitHandled = true;
	/** When set, sign-in is refused with this message, as when the player closes it. */
	public static String refusal;
	private static int sAccounts;

	@Override
	public void init(Context context, InitListener listener) {
		calls.add("init");
		listener.Success("channel ready");
	}

	@Override
	public void login(Context context, LoginListener listener) {
		calls.add("login");
		if (refusal != null) {
			listener.onFailure(refusal, "");
			return;
		}
		listener.onSuccess("{\"channel_uid\":\"" + ++sAccounts + "\",\"token\":\"" + UUID.randomUUID() + "\"}");
	}

	@Override
	public void logout(Activity activity) {
		calls.add("logout");
	}

	@Override
	public void pay(Context context, RhPymentInfo info, PayListener listener) {
		calls.add("pay " + info.getAmount());
		listener.onFailure("-1", "未支付");
	}

	@Override
	public void uploadRoleInfo(Context context, String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String experience, String gameCoin2, String money2, String balance, String viplevel,
			String party) {
		calls.add("role " + roleName);
	}

	@Override
	public void exit(Activity activity, ChannelExitListener listener) {
		calls.add("exit");
		listener.onSuccess(exitHandled);
	}

	@Override
	public void onCreate(Activity activity) {
		calls.add("onCreate");
	}

	@Override
	public void onRestart(Activity activity) {
		calls.add("onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		calls.add("onResume");
	}

	@Override
	public void onPause(Activity activity) {
		calls.add("onPause");
	}

	@Override
	public void onStop(Activity activity) {
		calls.add("onStop");
	}

	@Override
	public void onDestroy(Activity activity) {
		calls.add("onDestroy");
	}

	@Override
	public void onNewIntent(Intent intent) {
		calls.add("onNewIntent");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult");
	}
}
