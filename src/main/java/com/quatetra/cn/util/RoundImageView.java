/*
 * Draws its bitmap clipped to a circle instead of a rectangle. A drawable that is not a
 * BitmapDrawable, or a view with no size yet, falls back to normal ImageView drawing.
 */
package com.quatetra.cn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 */
public class RoundImageView extends ImageView {

	/**
	 * Paint and matrix are reused across draws; only the shader is built anew each time.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int size = Math.min(getWidth(), getHeight());
		// 图片缩放到控件大小，再以圆形画出
		float scale = size * 1.0f / Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For example, a 200x300 view and a 400x600 bitmap give size 200 and scale 0.5. The bitmap
		// then maps to 200x300, and the radius-100 circle at (100,100) shows its top square. The
		// circle sits at the top-left and ignores padding and scaleType.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		matrix.setScale(scale, scale);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
	}
}
