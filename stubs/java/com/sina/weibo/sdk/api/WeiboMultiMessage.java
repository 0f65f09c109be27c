package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WeiboMultiMessage: what one share sends.
 */
public class WeiboMultiMessage {
    public MediaObject mediaObject;
}
