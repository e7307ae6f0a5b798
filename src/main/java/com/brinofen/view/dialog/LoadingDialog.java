package com.brinofen.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** The plug-in's spinning progress dialog. */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
		// Back can't close it; the code that shows it must dismiss it.
		setCancelable(false);
	}
}
