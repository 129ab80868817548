package cn.ralrotra.client1059220;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.ralrotra.client1059220.api.Model;

public class ActionHandle {
	/**
	 * An item with an ActionURL opens it in the browser, flagged 10239 so that ContentActivityGroup
	 * starts it on its own; any other item opens a screen the group embeds.
	 */
	public static Intent GetIntent(Context context, Model.ActionItem item, String Param) {
		if (!item.ActionURL.equals("")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.ActionURL));
			intent.setFlags(10239);
			return intent;
		}
		return new Intent(context, ChangeUsernameActivity.class);
	}
}
