package com.quatetra.cn.util;

public class GetIpAddress {
}
