/*
 * Calls the passport endpoints. Each method joins the base URL, a path ending in URLParam.APIExt,
 * its URL-encoded arguments and the URLParam.Param tail, fetches JSON through WebIF.GetJSONObject
 * and wraps it in a Model type. Nothing is caught, so network and parsing exceptions reach the
 * caller.
 */
package cn.ralrotra.client1059220.api;

import android.content.Context;

import cn.ralrotra.client1059220.R;

import java.net.URLEncoder;

public class User {
	// 登录
	public static Model.LoginStatusInfo login(Context context, String UserName, String PassWord) throws Exception {
		// Username and password travel as query parameters, encoded with the one-argument
		// URLEncoder.encode, which uses the platform default charset.
		String ApiURL = URLParam.APIURL(context, "")
				+ "/passport/UserLogin."
				+ URLParam.APIExt
				+ "?u="
				+ URLEncoder.encode(UserName)
				+ "&p="
				+ URLEncoder.encode(PassWord)
				+ URLParam.Param(context);
		return new Model.LoginStatusInfo(WebIF.GetJSONObject(context, ApiURL, 0, false,true));
	}

	// 用户注册
	public static Model.LoginStatusInfo register(Context context, String UserName, String PassWord, String UserPhone, String UserEmail)
			throws Exception {
		String ApiURL = URLParam.APIURL(context, "")
				+ "/passport/UserReg."
				+ URLParam.APIExt
				+ "?UserName="
				+ URLEncoder.encode(UserName)
				+ "&PassWord="
				+ URLEncoder.encode(PassWord) + URLParam.Param(context);
		// Phone and email are optional: each is added after the Param tail only when non-null and
		// non-empty.
		if (UserPhone != null && UserPhone.equals("") == false) {
			ApiURL += "&UserPhone=" + URLEncoder.encode(UserPhone);
		}
		if (UserEmail != null && UserEmail.equals("") == false) {
			ApiURL += "&UserEmail=" + URLEncoder.encode(UserEmail);
		}
		return new Model.LoginStatusInfo(WebIF.GetJSONObject(context, ApiURL,0, false,true));
	}

	// 自动注册
	public static Model.AutoRegStatusInfo UserAutoReg(Context context) throws Exception {
		// DevName comes from a string resource and is inserted as is, without encoding.
		String ApiURL = URLParam.APIURL(context, "") + "/passport/UserRegAuto." + URLParam.APIExt + "?DevName="
				+ context.getString(R.string.DevName) + URLParam.Param(context);
		return new Model.AutoRegStatusInfo(WebIF.GetJSONObject(context, ApiURL, 0, false,true));
	}

	public static Model.APIStatus UserPswEdit(Context context, String OldPassWord, String NewPassWord) throws Exception {
		String ApiURL = URLParam.APIURL(context, "") + "/passport/UserPswEdit." + URLParam.APIExt + "?OldPassWord="
				+ URLEncoder.encode(OldPassWord) + "&NewPassWord=" + URLEncoder.encode(NewPassWord)
				+ URLParam.Param(context);
		return new Model.APIStatus(WebIF.GetJSONObject(context, ApiURL,0, false,true));
	}
	/**
	 * Unlike UserPswEdit, this returns a LoginStatusInfo rather than a plain APIStatus.
	 */
	public static Model.LoginStatusInfo UserNameEdit(Context context, String PassWord, String NewUserName) throws Exception {
		String ApiURL = URLParam.APIURL(context, "") + "/passport/UserNameEdit." + URLParam.APIExt + "?PassWord="
				+ URLEncoder.encode(PassWord) + "&NewUserName=" + URLEncoder.encode(NewUserName)
				+ URLParam.Param(context);
		return new Model.LoginStatusInfo(WebIF.GetJSONObject(context, ApiURL,0, false,true));
	}
}
