/*
 * Loads a bitmap on a background thread through DownloadImgUtils.downloadImgByUrl, then sets it on
 * the given ImageView back on the main thread.
 */
package com.quatetra.cn.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 加载网络图片并显示到ImageView
 */
public class GetImage {

	public void getData(final ImageView imageView, final String url) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return DownloadImgUtils.downloadImgByUrl(url, imageView);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A null result leaves whatever the view already shows in place.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
