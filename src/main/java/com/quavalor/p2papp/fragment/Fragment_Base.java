/*
 * Base for fragments; setTitleText expects the given view to contain a TextView with id tv_title.
 */
package com.quavalor.p2papp.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.chengnuo.cnjf.R;

public class Fragment_Base extends Fragment {
	/**
	 * 设置页面标题
	 */
	protected void setTitleText(View view, String title) {
		((TextView) view.findViewById(R.id.tv_title)).setText(title);
	}
}
