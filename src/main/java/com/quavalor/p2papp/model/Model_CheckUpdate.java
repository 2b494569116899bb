/*
 * Holds the update-check reply; the class never sets its fields, so any field the reply lacks
 * reads as null.
 */
package com.quavalor.p2papp.model;

/**
 * 版本更新
 */
public class Model_CheckUpdate {
	/** 新版本安装包地址，已是最新版本时为空 */
	private String pkgurl;
	/** "1"可选更新，"2"强制更新 */
	private String upgradeProperties;

	public String getPkgurl() {
		return pkgurl;
	}

	public String getUpgradeProperties() {
		return upgradeProperties;
	}
}
