// Stand-in for WeChat's SDK (a sign-in and payment service that can't be had here): a request from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
