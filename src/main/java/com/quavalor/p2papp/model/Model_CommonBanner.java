/*
 * Banner list reply: each Banner pairs an image address with a jump address, and the test data
 * often leaves out the jump address, which then reads as null.
 */
package com.quavalor.p2papp.model;

import java.util.List;

/**
 * 轮播图列表
 */
public class Model_CommonBanner {
	private List<Banner> bannerList;

	public List<Banner> getBannerList() {
		return bannerList;
	}

	public static class Banner {
		private String bannerurl;
		private String jumpUrl;

		public String getBannerurl() {
			return bannerurl;
		}

		public String getJumpUrl() {
			return jumpUrl;
		}
	}
}
