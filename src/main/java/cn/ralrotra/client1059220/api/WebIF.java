package cn.ralrotra.client1059220.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebIF {
	/** The carrier gateway that URLParam.GetIMSIIMEI picks; kept, never connected through. */
	public static String proxyip = "";

	// Background tells polls from user requests; neither it nor cache or gzip changes the request.
	public static JSONObject GetJSONObject(Context context, String url, int cache, boolean background, boolean gzip)
			throws Exception {
		return new JSONObject(new String(Get(url), "UTF-8"));
	}

	public static Bitmap ImageShow(Context context, String url) throws Exception {
		byte[] data = Get(url);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	static byte[] Get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
