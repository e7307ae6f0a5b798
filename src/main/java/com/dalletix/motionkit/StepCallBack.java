package com.dalletix.motionkit;

/**
 * Receives today's step count from the loaded step server.
 */
public interface StepCallBack
{
	public void onStepChange(long to_day_step);
	
}
