package com.quatetra.cn.shaidanutil;

import java.util.List;

/**
 * 文件集合实体类
 * 
 */
public class ImageBucket {
	public int count = 0;// 图片数量
	public String bucketName;// 文件夹名称
	public List<ImageItem> imageList;// 文件集合
}
