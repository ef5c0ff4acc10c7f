/*
 * Serves every call itself when no channel SDK is in use. init posts to the server and stores the
 * session in AppConfig, login opens EjyxLoginActivity, pay hands the order to PayDataRequest, and
 * exit asks in a dialog. onResume shows the float button only while AppConfig.uid is set, and
 * logout clears uid, then opens the login screen again.
 */
package com.galrelor.sdk.fusion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelor.activity.EjyxLoginActivity;
import com.galrelor.common.ApiListenerInfo;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.ExitListener;
import com.galrelor.common.InitListener;
import com.galrelor.config.AppConfig;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.model.InitMsg;
import com.galrelor.model.PaymentInfo;
import com.galrelor.sdk.EjSDK;
import com.galrelor.sdk.PayDataRequest;
import com.galrelor.utils.FloatManager;
import com.galrelor.utils.LogUtil;
import com.galrelor.utils.Utils;

/**
 * The SDK's own route, when no channel SDK is named: its server, its login, payment and exit screens.
 */
public class DefaultSdk {
	/**
	 * Created lazily under the class lock, so concurrent first calls still share one instance.
	 */
	private static DefaultSdk instance;

	public static synchronized DefaultSdk getInstance() {
		if (instance == null) {
			instance = new DefaultSdk();
		}
		return instance;
	}

	public void init(Context context, final InitListener listener) {
		EjSDK.get().startFusionInit(context, AppConfig.appId, AppConfig.appKey, Utils.getAgent(context),
				new ApiRequestListener() {
					@Override
					public void onSuccess(Object result) {
						// The cast holds because startFusionInit asks ApiAsyncTask for an InitMsg.
						InitMsg msg = (InitMsg) result;
						if (msg.isResult()) {
							// Stored only when the reply's result is true; every later request
							// sends Sessid.
							AppConfig.Sessid = msg.getSessid();
							AppConfig.Token = msg.getToken();
							AppConfig.TERMSOFSERVICEURL = msg.getTermsurl();
							listener.Success(msg.getMsg());
						} else {
							listener.fail(msg.getMsg());
						}
					}

					@Override
					public void onError(int statusCode) {
						// Any failure, an HTTP status or a parse error alike, gives the same
						// network message; the status code is not passed on.
						listener.fail("网络连接失败，请检查您的网络连接!");
					}
				});
	}

	/** Opens the login screen; it answers the listener given to EJYXApi.login. */
	public void login(Activity activity) {
		activity.startActivity(new Intent(activity, EjyxLoginActivity.class));
	}

	public void logout(Activity activity) {
		// The name is read before it is cleared, so the game's listener still gets the account
		// that logged out.
		String account = AppConfig.userName;
		AppConfig.uid = "";
		AppConfig.gametoken = "";
		AppConfig.userName = "";
		FloatManager.destroyFloat();
		// getUserListener must return a listener here, or this line throws before the login screen
		// opens.
		EJYXApi.getUserListener().onLogout(account);
		login(activity);
	}

	public void pay(Activity activity, PaymentInfo paymentInfo, ApiListenerInfo listener) {
		PayDataRequest.getInstance(activity, paymentInfo, listener);
	}

	public void uploadRoleInfo(Context context, String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String experience, String gameCoin2, String money2, String balance, String viplevel,
			String party) {
		// Fire and forget: success and failure are only logged, and nothing is retried.
		EjSDK.get().startUploadRole(context, new ApiRequestListener() {
			@Override
			public void onSuccess(Object result) {
				LogUtil.i("ejsdk", "role sent");
			}

			@Override
			public void onError(int statusCode) {
				LogUtil.i("ejsdk", "role not sent: " + statusCode);
			}
		}, "serverid", serverId, "servername", serverName, "roleid", roleId, "rolename", roleName, "rolelevel",
				roleLevel, "experience", experience, "gamecoin", gameCoin2, "money", money2, "balance", balance,
				"viplevel", viplevel, "party", party);
	}

	public void exit(Activity activity, boolean isLogin, ExitListener exitListener) {
		final ExitAccountListener listener = new ExitAccountListener(this, exitListener);
		// Not cancelable, so back or an outside touch can't close it without an answer; each
		// button answers through ExitAccountListener with "success" or "cancel".
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onSuccess("success");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onFailure("cancel");
					}
				}).show();
	}

	/** Back on the game screen after a login: the float button shows. */
	public void onResume(Activity activity) {
		// Runs on every resume of the game screen; showFloat ignores repeats, so the button is
		// added only once.
		if (!TextUtils.isEmpty(AppConfig.uid)) {
			FloatManager.showFloat(activity);
		}
	}

	public void onCreate(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		// The float lives in this activity's view tree, so it is removed here and can be added
		// again on a later screen.
		FloatManager.destroyFloat();
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
