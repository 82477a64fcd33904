/*
 * Loads an image file shrunk to at most a given width with its aspect ratio kept, and saves
 * bitmaps through FileHelp with a fixed 90 as the last argument. Shrinking happens in two stages:
 * a cheap power-of-two subsample while decoding, then an exact resize of what is left.
 */
package com.ixlenix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 类名称:FileHelpMore
 * 类描述:按宽度压缩图片（晒图上传前使用）
 */
public class FileHelpMore {

	/** 读取图片并缩放到不超过width的宽度（等比） */
	public static Bitmap compressBitmapFileByWidth(String srcPath, int width) {
		// The first decode, with inJustDecodeBounds set, only fills options.outWidth. The loop
		// then doubles sampleSize while the halved width would still be at least width, so width
		// must be above zero for it to end. With 4000 px and width 1000 it stops at 4 and decodes
		// 1000 px wide. With 3000 px it stops at 2 and decodes 1500 px.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width)
			sampleSize *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null || bitmap.getWidth() <= width)
			return bitmap;
		// The height keeps the ratio, rounded and never below 1. For a 1500x1000 decode and width
		// 1000, this gives 1000x667.
		int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// createScaledBitmap may return the source object itself, so the source is recycled only
		// when a separate bitmap came back.
		if (scaled != bitmap)
			bitmap.recycle();
		return scaled;
	}

	public static void saveBitmapToFile(String filePath, Bitmap bitmap) {
		FileHelp.saveBitmapToFile(filePath, bitmap, 90);
	}
}
