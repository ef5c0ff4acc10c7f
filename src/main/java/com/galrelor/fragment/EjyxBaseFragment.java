/*
 * Base for the login fragments: it creates a Seference for the host activity, offers toasts, and
 * posts results to a Handler. A login ends by building a LoginMessageinfo for the game's listener,
 * then closing the host.
 */
package com.galrelor.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.galrelor.common.EJYXApi;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.utils.Seference;

/**
 * Base of the SDK's login screens: messages, the hand-off to a handler, and the login's answer.
 */
public class EjyxBaseFragment extends Fragment {
	protected Seference mSeference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs an attached activity, so it is made in onCreate rather than at construction.
		mSeference = new Seference(getActivity());
	}

	public void showMsg(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void sendData(int what, Object obj, Handler handler) {
		// obtainMessage binds the message to that handler, so it is handled on the handler's own
		// thread.
		handler.obtainMessage(what, obj).sendToTarget();
	}

	/** Answers the listener given to EJYXApi.login and closes the login screen. */
	public void wrapLoginInfo(String result, String msg, String username, String uid, String time,
			String gametoken, String sessid) {
		LoginMessageinfo info = new LoginMessageinfo();
		info.setResult(result);
		info.setMsg(msg);
		info.setUid(uid);
		info.setTime(time);
		info.setGametoken(gametoken);
		info.setSessid(sessid);
		// The listener runs before finish; EJYXApi.login must have set it, or this call throws.
		EJYXApi.getLoginListener().onSuccess(info);
		getActivity().finish();
	}
}
