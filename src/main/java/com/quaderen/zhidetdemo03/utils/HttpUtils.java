/*
 * Performs blocking HTTP calls through HttpURLConnection and returns the whole response body as
 * bytes. Each public method goes through request, which chooses GET or POST by whether a form body
 * was built, attaches or records the session cookie, and returns null on any non-200 status or
 * exception. The image-verify GET stores the server's cookie in SharedPreferences and the
 * image-verify POST reads it back, so the GET has to run first for the server to pair the two
 * requests.
 */
package com.quaderen.zhidetdemo03.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 网络工具类：GET/POST 取回响应体的字节；请求失败时返回 null。
 */
public class HttpUtils {
	/** 图片验证码的会话 cookie 存放的 SharedPreferences 名 */
	private static final String SP_COOKIE = "imageVerify";

	/** 当前是否有已连接的网络 */
	public static boolean isHaveInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, which is reported as not
		// connected.
		return info != null && info.isConnected();
	}

	/** GET 请求 */
	public static byte[] getDataFromHttp(String url) {
		return request(url, null, null, null);
	}

	/** 表单 POST，按 listkey 的顺序发送 mapData 中的值，没有的值发送空串 */
	public static byte[] getDataByHttpPost(String url, Map<String, String> mapData, List<String> listkey) {
		return request(url, form(mapData, listkey), null, null);
	}

	/** GET 图片验证码，并保存服务器设置的会话 cookie */
	public static byte[] getDataFromHttpOnIMageVerify(String url, Context context) {
		return request(url, null, null, context);
	}

	/** 带着图片验证码的会话 cookie 的表单 POST，服务器据此核对图片验证码 */
	public static byte[] getDataByHttpPostOnIMageVerify(String url, Map<String, String> mapData, List<String> listkey, Context context) {
		// This is null when no image-verify GET has stored a cookie yet; the POST is then sent
		// without one.
		String cookie = context.getSharedPreferences(SP_COOKIE, Context.MODE_PRIVATE).getString("cookie", null);
		return request(url, form(mapData, listkey), cookie, null);
	}

	private static String form(Map<String, String> mapData, List<String> listkey) {
		StringBuilder sb = new StringBuilder();
		try {
			// Pairs follow listkey order, and both key and value are URL-encoded. For example,
			// keys [a, b] with map {a="x y"} give a=x+y&b=.
			for (String key : listkey) {
				String value = mapData.get(key);
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * body 不为 null 时发 POST；cookie 不为 null 时随请求发送；saveCookieTo 不为 null 时保存响应的
	 * Set-Cookie。
	 */
	private static byte[] request(String url, String body, String cookie, Context saveCookieTo) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read time out after 10 seconds each; a timeout throws and the method
			// returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			// Any final status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			String setCookie = conn.getHeaderField("Set-Cookie");
			if (saveCookieTo != null && setCookie != null) {
				// Only the name=value part before the first ';' is kept, so attributes such as
				// Path are dropped. If the response sets several cookies, getHeaderField returns
				// only the last one.
				saveCookieTo.getSharedPreferences(SP_COOKIE, Context.MODE_PRIVATE).edit()
						.putString("cookie", setCookie.split(";")[0]).commit();
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block runs on every path, including the early null returns, so the
			// connection is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
