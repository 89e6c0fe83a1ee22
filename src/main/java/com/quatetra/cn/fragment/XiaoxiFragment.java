/*
 * Subclasses FaxianFragment and changes only getUrl, which here returns
 * HttpUrlConstant.GET_SHOUYE_XIAOXI.
 */
package com.quatetra.cn.fragment;

import com.quatetra.cn.util.HttpUrlConstant;

/**
 * 消息：首页消息列表，显示方式同发现
 */
public class XiaoxiFragment extends FaxianFragment {

	@Override
	protected String getUrl() {
		return HttpUrlConstant.GET_SHOUYE_XIAOXI;
	}
}
