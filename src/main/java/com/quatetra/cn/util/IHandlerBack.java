/*
 * Callback that receives a request's response text, which may be null.
 */
package com.quatetra.cn.util;

public interface IHandlerBack {
	public void iHandlerBack(String result);
}
