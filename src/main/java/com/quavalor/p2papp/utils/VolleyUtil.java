/*
 * Lazily creates a single Volley request queue. It is bound to the application context, so it does
 * not hold on to whichever activity first asked for it.
 */
package com.quavalor.p2papp.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyUtil {
	private static RequestQueue queue;

	/**
	 * 全局唯一的请求队列
	 */
	public static RequestQueue getQueue(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}
}
