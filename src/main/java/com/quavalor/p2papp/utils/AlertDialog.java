/*
 * Chainable wrapper around the platform AlertDialog.Builder: each setter forwards to the builder
 * and returns this. The button setters accept a View.OnClickListener, and toDialogListener adapts
 * it to the dialog's listener type.
 */
package com.quavalor.p2papp.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View.OnClickListener;

/**
 * 提示框：new AlertDialog(context).builder().setTitle(...)...show()
 */
public class AlertDialog {
	private android.app.AlertDialog.Builder builder;

	public AlertDialog(Context context) {
		builder = new android.app.AlertDialog.Builder(context);
	}

	/**
	 * Only returns this; a chain works the same with or without this call.
	 */
	public AlertDialog builder() {
		return this;
	}

	public AlertDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		builder.setMessage(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, OnClickListener listener) {
		builder.setPositiveButton(text, toDialogListener(listener));
		return this;
	}

	public AlertDialog setNegativeButton(String text, OnClickListener listener) {
		builder.setNegativeButton(text, toDialogListener(listener));
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		builder.setCancelable(cancel);
		return this;
	}

	/**
	 * Builder.show() creates a new dialog from the current settings each time it is called.
	 */
	public void show() {
		builder.show();
	}

	private DialogInterface.OnClickListener toDialogListener(final OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener always receives null as its View, so it must not use its argument.
				// The platform closes the dialog after a button click.
				listener.onClick(null);
			}
		};
	}
}
