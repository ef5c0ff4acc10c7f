/*
 * Writes the last account to the shared ejyx_sdk preferences file, the same file from which Utils
 * and EJYXApi handle the game url.
 */
package com.galrelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account last logged in on this device, in the SDK's preferences.
 */
public class Seference {
	private final SharedPreferences mPreferences;

	public Seference(Context context) {
		mPreferences = context.getSharedPreferences(Utils.PREFS, Context.MODE_PRIVATE);
	}

	public void saveAccount(String account, String password, String uid) {
		// apply writes in the background and replaces all three values in one commit.
		mPreferences.edit().putString("account", account).putString("password", password).putString("uid", uid)
				.apply();
	}
}
