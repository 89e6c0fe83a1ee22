// Stand-in for WeChat's SDK (a sign-in and payment service that can't be had here): WeChat's answer,
// errCode 0 success, -1 error, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
