/*
 * Application object that starts xUtils once per process and holds two public fields that screens
 * share.
 */
package com.quavalor.p2papp.activity;

import android.app.Application;

import org.xutils.x;

public class ZKBCApplication extends Application {
	/** 当前显示的页面 */
	public String TAG;
	/** 首页回到前台时是否重新加载 */
	public boolean isNeedRefresh;

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
	}
}
