/*
 * Keeps a static reference to itself and sets up the global ImageLoader before any screen runs. It
 * also holds a single Activity slot that one screen fills and a later one reads.
 */
package com.ixlenix;

import android.app.Activity;
import android.app.Application;

import com.ixlenix.avtivity.EntryActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 应用入口
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate, so it is null until the Application has been created.
	 */
	private static MyApplication instance;

	/**
	 * The screen that a later screen closes when it is done with it (LoginActivity stores itself;
	 * RegisterNextActivity closes it after registering).
	 */
	private Activity aty;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initImageLoader();
	}

	/**
	 * 初始化图片加载（ImageLoaderUtil使用）
	 */
	private void initImageLoader() {
		// The newest request loads first (LIFO), the disk cache uses MD5-hashed file names up to
		// 50 MB, only one size per image is kept in memory, and worker threads run at
		// NORM_PRIORITY - 2.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(EntryActivity.getDefaultOptions())
				.build();
		// Must run before any image is displayed, which is why it sits in onCreate.
		ImageLoader.getInstance().init(config);
	}

	public Activity getAty() {
		return aty;
	}

	/**
	 * There is one slot, so each call replaces the Activity stored before.
	 */
	public void setAty(Activity aty) {
		this.aty = aty;
	}
}
