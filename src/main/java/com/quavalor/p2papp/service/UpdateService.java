/*
 * Downloads an update package in the background. IntentService runs onHandleIntent on its worker
 * thread, one intent at a time. The method copies the URL's bytes into a file in the app's private
 * files directory and then starts the system installer on that file. If any I/O step fails, it
 * logs the error and returns without prompting.
 */
package com.quavalor.p2papp.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.quavalor.p2papp.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本安装包（Key_Down_Url）到应用目录，以Key_App_Name命名，下载完交给安装程序
 */
public class UpdateService extends IntentService {

	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The file name depends only on the app-name extra, and FileOutputStream truncates the
		// file, so a second download replaces the first.
		File apk = new File(getFilesDir(), intent.getStringExtra("Key_App_Name") + ".apk");
		try (InputStream in = new URL(intent.getStringExtra("Key_Down_Url")).openStream();
				OutputStream out = new FileOutputStream(apk)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			CommonUtils.e("UpdateService", "下载失败：" + e);
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// A Service has no task of its own, so it needs this flag to start an activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}
}
