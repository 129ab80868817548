package cn.ralrotra.client1059220.api;

import android.content.Context;

public class Func {
	/** The drawable's id by name, 0 when there is none. */
	public static int getDrawableID(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
