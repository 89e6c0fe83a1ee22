// Stand-in for WeChat's SDK (a sign-in and payment service that can't be had here). There is no WeChat
// on this device: registering fails, and every intent is answered with an error (errCode -1), never
// with a payment; only a test's own call to onResp can bring errCode 0.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp() {
				};
				resp.errCode = -1;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
