/*
 * Reads string values from the application's manifest meta-data.
 */
package com.galrelor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaUtil {
	/** The value of the application's meta-data key, null when it has none. */
	public static String getApplicationMetaValue(Context context, String key) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// A value of another type, such as a bare number, also gives null from getString.
			return meta == null ? null : meta.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
