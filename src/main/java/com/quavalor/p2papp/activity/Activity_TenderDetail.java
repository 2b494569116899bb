/*
 * Detail screen built in code: a single TextView shows a label and the "loanId" intent extra,
 * which prints as "null" when the extra is missing.
 */
package com.quavalor.p2papp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 标的详情
 */
public class Activity_TenderDetail extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv_loanId = new TextView(this);
		tv_loanId.setText("标的编号：" + getIntent().getStringExtra("loanId"));
		setContentView(tv_loanId);
	}
}
