package cn.ralrotra.client1059220.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The API's answers, each read from the server's JSON object, and the items that travel in
 * intents.
 */
public class Model {
	public static class APIStatus {
		public boolean Status;
		public String ReturnCode;

		public APIStatus(JSONObject json) throws JSONException {
			Status = json.getBoolean("Status");
			ReturnCode = json.getString("ReturnCode");
		}
	}

	public static class LoginStatusInfo {
		public APIStatus Status;
		public String LoginStr;

		public LoginStatusInfo(JSONObject json) throws JSONException {
			Status = new APIStatus(json);
			LoginStr = json.optString("LoginStr");
		}
	}

	public static class AutoRegStatusInfo extends LoginStatusInfo {
		public String UserName;
		public String PassWord;

		public AutoRegStatusInfo(JSONObject json) throws JSONException {
			super(json);
			UserName = json.optString("UserName");
			PassWord = json.optString("PassWord");
		}
	}

	public static class NotifyInfo {
		public APIStatus Status;
		public int ID;
		public String Content;

		public NotifyInfo(JSONObject json) throws JSONException {
			Status = new APIStatus(json);
			ID = json.optInt("ID");
			Content = json.optString("Content");
		}
	}

	public static class UpdateInfo {
		public APIStatus Status;
		public String Version;
		public String URL;

		public UpdateInfo(JSONObject json) throws JSONException {
			Status = new APIStatus(json);
			Version = json.optString("Version");
			URL = json.optString("URL");
		}
	}

	public static class NetCallBackInfo {
		public APIStatus Status;
		public String URL;
		public String Des;

		public NetCallBackInfo(JSONObject json) throws JSONException {
			Status = new APIStatus(json);
			URL = json.optString("URL");
			Des = json.optString("Des");
		}
	}

	public static class NewCheck {
		public APIStatus Status;
		public int NewCount;
		public String NewLastID;
		public String NewContent;
		public int ZhuiType;
		public int ZhuiID;

		public NewCheck(JSONObject json) throws JSONException {
			Status = new APIStatus(json);
			NewCount = json.optInt("NewCount");
			NewLastID = json.optString("NewLastID");
			NewContent = json.optString("NewContent");
			ZhuiType = json.optInt("ZhuiType");
			ZhuiID = json.optInt("ZhuiID");
		}
	}

	public static class Tuisong {
		public int SCID;
		public int SoftID;
		public long NewLastID;
		public String NewContent;
		public int ZhuiType;
		public int ZhuiID;
	}

	public static class ActionItem implements Serializable {
		public int ActionID;
		public String ActionName;
		public String IMG = "";
		public boolean DefaultAction;
		public String ActionURL = "";
	}

	public static class ZIDInfo implements Serializable {
		public String ZName;
		public ArrayList<ActionItem> ActionItems = new ArrayList<ActionItem>();
	}

	public static class MItem implements Serializable {
		public String Title;
		public ArrayList<ActionItem> ActionItems = new ArrayList<ActionItem>();
	}
}
