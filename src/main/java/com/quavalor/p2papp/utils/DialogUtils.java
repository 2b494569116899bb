/*
 * Keeps at most one loading dialog app-wide: showLoading first closes any earlier dialog, and
 * dismisLoading does nothing when no dialog is showing.
 */
package com.quavalor.p2papp.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {
	private static ProgressDialog loading;

	public static void showLoading(Context context) {
		dismisLoading();
		loading = ProgressDialog.show(context, null, "加载中…");
	}

	public static void dismisLoading() {
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
	}
}
