/*
 * Runs POST requests off the UI thread through a lazily created singleton. requestBase starts a
 * TaskBase AsyncTask with params as the body, and its result reaches the callback on the UI
 * thread.
 */
package com.quatetra.cn.util;

import android.os.AsyncTask;

/**
 * 请求数据
 * 
 */
public class RequestTask {
	private AsyncTask<String, String, String> currentTask;
	private static RequestTask instance;

	public static RequestTask getInstance() {
		if (instance == null) {
			instance = new RequestTask();
		}
		return instance;
	}

	private RequestTask() {
	}

	/**
	 * 普通捕获响应数据
	 * 
	 * @param url
	 * @param params
	 */
	public final void requestBase(String url, String params,
			IHandlerBack iHandlerBack) {
		System.out.println("url-------------"+url);
		currentTask = new TaskBase(iHandlerBack, url).execute(params);
	}
	
	
	class TaskBase extends AsyncTask<String, String, String> {
		private IHandlerBack iHandlerBack;
		private String url;

		public TaskBase(IHandlerBack iHandlerBack, String url) {
			this.iHandlerBack = iHandlerBack;
			this.url = url;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			// A null url skips the request, so the callback receives null.
			if (url == null) {
			} else {

				// Only params[0] is sent; requestBase always passes exactly one string.
				result = HttpUtil.getInstance().postAccessServer(url,
						params[0]);
			}

			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			iHandlerBack.iHandlerBack(result);
		}

	}
}
