/*
 * Passes an AccountListener result to the ExitListener given at construction: success goes to
 * ExitSuccess and failure to fail, and nothing happens when that listener is null.
 */
package com.galrelor.sdk.fusion;

import com.galrelor.common.ExitListener;
import com.galrelor.listener.AccountListener;

class ExitAccountListener implements AccountListener {
	final DefaultSdk defaultSdk;
	final ExitListener exitListener;

	ExitAccountListener(DefaultSdk defaultSdk, ExitListener exitListener) {
		this.defaultSdk = defaultSdk;
		this.exitListener = exitListener;
	}
	@Override
	public void onSuccess(String result) {
		if(exitListener!=null){
			exitListener.ExitSuccess(result);
		}
	}
	@Override
	public void onFailure(String result) {
		if(exitListener!=null){
			exitListener.fail(result);
		}
	}

}
