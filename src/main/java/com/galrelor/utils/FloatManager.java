/*
 * Keeps at most one user-centre button, added over the right-hand middle of an activity's content.
 * showFloat does nothing while a button exists; destroyFloat removes it from its parent and clears
 * the slot, so the next show adds a new one.
 */
package com.galrelor.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galrelor.activity.EjyxUserinfoActivity;
import com.galrelor.config.AppConfig;

/**
 * The SDK's float button over the game screen; it opens the user centre.
 */
public class FloatManager {
	/**
	 * Holds the view until destroyFloat, and through its click listener the activity it was added
	 * to.
	 */
	private static View sFloat;

	public static void showFloat(final Activity activity) {
		if (sFloat != null) {
			return;
		}
		Button button = new Button(activity);
		button.setText("用户中心");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// USERURL is read at click time, so the button opens the current login's page.
				activity.startActivity(new Intent(activity, EjyxUserinfoActivity.class).putExtra("url", AppConfig.USERURL));
			}
		});
		activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
		sFloat = button;
	}

	public static void destroyFloat() {
		if (sFloat != null) {
			((ViewGroup) sFloat.getParent()).removeView(sFloat);
			sFloat = null;
		}
	}
}
