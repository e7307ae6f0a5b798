package cn.cydatix.online.smsapi;

/** Receives a look-up's answer text, or null when it failed. */
public interface OnResultListener {
    void onResult(String result);
}
