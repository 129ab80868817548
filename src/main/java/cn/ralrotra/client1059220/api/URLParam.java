/*
 * Builds the base address and the shared query-string tail that every API request in this package
 * appends. APIURL picks the base host, Param assembles build, device and login fields from string
 * resources, and GetIMSIIMEI adds telephony identifiers while also setting WebIF.proxyip as a side
 * effect. LoginStr, LatLon and GZIP are static state read on every Param call, so changing them
 * affects all later requests.
 */
package cn.ralrotra.client1059220.api;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.ralrotra.client1059220.R;

import java.util.ArrayList;

public final class URLParam {
	public static String APIURL(Context context, String temAPIURL) {
		if (temAPIURL.equals("") == true) {
			String tempURL = context.getString(R.string.ApiURL);
			if (tempURL.equals("")) {
				tempURL = "http://api.vendor.example";
			}
			return tempURL;
		} else {
			return temAPIURL;
		}
	}

	public static String APIExt = "json";

	public static String LoginStr = "";

	public static String LatLon;

	public static ArrayList<Model.ZIDInfo> ZIDInfos = null;

	public static int GZIP = 1;

	/**
	 * The result begins with "&", so callers append it after a query that already holds
	 * "?key=value".
	 */
	public static String Param(Context context) {
		String SoftID = context.getString(R.string.SoftID);
		String CorpID = context.getString(R.string.CorpID);
		String BZID = context.getString(R.string.BZID);
		String MID = context.getString(R.string.MID);
		String Ver = context.getString(R.string.softversion);
		String UID = context.getString(R.string.UID);
		String SCID = context.getString(R.string.SCID);
		String PlusStr = context.getString(R.string.PlusStr);
		String SoftVer = context.getString(R.string.softbuild);
		String HL = context.getString(R.string.HL);

		// The value is read from the "login" preferences only while LoginStr is empty, so once
		// non-empty it is reused for the rest of the process.
		if (LoginStr.equals("") == true) {
			LoginStr = context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("loginstr", "");
		}

		String ret = "&ability=11111111111&gzip=" + GZIP + "&Version=2.1&SoftVersion=" + Ver + "&MID=" + MID + "&UID=" + UID + "&SoftBuild="
				+ SoftVer + "&SoftID=" + SoftID + "&EncryptUserInfo=" + LoginStr + PlusStr + GetIMSIIMEI(context)
				+ "&CType=1,2,3,4,10,101,201,202,1101,1102,1108,1109&HL=" + HL+"&LatLon="+LatLon;
		// At most one of corpid, BZID or SCID is sent, in that priority; with both CorpID and BZID
		// set, only corpid appears.
		if (CorpID.equals("") == false) {
			ret += "&corpid=" + CorpID;
		} else if (BZID.equals("") == false) {
			ret += "&BZID=" + BZID;
		} else if (SCID.equals("") == false) {
			ret += "&SCID=" + SCID;
		}
		return ret;
	}

	public static String GetIMSIIMEI(Context context) {
		// 使用硬件获取
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String proxyip = "";
			String tempstr = "";
			String imei = mTelephonyMgr.getDeviceId();
			String imsi = mTelephonyMgr.getSubscriberId();
			// Null identifiers are skipped, so the result is "", "&imsi=…", "&imei=…" or both,
			// with imsi first.
			if (imsi != null) {
				tempstr = "&imsi=" + imsi;
			}
			if (imei != null) {
				tempstr += "&imei=" + imei;
			}

			// 根据网络类型选择代理地址
			try {
				int nType2G3G = mTelephonyMgr.getNetworkType();
				if (nType2G3G == TelephonyManager.NETWORK_TYPE_UMTS) {
					proxyip = "10.0.0.172";
				} else if (nType2G3G == TelephonyManager.NETWORK_TYPE_GPRS) {
					proxyip = "10.0.0.172";
				} else if (nType2G3G == TelephonyManager.NETWORK_TYPE_EDGE) {
					proxyip = "10.0.0.172";
				} else {
					proxyip = "10.0.0.200";
				}
				WebIF.proxyip = proxyip;
			} catch (Exception ex) {
				// never mind
			}

			return tempstr;

		} catch (Exception e) {
			return "";
		}

	}

}
