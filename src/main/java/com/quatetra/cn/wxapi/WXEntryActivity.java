/*
 * Entry activity that adds nothing to inherited WXCallbackActivity behaviour.
 */
package com.quatetra.cn.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
