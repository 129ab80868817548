package cn.ralrotra.client1059220.api;

import android.util.Log;

public class LogPrint {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
