/*
 * Measures and clears the app's internal and external cache directories. getCache sums file sizes
 * recursively and formats the total. cleanCacheAll first clears the ImageLoader memory and disk
 * caches when the loader is initialised, then deletes everything inside both directories while
 * keeping the directories themselves.
 */
package com.ixlenix.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;

/**
 * 类名称:DataCleanManager
 * 类描述:缓存大小与清除缓存（应用的内部、外部缓存目录，含图片缓存）
 */
public class DataCleanManager {

	/** 缓存大小，如"1.25MB" */
	public static String getCache(Context context) {
		long size = getFolderSize(context.getCacheDir());
		// getExternalCacheDir can return null when external storage is unavailable; getFolderSize
		// counts that as 0.
		size += getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	/** 清除全部缓存 */
	public static void cleanCacheAll(Context context) {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
		deleteFolderContent(context.getCacheDir());
		deleteFolderContent(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists())
			return 0;
		if (file.isFile())
			return file.length();
		long size = 0;
		File[] files = file.listFiles();
		if (files != null)
			for (int i = 0; i < files.length; i++)
				size += getFolderSize(files[i]);
		return size;
	}

	private static void deleteFolderContent(File dir) {
		if (dir == null || !dir.isDirectory())
			return;
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory())
				deleteFolderContent(files[i]);
			// Child entries are deleted first because File.delete removes a directory only when it
			// is empty.
			files[i].delete();
		}
	}

	/** 格式化大小：B、KB、MB、GB，保留两位小数 */
	private static String getFormatSize(long size) {
		if (size < 1024)
			return size + "B";
		String[] units = { "KB", "MB", "GB" };
		double value = size / 1024.0;
		int i = 0;
		// 1310720 bytes is 1280.0 KB, which is divided once more to 1.25 MB. GB is the top unit,
		// so larger sizes stay in GB.
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}
}
