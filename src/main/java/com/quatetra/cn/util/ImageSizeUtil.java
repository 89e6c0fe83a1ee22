/*
 * Works out a target width and height for decoding an image into an ImageView and turns that
 * target into a BitmapFactory sample size. getImageViewSize supplies reqWidth and reqHeight.
 * caculateInSampleSize compares them with the image size already held in options.outWidth and
 * outHeight.
 */
package com.quatetra.cn.util;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/**
 * 图片压缩尺寸计算
 */
public class ImageSizeUtil {

	public static class ImageSize {
		public int width;
		public int height;
	}

	/**
	 * 根据ImageView获得适当的压缩宽和高：依次取实际大小、布局参数、最大值，最后取屏幕大小
	 */
	public static ImageSize getImageViewSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
		LayoutParams lp = imageView.getLayoutParams();

		int width = imageView.getWidth();
		// The layout-param values MATCH_PARENT and WRAP_CONTENT are negative, so they fall through
		// to the next source, as an unmeasured view's 0 does.
		if (width <= 0 && lp != null) {
			width = lp.width;
		}
		if (width <= 0) {
			width = imageView.getMaxWidth();
		}
		// getMaxWidth reports Integer.MAX_VALUE when no maximum is set, and this counts as no
		// value. For example, a view not yet laid out, with WRAP_CONTENT and no maximum, ends at
		// the screen width.
		if (width <= 0 || width == Integer.MAX_VALUE) {
			width = metrics.widthPixels;
		}

		int height = imageView.getHeight();
		if (height <= 0 && lp != null) {
			height = lp.height;
		}
		if (height <= 0) {
			height = imageView.getMaxHeight();
		}
		if (height <= 0 || height == Integer.MAX_VALUE) {
			height = metrics.heightPixels;
		}

		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}

	/**
	 * 根据需求的宽和高以及图片实际的宽和高计算采样率
	 */
	public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		// For example, a 2000x1000 image and a 480x800 request give round(4.17)=4 and
		// round(1.25)=1, so the result is 4. An image within both bounds keeps 1.
		if (width > reqWidth || height > reqHeight) {
			int widthRatio = Math.round(width * 1.0f / reqWidth);
			int heightRatio = Math.round(height * 1.0f / reqHeight);
			inSampleSize = Math.max(widthRatio, heightRatio);
		}
		return inSampleSize;
	}
}
