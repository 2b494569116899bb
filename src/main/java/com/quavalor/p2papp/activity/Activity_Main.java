/*
 * Launch screen without a layout of its own: it adds a home fragment to the window's content root,
 * and that fragment supplies every visible view.
 */
package com.quavalor.p2papp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quavalor.p2papp.fragment.Fragment_Home;

/**
 * 启动页：显示首页
 */
public class Activity_Main extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new Fragment_Home()).commit();
	}
}
