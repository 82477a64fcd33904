/*
 * Shows network images with Universal Image Loader, with memory and disk caching. Every call first
 * makes sure the global ImageLoader is initialised, falling back to the library's default
 * configuration. Then it displays the url with the shared default options, options the caller
 * passes, or options built from one placeholder. The full-width variant also resizes the view once
 * the image arrives.
 */
package com.ixlenix.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlenix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 类名称:ImageLoaderUtil
 * 类描述:网络图片加载（Universal Image Loader），内存和磁盘缓存
 */
public class ImageLoaderUtil {

	/**
	 * Built on first use by getDefaultOptions and then reused by every call that takes no options
	 * of its own.
	 */
	private static DisplayImageOptions mDefaultOptions;

	private static DisplayImageOptions getDefaultOptions() {
		if (mDefaultOptions == null)
			mDefaultOptions = buildOptions(R.mipmap.loaddefault, R.mipmap.loadederror);
		return mDefaultOptions;
	}

	/** loadingRes为加载中显示的图，errorRes为地址为空和加载失败时显示的图 */
	private static DisplayImageOptions buildOptions(int loadingRes, int errorRes) {
		// RGB_565 drops alpha and uses two bytes per pixel instead of four. considerExifParams
		// makes the library honour the photo's EXIF orientation.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(errorRes)
				.showImageOnFail(errorRes)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** 应用启动时已配置ImageLoader；没有配置时用默认配置 */
	private static ImageLoader getLoader(View view) {
		ImageLoader loader = ImageLoader.getInstance();
		// Any configuration set up earlier is kept. The default one is created only when nothing
		// has initialised the loader yet, using the application context so no screen is held.
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		return loader;
	}

	public static void loadImg(String url, ImageView imageView) {
		getLoader(imageView).displayImage(url, imageView, getDefaultOptions());
	}

	public static void loadImg(String url, ImageView imageView, DisplayImageOptions options) {
		getLoader(imageView).displayImage(url, imageView, options);
	}

	/** defaultRes为加载中、地址为空和加载失败时显示的图 */
	public static void loadImg(String url, ImageView imageView, int defaultRes) {
		// A new options object is built on every call, so the placeholder can differ per call.
		getLoader(imageView).displayImage(url, imageView, buildOptions(defaultRes, defaultRes));
	}

	/** 图片按屏幕宽度显示，高度按图片比例 */
	public static void loadImgForFullScreenWidth(String url, ImageView imageView, Activity activity) {
		// The screen width is read once, when the request starts, and captured for the callback.
		final int screenWidth = UIUtil.getScreenWidth(activity);
		getLoader(imageView).displayImage(url, imageView, getDefaultOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// A missing or zero-width bitmap leaves the view's size untouched and
						// avoids dividing by zero.
						if (loadedImage == null || loadedImage.getWidth() <= 0)
							return;
						ViewGroup.LayoutParams params = view.getLayoutParams();
						// Integer arithmetic keeps the image's ratio at the screen's width. A
						// 800x600 image on a 1080 px screen gets a height of 1080 * 600 / 800 =
						// 810.
						int height = screenWidth * loadedImage.getHeight() / loadedImage.getWidth();
						if (params == null) {
							params = new ViewGroup.LayoutParams(screenWidth, height);
						} else {
							params.width = screenWidth;
							params.height = height;
						}
						// FIT_XY stretches the bitmap to the new bounds. Because those bounds
						// match the image's ratio, nothing is distorted.
						view.setLayoutParams(params);
						((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
					}
				});
	}
}
