/*
 * Plain holder of two public, mutable strings, imageId and imagePath, with no behaviour of its
 * own.
 */
package com.quatetra.cn.shaidanutil;

/**
 * 图片实体类
 */
public class ImageItem {
	public String imageId;
	public String imagePath;
}
