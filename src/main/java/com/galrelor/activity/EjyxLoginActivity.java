/*
 * Shows EjyxPhoneRegisterFragment as the whole content of the login screen, which
 * EjyxLoginActivity itself only hosts.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galrelor.fragment.EjyxPhoneRegisterFragment;

/**
 * The SDK's login screen: it hosts the phone registration.
 */
public class EjyxLoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new EjyxPhoneRegisterFragment()).commit();
		}
	}
}
