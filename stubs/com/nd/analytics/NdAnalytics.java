/*
 * Stand-in for the NdAnalytics SDK, which cannot be had here: the members the app calls, doing
 * nothing.
 */
package com.nd.analytics;

import android.content.Context;

public class NdAnalytics {
	public static void onStartSession(Context context) {
	}

	public static void onStopSession(Context context) {
	}
}
