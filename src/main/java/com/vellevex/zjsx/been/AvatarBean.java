/*
 * Holds the avatar value returned after an upload, read from the JSON key avatar.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 上传头像的结果
 */
public class AvatarBean {

    @SerializedName("avatar")
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
