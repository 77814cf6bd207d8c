/*
 * Converts dip values to pixels using the screen density, and makes grayscale copies of bitmaps.
 */
package com.quaderen.zhidetdemo03.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 尺寸转换与图片显示工具类
 */
public class DisplayUtil {
	/** dip 转为 px */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 3
		// dip at density 1.5 gives 4.5 + 0.5 = 5.0, which casts to 5.
		return (int) (dipValue * scale + 0.5f);
	}

	/** 置灰：一张同样大小的 ARGB_8888 新图，画入去掉颜色的原图 */
	public static Bitmap gray(Bitmap bitmap) {
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 maps each pixel to its luminance and keeps alpha. The source bitmap is left
		// unchanged.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}
}
