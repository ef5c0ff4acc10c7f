/*
 * Builds a dialog in code from a vertical layout that holds the notice text above one button. A
 * click on the button hands that same text back to the caller's listener.
 */
package com.galrelor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the server's notice before payment; its button goes on.
 */
public class Noticedialog extends Dialog {
	public interface NoticeListener {
		void onClick(String text);
	}

	public Noticedialog(Context context, int theme, final String text, final NoticeListener listener) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView notice = new TextView(context);
		notice.setText(text);
		layout.addView(notice);
		Button button = new Button(context);
		button.setText("继续支付");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing here dismisses the dialog, so closing it is up to the listener or the
				// caller. The listener gets the constructor's text, not anything read back from
				// the TextView.
				listener.onClick(text);
			}
		});
		layout.addView(button);
		setContentView(layout);
	}
}
