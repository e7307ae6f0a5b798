package com.calnenix.mobile.analytics.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.calnenix.mobile.analytics.CalnenixMonitorCheck;

/** Holds sending back while the battery is below the threshold (in percent) and not charging. */
public class CalnenixAndroidBatteryCheck extends BroadcastReceiver implements CalnenixMonitorCheck {
	private final int threshold;
	private volatile int percent = -1;
	private volatile boolean plugged;

	public CalnenixAndroidBatteryCheck(Context context, int threshold) {
		this.threshold = threshold;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Scale turns the raw level into percent, e.g. level 45 of scale 50 gives 90; -1 marks an
		// unknown reading.
		percent = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
		plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
	}

	@Override
	public boolean canSend() {
		// Sending is allowed on power, or before any reading has arrived.
		return plugged || percent < 0 || percent >= threshold;
	}
}
