/*
 * Banner pager that reuses one fixed list of ImageViews: a position maps to an image by modulo,
 * and with two or more images the count is so large that paging forward never runs out. One
 * ImageView can stand for many positions, so instantiateItem takes it from any old parent before
 * adding it. A click opens that banner's jump address through ACTION_VIEW.
 */
package com.quavalor.p2papp.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavalor.p2papp.utils.CommonUtils;

import java.util.List;

/**
 * 首页轮播图：第position页显示第position % 图片数张图，可无限向后翻
 */
public class Adapter_Viewpager extends PagerAdapter {
	private List<ImageView> imageViews;
	private List<String> jumpUrls;

	public Adapter_Viewpager(List<ImageView> imageViews, List<String> jumpUrls) {
		this.imageViews = imageViews;
		this.jumpUrls = jumpUrls;
	}

	@Override
	public int getCount() {
		// With zero or one image the real size is kept, so a single banner neither wraps nor
		// pages.
		return imageViews.size() > 1 ? Integer.MAX_VALUE : imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with three images, position 7 gives index 1, the second image.
		final int index = position % imageViews.size();
		ImageView view = imageViews.get(index);
		// A view can have only one parent, and with two images pages 0 and 2 are the same
		// ImageView, so the old parent must drop it first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// jumpUrls may be shorter than imageViews or hold empty entries; such a banner
				// ignores clicks.
				if (index < jumpUrls.size() && !CommonUtils.isEmpty(jumpUrls.get(index))) {
					v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(jumpUrls.get(index))));
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
