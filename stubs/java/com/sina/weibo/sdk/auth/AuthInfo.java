package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's AuthInfo (the served SDK has another share API and clashes with the
 * app's own com.sina.weibo.sdk.a.c): the app's registration with Weibo, which the plain share
 * stand-in only needs to exist.
 */
public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
