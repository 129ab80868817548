package cn.ralrotra.client1059220.api;

import android.content.Context;

public class Content {
	// 新内容检查
	public static Model.NewCheck NewCheck(Context context, String LastID) throws Exception {
		String ApiURL = URLParam.APIURL(context,"") + "/content/NewCheck." + URLParam.APIExt + "?LastID=" + LastID
				+ URLParam.Param(context);
		return new Model.NewCheck(WebIF.GetJSONObject(context, ApiURL, 0, true,true));
	}
}
