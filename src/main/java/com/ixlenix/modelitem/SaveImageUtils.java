/*
 * Downloads an image on a new thread, writes it into the save directory from FileHelp, registers
 * it with MediaStore, asks for a media scan, and reports the outcome as a toast. saveImageIntoPic
 * shows the wait dialog and runs downloadBitmap on the worker thread. It then posts message 1 for
 * success or 2 for failure to a Handler, which shows the toast and dismisses the dialog.
 */
package com.ixlenix.modelitem;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ixlenix.customview.CToast;
import com.ixlenix.util.FileHelp;
import com.ixlenix.util.UIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SaveImageUtils {

	/**
	 * 把图片保存到本地
	 */
	public static boolean downloadBitmap(String url, File fileDir,
			Activity activity) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		boolean isSuccess = false; // 是否下载成功
		try {
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.connect();
			int status = conn.getResponseCode();
			// Any status other than 200 returns false without creating a file.
			if (status == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				if (!fileDir.exists())
					fileDir.mkdirs();
				// The file name is the text after the last slash, so a URL ending in
				// /photos/cat.jpg writes cat.jpg and replaces any file of that name.
				String imageName = url.substring(url.lastIndexOf("/") + 1);
				File file = new File(fileDir, imageName);
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.flush();
				MediaStore.Images.Media.insertImage(
						activity.getContentResolver(), file.getPath(), "title",
						"description");
				// 最后通知图库更新
				activity.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file
								.getPath())));
				// isSuccess becomes true only after the write, the MediaStore insert and the
				// broadcast have all finished. An exception in any of them is caught below, and
				// false is returned.
				isSuccess = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
				if (conn != null)
					conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	public static void saveImageIntoPic(final Activity activity,
			final String url) {
		UIUtil.showWaitDialog(activity);
		// new Handler() binds to the calling thread's Looper, so this method must be called on a
		// thread that has one, such as the main thread. handleMessage then runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					CToast.showToast(activity, "保存成功", Toast.LENGTH_SHORT);
				} else if (msg.what == 2) {
					CToast.showToast(activity, "保存失败", Toast.LENGTH_SHORT);
				}
				UIUtil.dismissDlg();
			}
		};
		final Runnable imageRun = new Runnable() {

			@Override
			public void run() {
				try {
					// A null or empty url skips the download and sends no message.
					if (url != null && !"".equals(url)) {
						boolean result = SaveImageUtils.downloadBitmap(url,
								new File(FileHelp.getSavePicFilePath(activity)),
								activity);
						if (result) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
		};
		new Thread(imageRun).start();
	}

}
