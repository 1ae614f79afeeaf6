/*
 * Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean), which no registry serves: the
 * sharing and sign-in platforms the app names.
 */
package com.umeng.socialize.bean;

/**
 * Holds only five of the library's many platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
