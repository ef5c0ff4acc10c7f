/*
 * Each override calls super first, then records its name; base keeps the attached context.
 */
package com.example.stub;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's own Application, which EJYXApplication loads from the meta-data
 * game_application_class_name and forwards each lifecycle call to. It records the calls it gets.
 */
public class GameApplication extends Application {
	public static final List<String> calls = new ArrayList<String>();
	public static Context base;

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		base = context;
		calls.add("attachBaseContext");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		calls.add("onCreate");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		calls.add("onConfigurationChanged");
	}
}
