/*
 * Wraps a second Application whose class name comes from the manifest meta-data key
 * "game_application_class_name". It creates that application by reflection in attachBaseContext,
 * then forwards each lifecycle callback overridden here to it, after the matching super call. A
 * static map of method names guards each callback against re-entry. The static mContext is set in
 * onCreate and read through getGlobalApplicationContext, so it is null until onCreate has run.
 */
package com.galrelor.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.galrelor.utils.ClazzUtil;
import com.galrelor.utils.LogUtil;
import com.galrelor.utils.MetaUtil;

import java.util.HashMap;
import java.util.Map;

public class EJYXApplication extends Application {
	/**
	 * Keys into sExecuteMethodMap; METHOD_ATTACH_BASE_CONTEXT is also the method name invoked
	 * reflectively on the wrapped application, since attachBaseContext is protected.
	 */
	private static final String METHOD_CREATE = "onCreate";
	private static final String METHOD_CONFIGURATION_CHANGED = "onConfigurationChanged";
	private static final String METHOD_LOW_MEMORY = "onLowMemory";
	private static final String METHOD_TERMINATE = "onTerminate";
	private static final String METHOD_TRIMMEMORY = "onTrimMemory";
	private static final String METHOD_ATTACH_BASE_CONTEXT = "attachBaseContext";

	/**
	 * Null when the meta-data class cannot be instantiated; every forwarding call checks for that
	 * and then runs only its super call.
	 */
	private Application mGameApplication;
	private static Context mContext;
	/**
	 * Static: attachBaseContext, onCreate and onTerminate forward at most once per process, even
	 * when called again; the callbacks that recur clear their key once they have forwarded.
	 */
	private static Map<String, Object> sExecuteMethodMap = new HashMap<String, Object>();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The key is set before forwarding and removed after, so a call that re-enters this method
		// while the wrapped application handles it is skipped rather than recursing.
		if (sExecuteMethodMap.get(METHOD_CONFIGURATION_CHANGED) == null) {
			sExecuteMethodMap.put(METHOD_CONFIGURATION_CHANGED, true);
			super.onConfigurationChanged(newConfig);
			if (mGameApplication != null) {
				mGameApplication.onConfigurationChanged(newConfig);
			}
			sExecuteMethodMap.remove(METHOD_CONFIGURATION_CHANGED);
		}
	}

	@Override
	public void onCreate() {
		if (sExecuteMethodMap.get(METHOD_CREATE) == null) {
			sExecuteMethodMap.put(METHOD_CREATE, true);
			super.onCreate();
			// Set only here, so getGlobalApplicationContext returns null for any code running
			// during attachBaseContext.
			mContext = this;
			// 设置是否调试模式
			LogUtil.setDebug(false);
			// mGameApplication was assigned in attachBaseContext, which the framework calls before
			// onCreate.
			if (mGameApplication != null) {
				mGameApplication.onCreate();
			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		if (sExecuteMethodMap.get(METHOD_ATTACH_BASE_CONTEXT) == null) {
			sExecuteMethodMap.put(METHOD_ATTACH_BASE_CONTEXT, true);
			super.attachBaseContext(base);
			// Installed before the meta-data lookup and reflective instantiation so that classes
			// in secondary dex files can be found.
			MultiDex.install(this);
			String appGameClass = MetaUtil.getApplicationMetaValue(this, "game_application_class_name");
			LogUtil.i("ejsdk", "load game application classname=" + appGameClass);
			mGameApplication = (Application) ClazzUtil.newInstance(appGameClass);
			// A null from ClazzUtil.newInstance is treated as a load failure; the wrapper then
			// runs with only its own super calls.
			if (mGameApplication == null) {
				LogUtil.i("ejsdk", "load game application fail");
			} else {
				LogUtil.i("ejsdk", "load game application success");
				// Called by reflection because attachBaseContext is protected on ContextWrapper;
				// the wrapped application gets the same base context before its own onCreate.
				ClazzUtil.invoke(mGameApplication, METHOD_ATTACH_BASE_CONTEXT, Context.class, base);
			}
		}
	}

	@Override
	public void onLowMemory() {
		if (sExecuteMethodMap.get(METHOD_LOW_MEMORY) == null) {
			sExecuteMethodMap.put(METHOD_LOW_MEMORY, true);
			super.onLowMemory();
			if (mGameApplication != null) {
				mGameApplication.onLowMemory();
			}
			sExecuteMethodMap.remove(METHOD_LOW_MEMORY);
		}
	}

	@Override
	public void onTerminate() {
		if (sExecuteMethodMap.get(METHOD_TERMINATE) == null) {
			sExecuteMethodMap.put(METHOD_TERMINATE, true);
			super.onTerminate();
			if (mGameApplication != null) {
				mGameApplication.onTerminate();
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onTrimMemory(int level) {
		if (sExecuteMethodMap.get(METHOD_TRIMMEMORY) == null) {
			sExecuteMethodMap.put(METHOD_TRIMMEMORY, true);
			super.onTrimMemory(level);
			if (mGameApplication != null) {
				mGameApplication.onTrimMemory(level);
			}
			sExecuteMethodMap.remove(METHOD_TRIMMEMORY);
		}
	}

	public static Context getGlobalApplicationContext() {
		return mContext;
	}
}
