package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's MediaObject: the fields of a shared card.
 */
public class MediaObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
}
