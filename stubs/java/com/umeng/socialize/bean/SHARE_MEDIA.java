package com.umeng.socialize.bean;

/** Stand-in for the share SDK's platform enum, which can't be had here. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA, SMS, EMAIL
}
