/*
 * Downloads an image over HTTP either into a file, reporting success as a boolean, or into a
 * Bitmap scaled down for an ImageView. Both open an HttpURLConnection, read the body and close
 * their streams in finally. Any exception is printed and becomes false or a null bitmap.
 */
package com.quatetra.cn.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**根据图片网络路径下载图片的工具类，提供两个方法，
 * 一个返回布尔值判断图片是否下载成功，一个返回该图片{@link Bitmap}*/
class DownloadImgUtils {

	/**
	 * 根据图片网络路径下载图片
	 * @param url 图片网络路径
	 * @param dest 图片下载后保存的文件
	 * @return 布尔值用于判断图片是否下载成功
	 */
	public static boolean downloadImgByUrl(String url, File dest) {
		FileOutputStream fos = null;
		InputStream is = null;

        try {

            URL u = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) u.openConnection();

            is = conn.getInputStream();

            fos = new FileOutputStream(dest);

            // Copies in 512-byte chunks, and read returns -1 only at end of stream, so a 1300-byte
            // image is written as 512, 512 and 276 bytes.
            byte[] buffer = new byte[512];

            int len = 0;

            while ((len = is.read(buffer)) != -1) {

            	fos.write(buffer, 0, len);

            }

            fos.flush();

            return true;

        } catch (Exception e) {

            e.printStackTrace();

            return false;

        } finally {

        	// Each stream is closed in its own try, so a failed close of the input still lets the
        	// file stream close.
        	try {

				if (is != null) {

					is.close();

				}

			} catch (IOException e) {
			}

			try {

				if (fos != null) {

					fos.close();

				}

			} catch (IOException e1) {

			}

        }



	}
	
	/**
	 * 根据图片网络路径下载图片
	 * @param url ： 图片网络路径
	 * @param imageview:占位图
	 * @return Bitmap:网络图片
	 */
	public static Bitmap downloadImgByUrl(String url,ImageView imageview){

		InputStream is=null;

		Bitmap bitmap=null;

		try {

			URL u = new URL(url);

			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			
			is = new BufferedInputStream(conn.getInputStream());
			
			is.mark(Integer.MAX_VALUE); //解码边界会读过已到达的字节，标记须覆盖整个流

			BitmapFactory.Options opts = new BitmapFactory.Options();

			opts.inJustDecodeBounds = true;
			
			// With inJustDecodeBounds set, this pass fills only the image dimensions in opts and
			// allocates no pixels.
			BitmapFactory.decodeStream(is, null, opts);

			ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(imageview); //获得image_bg实际显示图片的宽和高

			opts.inSampleSize = ImageSizeUtil.caculateInSampleSize(opts, imageSize.width, imageSize.height); //把实际图片的宽和高传入获得图片的宽高采样率

			opts.inJustDecodeBounds = false;   //必须把这行设置为false，否则Bitmap返回为null

			is.reset(); //reset成is.mark()的位置
			
			// The second pass decodes the same bytes from the start with the sample size;
			// decodeStream returns null if the data cannot be decoded.
			bitmap= BitmapFactory.decodeStream(is, null, opts);
			
			conn.disconnect();

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			try {

				if (is != null) {

					is.close();

				}

			} catch (IOException e) {
			}

		}

		return bitmap;
	}


}
