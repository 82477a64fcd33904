// Stand-in for the image selector library's ImageSelectorActivity (com.yongchun.library.view):
// no picking screen and no camera or crop. start() opens it for request code 66; it answers
// RESULT_OK with the image files of the pictures folder (system property ixlenix.pictures, else
// the device's public Pictures folder), sorted by name, at most maxSelectNum of them (one in
// single mode), as an ArrayList<String> of paths in the extra "outputList"; with no image it
// answers RESULT_CANCELED.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class ImageSelectorActivity extends Activity {
	public static final int REQUEST_IMAGE = 66;
	public static final String REQUEST_OUTPUT = "outputList";

	public static final int MODE_MULTIPLE = 1;
	public static final int MODE_SINGLE = 2;

	private static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
	private static final String EXTRA_SELECT_MODE = "SelectMode";
	private static final String EXTRA_SHOW_CAMERA = "ShowCamera";
	private static final String EXTRA_ENABLE_PREVIEW = "EnablePreview";
	private static final String EXTRA_ENABLE_CROP = "EnableCrop";
	private static final String EXTRA_CROP_WIDTH = "CropWidth";
	private static final String EXTRA_CROP_HEIGHT = "CropHeight";

	public static void start(Activity activity, int maxSelectNum, int mode, boolean isShow,
			boolean enablePreview, boolean enableCrop) {
		start(activity, maxSelectNum, mode, isShow, enablePreview, enableCrop, 0, 0);
	}

	/**
	 * The show-camera, preview, crop and crop-size extras are stored but never read here; in the
	 * library they add the camera item, the preview screen and the crop step.
	 */
	public static void start(Activity activity, int maxSelectNum, int mode, boolean isShow,
			boolean enablePreview, boolean enableCrop, int cropWidth, int cropHeight) {
		Intent intent = new Intent(activity, ImageSelectorActivity.class);
		intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
		intent.putExtra(EXTRA_SELECT_MODE, mode);
		intent.putExtra(EXTRA_SHOW_CAMERA, isShow);
		intent.putExtra(EXTRA_ENABLE_PREVIEW, enablePreview);
		intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
		intent.putExtra(EXTRA_CROP_WIDTH, cropWidth);
		intent.putExtra(EXTRA_CROP_HEIGHT, cropHeight);
		activity.startActivityForResult(intent, REQUEST_IMAGE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int max = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
		if (getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE) == MODE_SINGLE) {
			max = 1;
		}
		ArrayList<String> images = new ArrayList<String>();
		File[] files = picturesFolder().listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (images.size() >= max) {
					break;
				}
				if (file.isFile() && isImage(file.getName())) {
					images.add(file.getAbsolutePath());
				}
			}
		}
		if (images.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, images));
		}
		finish();
	}

	private static File picturesFolder() {
		String folder = System.getProperty("ixlenix.pictures");
		if (folder != null && folder.length() > 0) {
			return new File(folder);
		}
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}

	private static boolean isImage(String name) {
		String lower = name.toLowerCase(Locale.US);
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
				|| lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
	}
}
