/*
 * Static helpers used across the app: the server base address, empty-string checks, network state,
 * toasts, error logging, and number extraction and formatting.
 */
package com.quavalor.p2papp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.text.DecimalFormat;

public class CommonUtils {
	/** 服务器地址，默认为本机上的stubs/服务 */
	public static String URL = "http://localhost:8089/";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 是否有网络连接
	 */
	public static boolean isNetLink(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, hence the null check.
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * 取出字符串中的数字，如"12.5%"得"12.5"，"6个月"得"6"
	 */
	public static String getNumFromStr(String str) {
		// Keeps only digits and dots, so "v1.2.3版" gives "1.2.3", a string with no digits gives
		// "", and null throws.
		return str.replaceAll("[^0-9.]", "");
	}

	/**
	 * 保留两位小数
	 */
	public static String getTwoPoint(String str) {
		// DecimalFormat rounds half-even by default: 45.678 gives "45.68". Empty or non-numeric
		// input throws NumberFormatException, and null throws NullPointerException.
		return new DecimalFormat("0.00").format(Double.parseDouble(str));
	}
}
