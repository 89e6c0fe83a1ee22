package com.quatetra.cn.util;

public class Constants {
	// APP_ID 替换为你的应用从官方网站申请到的合法appID
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	// API_KEY 密钥
	public static final String API_KEY = "YOUR_API_KEY";
}
