package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK's text part of a share (no registry serves that SDK).
 */
public class TextObject {

    public String text;
}
