/*
 * Reuses the registration screen for password changes by setting the title and both request URLs
 * before super.onCreate, which reads them.
 */
package com.quatetra.cn;

import android.os.Bundle;

import com.quatetra.cn.util.HttpUrlConstant;

/**
 * 忘记密码：与注册页面相同，只换标题和请求地址
 */
public class ChangePassActivity extends RegisterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		title = "修改密码";
		sendUrl = HttpUrlConstant.CHANGE_SEND_NUM;
		submitUrl = HttpUrlConstant.SAVE_ACCESS;
		super.onCreate(savedInstanceState);
	}
}
