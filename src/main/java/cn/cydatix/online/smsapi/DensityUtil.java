package cn.cydatix.online.smsapi;

import android.content.Context;

class DensityUtil {

    static int dp2px(Context context, float dp) {
        return (int) (dp * getScreenDensity(context) + 0.5f);
    }

    static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
