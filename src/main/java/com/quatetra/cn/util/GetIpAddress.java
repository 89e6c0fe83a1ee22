/*
 * Walks each network interface and each of its addresses in enumeration order and stops at the
 * first match, so with several active interfaces the result depends on that order. A
 * SocketException also yields the empty string.
 */
package com.quatetra.cn.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class GetIpAddress {
	/**
	 * 本机的IPv4地址（非回环），没有时返回空串
	 */
	public static String getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}
}
