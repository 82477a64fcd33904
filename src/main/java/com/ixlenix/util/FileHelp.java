/*
 * Computes fixed image file paths under the app's external files directory, falling back to
 * internal storage, and writes bitmaps there as JPEG. compressBitmapFile first reads only the
 * source's bounds, picks a power-of-two sample size, decodes the reduced bitmap and hands it to
 * saveBitmapToFile. saveBitmapToFile creates the parent directory before writing.
 */
package com.ixlenix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类名称:FileHelp
 * 类描述:图片文件的保存路径、压缩与读写
 * 文件都放在应用的外部文件目录下（没有时用内部文件目录）
 */
public class FileHelp {

	/** 应用的图片根目录 */
	private static String getRootPath(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null)
			dir = context.getFilesDir();
		return dir.getAbsolutePath();
	}

	/** 拍照保存的文件 */
	public static String getCameraSaveFilePath(Activity activity) {
		// The file name is fixed, so each new photo replaces the previous one at this path.
		return getRootPath(activity) + "/camera/camera.jpg";
	}

	/** 选择（裁剪）图片保存的文件 */
	public static String getPictureChooseFilePath(Activity activity) {
		return getRootPath(activity) + "/choose/choose.jpg";
	}

	/** 压缩后待上传图片的目录 */
	public static String getSaveCompressPicFilePath(Activity activity) {
		String path = getRootPath(activity) + "/compress";
		// Only this getter creates its directory; for the other paths the directory is created by
		// saveBitmapToFile or checkOrCreateDirectory when writing.
		new File(path).mkdirs();
		return path;
	}

	/** 下载保存图片的目录 */
	public static String getSavePicFilePath(Activity activity) {
		return getRootPath(activity) + "/pictures";
	}

	/** 确保文件所在的目录存在 */
	public static void checkOrCreateDirectory(String filePath) {
		File parent = new File(filePath).getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
	}

	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists())
			file.delete();
	}

	/** 把srcPath的图片按reqWidth x reqHeight缩小采样后存到savePath */
	public static void compressBitmapFile(String savePath, String srcPath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
		// allocated.
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		// A width or height that is not positive keeps the full size.
		if (reqWidth > 0 && reqHeight > 0) {
			// Doubles while the next halving still meets both minimums. A 4000x3000 source with
			// 1000x1000 reaches 2 and stops, since 4000/4 is 1000 but 3000/4 is 750.
			while (options.outWidth / (sampleSize * 2) >= reqWidth
					&& options.outHeight / (sampleSize * 2) >= reqHeight)
				sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		saveBitmapToFile(savePath, BitmapFactory.decodeFile(srcPath, options));
	}

	public static void saveBitmapToFile(String filePath, Bitmap bitmap) {
		saveBitmapToFile(filePath, bitmap, 100);
	}

	/** 以JPEG保存，quality为压缩质量（0-100） */
	public static void saveBitmapToFile(String filePath, Bitmap bitmap, int quality) {
		// A failed decode in compressBitmapFile arrives here as null and nothing is written.
		if (bitmap == null)
			return;
		checkOrCreateDirectory(filePath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
		} catch (IOException e) {
			// The IOException is printed and not rethrown, so callers cannot tell that the save
			// failed.
			e.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException ignore) {
				}
		}
	}
}
