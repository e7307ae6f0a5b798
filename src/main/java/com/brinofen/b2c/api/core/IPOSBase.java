package com.brinofen.b2c.api.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.brinofen.b2c.api.util.IPOSHelper;

import java.io.File;

/** What the pay plug-in's helpers share: the context and the messages 404 (show progress), 402 (hide it), 403 (install the plug-in at a path). */
public abstract class IPOSBase {
	protected String tagName;
	protected IPOSUtils iposUtils;
	private final Context context;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private Dialog progress;

	public IPOSBase(Context context) {
		this.context = context;
	}

	protected abstract String getTag();

	public Context getContext() {
		return context;
	}

	protected String getIPosReleaseName() {
		return IPOSHelper.IPOS_RELEASE_FILE_NAME;
	}

	/**
	 * Goes to the caller's handler. With a null handler the message is dropped.
	 */
	protected void sendMessage(int what, String text, Handler handler) {
		if (handler != null) {
			handler.obtainMessage(what, text).sendToTarget();
		}
	}

	/**
	 * Runs on the main thread. 404 takes title, message and cancel listener; 403 takes the APK
	 * path; 402 takes nothing. Any other code does nothing.
	 */
	protected void sendMessage(final int what, final Object... args) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (what == 404) {
					// Any open dialog is closed first, so only one progress dialog is open at a
					// time.
					dismiss();
					progress = IPOSHelper.showProgress(context, (CharSequence) args[0], (CharSequence) args[1], true, true,
							(DialogInterface.OnCancelListener) args[2]);
				} else if (what == 402) {
					dismiss();
				} else if (what == 403) {
					dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File((String) args[0])), "application/vnd.android.package-archive");
					// NEW_TASK because the context need not be an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
	}

	public void closeFirstProgress() {
		sendMessage(402);
	}

	private void dismiss() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so a second 402 does nothing.
		progress = null;
	}
}
