package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK's image part of a share (no registry serves that SDK).
 */
public class ImageObject {

    public String imagePath;
    public byte[] imageData;
}
