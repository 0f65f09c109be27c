package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WebpageObject: a shared web page card.
 */
public class WebpageObject extends MediaObject {
    public String defaultText;
}
