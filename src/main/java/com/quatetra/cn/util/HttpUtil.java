/*
 * Gives the app one shared helper for network access: a connectivity check and a blocking POST
 * that turns every outcome into a string. Callers get the instance through getInstance, may check
 * isNetWorkAccess first, then call postAccessServer. That call waits on the network, so it must
 * run off the main thread, as Android forbids network I/O there.
 */
package com.quatetra.cn.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络访问工具类
 */
public class HttpUtil {
	private static HttpUtil instance;

	/**
	 * The instance is created lazily on the first call and kept in the static field afterwards;
	 * the private constructor leaves this method as the way to get one.
	 */
	public static HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	private HttpUtil() {
	}

	/**
	 * 判断网络是否可用
	 */
	public boolean isNetWorkAccess(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Returns false when there is no active network, and also when one exists but is not
		// connected yet.
		return info != null && info.isConnected();
	}

	/**
	 * 以POST方式访问服务器，返回响应内容，失败时返回空串
	 * @param url 请求地址（可带参数）
	 * @param params 请求体，可为null
	 */
	public String postAccessServer(String url, String params) {
		try {
			HttpPost request = new HttpPost(url);
			// The body is sent exactly as given, so params must already be a URL-encoded form such
			// as a=1&b=2 to match the content type set below.
			if (params != null) {
				StringEntity entity = new StringEntity(params, "UTF-8");
				entity.setContentType("application/x-www-form-urlencoded");
				request.setEntity(entity);
			}
			// A new client is built for each request, so nothing is shared between calls.
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			// Any status other than 200 falls through to the empty string, as a caught IOException
			// does. An empty string therefore stands for both a failed call and an empty body, and
			// unchecked exceptions are not caught here.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
