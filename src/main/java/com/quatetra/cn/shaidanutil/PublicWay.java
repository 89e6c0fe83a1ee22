/*
 * Shared static state: num, set to 9, and a mutable list of Activity objects.
 */
package com.quatetra.cn.shaidanutil;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共参数
 *
 */
public class PublicWay
{
	public static int num = 9; // 界面显示，调整GridView Item的个数
	public static List<Activity> activityList = new ArrayList<Activity>();
}
