package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK's share message (no registry serves that SDK).
 */
public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
