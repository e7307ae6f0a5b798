package com.dalletix.motionkit;

import com.dalletix.motionkit.model.SPCMotionPathPoint;
import com.dalletix.motionkit.model.SPCMotionStateEnum;

/**
 * Receives run updates passed to the loaded run detector by registerCallback.
 */
public interface RunCallBack
{
	 public void onRunDataChange(long time, long step);
	 public void onRunGpsStateChange(int state);
	 public void onStateChange(SPCMotionStateEnum state);
	 public void onGpsPointChange(SPCMotionPathPoint point);
	 }
