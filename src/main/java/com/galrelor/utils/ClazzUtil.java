/*
 * Reflection helpers that build an object from a class name and call a one-argument method on it,
 * logging and returning null on any failure instead of throwing.
 */
package com.galrelor.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class ClazzUtil {
	/** A new instance of the named class; null when no name is given or it can't be made. */
	public static Object newInstance(String className) {
		if (TextUtils.isEmpty(className)) {
			return null;
		}
		try {
			// Needs a no-argument constructor that is reachable; a private one fails, because it
			// is not made accessible here.
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			LogUtil.i("ejsdk", "newInstance " + className + ": " + e);
			return null;
		}
	}

	/** Calls obj's one-argument method, also a protected one that its class inherits. */
	public static Object invoke(Object obj, String methodName, Class<?> paramType, Object arg) {
		// Walks from the object's class upward; the first class that declares the name with
		// exactly that parameter type wins, e.g. a protected onPause(Activity) in a parent. Null
		// means not found, failed, or a void method.
		for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Method method = clazz.getDeclaredMethod(methodName, paramType);
				method.setAccessible(true);
				return method.invoke(obj, arg);
			} catch (NoSuchMethodException e) {
				// declared higher up
			} catch (Exception e) {
				LogUtil.i("ejsdk", "invoke " + methodName + ": " + e);
				return null;
			}
		}
		return null;
	}
}
