/*
 * Stand-in for the MobileProbe analytics SDK, which cannot be had here: the members the app calls,
 * doing nothing.
 */
package com.cnzz.mobile.android.sdk;

import android.content.Context;

public class MobileProbe {
	public static void onCreate(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
