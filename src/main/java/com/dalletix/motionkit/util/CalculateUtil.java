/*
 * Estimates calories from weight plus either speed and time or a step count. A fixed default
 * weight, and for steps a default height, is chosen by sex when the value is not set.
 */
package com.dalletix.motionkit.util;

public class CalculateUtil {
	//运动速度与卡路里换算工具
	public static int calcuCalorie(double weight, double use_time, double speed, boolean isMan){
		if(use_time < 0.000001 || speed < 0.00001){
			return 0;
		}

		if(weight <= 0){
			if(isMan){
				weight = 67.7;
			}else{
				weight = 59.6;
			}
		}

		double a = 0.0395, b = 0.00327, c = 0.00701;
		int total = 0;
		//转换为英里/小时
		speed = speed*60*60/1000;
		speed*=0.621371192;

		// weight/0.454 gives pounds, and the result is truncated. Example: 70 kg at 3 m/s (6.71
		// mph) with use_time 30 gives about 330.76, so 330.
		total = (int)(weight/0.454*(speed*0.000455 + (a + b*speed) + c)*use_time);
		return total;
	}

	//骑行速度与卡路里换算工具
	public static int cyclingCalcuCalorie(double weight, double use_time, double speed, boolean isMan){
		if(use_time < 0.000001 || speed < 0.00001){
			return 0;
		}

		if(weight <= 0){
			if(isMan){
				weight = 67.7;
			}else{
				weight = 59.6;
			}
		}

		// Thresholds are in m/s. Example: 5 m/s falls below 5.36448, giving 6 METs, so 70 kg for
		// 30 minutes yields 6*70*30/60 = 210.
		int METs = 4;
		if(speed < 4.4704){      //10英里/小时
			METs = 4;
		}else if(speed < 5.36448){   //12英里/小时
			METs = 6;
		}else if(speed < 6.25856){      //14英里/小时
			METs = 8;
		}else if(speed < 7.15264){      //16英里/小时
			METs = 10;
		}else if(speed < 8.9408){      //20英里/小时
			METs = 12;
		}else{
			METs = 16;
		}
		/*公式为MET值乘以体重（公斤）乘以时间（分钟）再除以60*/
		int total = (int)(METs*weight*use_time/60);
		return total;
	}

	/**
	 * 按身高与步数估算步行距离，再乘以体重换算卡路里；身高未设置时男性取170，女性取160
	 */
	public static double stepToCalorie(double weight, int height, long stepNum,boolean isMan) {
		double cal;
		if (isMan) {
			if(0 >= height){
				height = 170;//身高为0，设置平均值
			}
			cal = height * 0.415 * stepNum / 100;
		} else {
			if(0 >= height){
				height = 160;//身高为0，设置平均值
			}
			cal = height * 0.413 * stepNum / 100;
		}
		if(weight <= 0){
			if(isMan){
				weight = 67.7;
			}else{
				weight = 59.6;
			}
		}
		// Example: a man with height 0 and 1000 steps uses 170, giving 705.5 above. Weight 0
		// becomes 67.7, so the result is about 49.48.
		cal = cal * weight * 1.036 / 1000;
		return cal;
	}
}
