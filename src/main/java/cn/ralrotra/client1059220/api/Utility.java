/*
 * Builds requests for images, notifications, updates and network callbacks. The image methods
 * either pass a URL to WebIF.ImageShow to get a Bitmap or return the URL string for the caller to
 * load. The JSON methods go through WebIF.GetJSONObject and wrap the result in Model types.
 * Because APIURL favours a non-empty argument, the ImageShow URLs always use the apiimg host,
 * whatever the ApiURL resource holds.
 */
package cn.ralrotra.client1059220.api;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONException;

import java.net.URLDecoder;

public class Utility {
	// 公共支持接口

	// 图片显示
	public static Bitmap ImageShow(Context context, String PhotoURL, int Width) throws Exception {
		// PhotoURL and Width are appended as given, and the Param tail follows them.
		Bitmap bitmap = WebIF.ImageShow(
				context,
				URLParam.APIURL(context,"http://apiimg.vendor.example") + "/utility/ImageShow." + "ashx?LimitWidth=" + Width + "&U="
						+ PhotoURL + URLParam.Param(context));
		return bitmap;
	}

	// 下载图片
	public static Bitmap GetImage(Context context, String Name, String Ext) throws Exception {
		// The imagedown request uses the configured base and carries no Param tail.
		Bitmap bitmap = WebIF.ImageShow(context, URLParam.APIURL(context,"")
				+ "/utility/imagedown.ashx?p=" + Name + "&e=" + Ext);
		return bitmap;
	}

	// 获得图片地址
	public static String GetImageShowURL(Context context, String Name, String Ext) {
		// Builds the same address that GetImage fetches, for callers that load it themselves.
		return URLParam.APIURL(context,"") + "/utility/imagedown.ashx?p=" + Name + "&e=" + Ext;
	}

	public static String GetImageShowURL(Context context, String PhotoURL, int Width) {
		return URLParam.APIURL(context,"http://apiimg.vendor.example") + "/utility/ImageShow."
				+ "ashx?LimitWidth=" + Width + "&U=" + PhotoURL + URLParam.Param(context);
	}

	public static String GetImageShowURL(Context context, String PhotoURL, int Width, int Height) {
		// A photo URL that does not contain the image host is routed through ImageShow with both
		// size limits; one that does is URL-decoded and returned directly, skipping the resizing
		// service.
		if (PhotoURL.indexOf("img.vendor.example") < 0) {
			return URLParam.APIURL(context,"http://apiimg.vendor.example") + "/utility/ImageShow."
					+ "ashx?LimitWidth=" + Width + "&LimitHeight=" + Height + "&U=" + PhotoURL + URLParam.Param(context);
		} else {
			if (PhotoURL.indexOf("img.vendor.example") >= 0) {
				return URLDecoder.decode(PhotoURL);
			} else {
				return "";
			}
		}
	}

	// 图片显示 原图
	public static Bitmap ImageShow(Context context, String PhotoURL) throws Exception {
		// ShowOrg=1 with no width limit requests the full-size image.
		Bitmap bitmap = WebIF.ImageShow(
				context,
				URLParam.APIURL(context,"http://apiimg.vendor.example") + "/utility/ImageShow."
						+ "ashx?ShowOrg=1&U=" + PhotoURL + URLParam.Param(context));
		return bitmap;
	}

	// 通知
	public static Model.NotifyInfo Notify(Context context, String LastID) throws Exception {
		// PageSize=1 asks for a single notification after LastID; this call and Update pass true
		// as the fourth argument, while the others pass false.
		String ApiURL = URLParam.APIURL(context,"") + "/utility/Notify." + URLParam.APIExt + "?LastID=" + LastID
				+ "&PageSize=1" + URLParam.Param(context);
		return new Model.NotifyInfo(WebIF.GetJSONObject(context, ApiURL, 0, true,true));
	}

	// 更新
	public static Model.UpdateInfo Update(Context context) throws Exception {
		// Since Param starts with "&", the query reads "?&ability=…".
		String ApiURL = URLParam.APIURL(context,"") + "/utility/Update." + URLParam.APIExt + "?"
				+ URLParam.Param(context);
		return new Model.UpdateInfo(WebIF.GetJSONObject(context, ApiURL, 0, true,true));
	}

	public static Model.NetCallBackInfo NetCallBack(Context context, String U, int ShowDes) throws JSONException, Exception {
		// U is appended without encoding, followed by the ShowDes flag.
		String ApiURL = URLParam.APIURL(context,"") + "/utility/NetCallBack." + URLParam.APIExt + "?U=" + U
				+ "&ShowDes=" + ShowDes + URLParam.Param(context);
		return new Model.NetCallBackInfo(WebIF.GetJSONObject(context, ApiURL, 0, false,true));
	}
}
