// Stand-in for Umeng's WeChat callback (part of a sign-in service that can't be had here):
// WeChat opens it with a sign-in or share result; with no WeChat there is no result, so it closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
