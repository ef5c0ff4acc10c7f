/*
 * Phone-number registration screen: the user requests an SMS code, then submits the phone number
 * and code to register. SDK listener results are posted through sendData to a Handler created on
 * the main thread. That Handler maps message codes to RegisterHandlerCallback methods, holding the
 * callback only weakly. After a code is sent, a background thread posts message 19 every 900 ms
 * while counting is true, and each tick updates the code button on the main thread. On successful
 * registration the returned session data is copied into static AppConfig fields and saved before
 * message 4 is posted.
 */
package com.galrelor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrelor.activity.EjyxUserinfoActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.model.CodeMsg;
import com.galrelor.model.LoginMessage;
import com.galrelor.sdk.EjSDK;
import com.galrelor.utils.Utils;

import java.lang.ref.WeakReference;

public class EjyxPhoneRegisterFragment extends EjyxBaseFragment implements View.OnClickListener{
	private ImageView mIvback;
	private EditText mEtphone;
	private EditText mEtcode;
	Button mBtcode;
	private Button mBtregister;
	private LinearLayout mLtermsofservice;
	/**
	 * Keeps the countdown loop running. It is cleared when seconds reaches 0, on back, and in onDestroy.
	 */
	boolean counting = true;
	/**
	 * Countdown value shown on the code button; set to 3 in onCodeSuccess and decremented once per
	 * tick on the main thread.
	 */
	int seconds = 0;
	private String phone;
	/**
	 * The typed SMS code; besides the register request, it is passed as the second argument to
	 * both mSeference.saveAccount and AppConfig.saveMap.
	 */
	private String codeet;

	/**
	 * Created once in onCreate and reused; each successful code request starts a new Thread over
	 * it.
	 */
	CodeButtonRunnable mRunnable;
	private CodeButtonCallback mRunnableCallback;

	private RegisterHandler mHandler;
	private RegisterHandlerCallback mHandlerCallback;

	interface RegisterHandlerCallback {
		void onCodeSuccess(CodeMsg msg);
		void onRegisterSuccess(LoginMessage msg);
		void onFailure(String msg);
		void onCodeButton();
	}

	/**
	 * Built in onCreate, so it uses the main thread's looper; messages that arrive after the
	 * callback has been collected are dropped.
	 */
	private static class RegisterHandler extends Handler {
		private WeakReference<RegisterHandlerCallback> mCallback;

		private RegisterHandler(@NonNull RegisterHandlerCallback callback) {
			mCallback = new WeakReference<RegisterHandlerCallback>(callback);
		}

		@Override
		public void handleMessage(Message msg) {
			if(mCallback.get() != null) {
				// Codes 3 and 4 carry the SDK result object and 20 carries a message string. Code
				// 19 carries nothing and comes only from the countdown thread.
				switch (msg.what) {
					case 3:
						mCallback.get().onCodeSuccess((CodeMsg) msg.obj);
						break;
					case 4:
						mCallback.get().onRegisterSuccess((LoginMessage) msg.obj);
						break;
					case 19:
						mCallback.get().onCodeButton();
						break;
					case 20:
						mCallback.get().onFailure((String) msg.obj);
						break;
					default:
						break;
				}
			}

			super.handleMessage(msg);
		}
	}

	private interface CodeButtonCallback {
		void onUpdateState();
	}

	/**
	 * Holds its callback weakly and does nothing once that callback has been collected.
	 */
	static class CodeButtonRunnable implements Runnable {
		private WeakReference<CodeButtonCallback> mCallback;
		private CodeButtonRunnable(@NonNull CodeButtonCallback callback) {
			mCallback = new WeakReference<CodeButtonCallback>(callback);
		}

		@Override
		public void run() {
			if(mCallback.get() != null) {
				mCallback.get().onUpdateState();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandlerCallback = new RegisterHandlerCallback() {
			@Override
			public void onCodeSuccess(CodeMsg msg) {
				showMsg(msg.getMsg());
				// The countdown thread starts only after the server confirms the code was sent; a
				// failed request leaves the button as it was.
				seconds = 3;
				new Thread(mRunnable).start();
			}

			@Override
			public void onRegisterSuccess(LoginMessage msg) {
			}

			@Override
			public void onFailure(String msg) {
				showMsg(msg);
			}

			@Override
			public void onCodeButton() {
				// With seconds at 3, successive ticks show 3s, 2s, 1s, then the retry text, which
				// re-enables the button. At 900 ms per tick that takes about 2.7 s.
				mBtcode.setText(seconds + "s");
				if(seconds==0) {
					counting = false;
					mBtcode.setText("重新获取");
					mBtcode.setBackgroundResource(AppConfig.resourceId(getActivity(), "ejyx_bg_optional_btn", "drawable"));
					mBtcode.setClickable(true);
				}else {
					mBtcode.setBackgroundResource(AppConfig.resourceId(getActivity(), "ejyx_bg_passbotton", "drawable"));
					mBtcode.setClickable(false);
					seconds--;
				}
			}
		};

		mHandler = new RegisterHandler(mHandlerCallback);

		// Posts a countdown tick to the handler until counting is cleared
		mRunnableCallback = new CodeButtonCallback() {
			@Override
			public void onUpdateState() {
				// Runs on the thread started in onCodeSuccess and exits only once counting turns
				// false, so every way off this screen must clear counting.
				while(counting) {
					// Only posts a message, because views may be touched only from the main
					// thread; all button changes happen in onCodeButton.
					mHandler.sendEmptyMessage(19);
					try {
						Thread.sleep(900);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};

		mRunnable = new CodeButtonRunnable(mRunnableCallback);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(AppConfig.resourceId(getActivity(), "ejphoneregister", "layout"), container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView reads views through getView(), which is only available after onCreateView has
		// returned, so it runs here.
		initView();
	}

	private void initView() {
		mIvback = getView().findViewById(AppConfig.resourceId(getActivity(), "sy_ivback", "id"));
		mIvback.setOnClickListener(this);
		mEtphone = getView().findViewById(AppConfig.resourceId(getActivity(), "sy_edit_phone", "id"));
		mEtcode = getView().findViewById(AppConfig.resourceId(getActivity(), "sy_edit_code", "id"));
		mBtcode = getView().findViewById(AppConfig.resourceId(getActivity(), "sy_btcode", "id"));
		mBtcode.setOnClickListener(this);
		mBtregister = getView().findViewById(AppConfig.resourceId(getActivity(), "sy_phoneregister", "id"));
		mBtregister.setOnClickListener(this);
		mLtermsofservice = getView().findViewById(AppConfig.resourceId(getActivity(), "termsofservice", "id"));
		mLtermsofservice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v){
		// Ids are resolved by name on every click and compared in turn; each branch handles one of
		// the views wired in initView.
		int id = v.getId();
		if (id == AppConfig.resourceId(getActivity(), "sy_ivback", "id")) {
			// Stops the countdown thread before leaving the screen.
			counting=false;
			getActivity().onBackPressed();
		} else if (id == AppConfig.resourceId(getActivity(), "sy_btcode", "id")) {
			phone = mEtphone.getText().toString().trim();
			// Only emptiness is checked before the code request is sent.
			if(TextUtils.isEmpty(phone)) {
				showMsg("请输入手机号");
			}else {
				getCode(phone);
				// Set on the main thread before this method returns. onCodeSuccess runs from
				// mHandler on that same thread, so the loop always starts with counting true.
				counting = true;
			}
		} else if (id == AppConfig.resourceId(getActivity(), "sy_phoneregister", "id")) {
			phone = mEtphone.getText().toString().trim();
			codeet = mEtcode.getText().toString().trim();
			// Only the code is checked here; the phone number is sent as typed, even when empty.
			if(TextUtils.isEmpty(codeet)) {
				showMsg("请输入验证码");
			}else {
				// Registers with the phone number as username and the SMS code, passing empty
				// strings for password and extra.
				getRegister(phone, "", codeet, "");
			}
		} else if(id == AppConfig.resourceId(getActivity(), "termsofservice", "id")) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The terms page URL reaches EjyxUserinfoActivity under the extra key "url".
			intent.putExtra("url", AppConfig.TERMSOFSERVICEURL);
			intent.setClass(getActivity(), EjyxUserinfoActivity.class);
			startActivity(intent);
		}
	}
	
	public void getCode(String phone) {
		// Results are routed through sendData to mHandler, so showMsg and the countdown run on the
		// main thread whatever thread calls the listener.
		EjSDK.get().startRequestSMS(getActivity(), AppConfig.appId, AppConfig.appKey, Utils.getAgent(getActivity()),
				phone, "1", new ApiRequestListener() {

					@Override
					public void onSuccess(Object result) {
						// A null result and onError both become message 20 with the
						// network-failure text. A CodeMsg whose getResult() is false sends its own
						// message instead.
						if (result != null) {
							CodeMsg code = (CodeMsg) result;
							if (code.getResult()) {
								sendData(3, result, mHandler);
							}else {
								sendData(20, code.getMsg(), mHandler);
							}							
						} else {
							sendData(20, "网络连接失败，请检查您的网络连接!", mHandler);
						}
					}

					@Override
					public void onError(final int statusCode) {
						sendData(20, "网络连接失败，请检查您的网络连接!", mHandler);
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the countdown loop if the screen goes away while it is running; otherwise the
		// thread would keep posting to mHandler.
		counting=false;
	}

	public void getRegister(String username, String password, String code, String extra) {
		EjSDK.get().startRegister(getActivity(), AppConfig.appId, AppConfig.appKey, Utils.getAgent(getActivity()), username, password, code, extra, new ApiRequestListener() {

			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					LoginMessage login = (LoginMessage) result;
					if (login.getResult()) {
						// Session data goes into the static AppConfig fields first, so
						// wrapLoginInfo and any later reader of AppConfig see the new user.
						AppConfig.gametoken = login.getGametoken();
						AppConfig.time = login.getTime();
						AppConfig.uid = login.getUid();
						AppConfig.userName = username;
						AppConfig.USERURL = login.getUserurl();
						AppConfig.ORDERURL = login.getOrderurl();
						AppConfig.LIBAOURL = login.getLibaourl();
						AppConfig.SERVICEURL = login.getServiceurl();
						AppConfig.TUIJIANURL = login.getTuijianurl();
						Utils.saveSeferencegameuser(getActivity(), login);
						wrapLoginInfo("success", login.getMsg(), username, login.getUid(), login.getTime(), login.getGametoken(), AppConfig.Sessid);
						mSeference.saveAccount(username, codeet, login.getUid());
						AppConfig.saveMap(username, codeet, login.getUid());
						// Posted last, after all session state has been stored and saved.
						sendData(4, result, mHandler);
					} else {
						sendData(20,  login.getMsg(), mHandler);
					}

				} else {
					sendData(20, "网络连接失败，请检查您的网络连接!", mHandler);
				}
			}

			@Override
			public void onError(int statusCode) {
				// Unlike the other failure paths, this text has the status code appended.
				sendData(20,  "网络连接失败，请检查您的网络连接!" + statusCode, mHandler);
			}
		});
	}
}
