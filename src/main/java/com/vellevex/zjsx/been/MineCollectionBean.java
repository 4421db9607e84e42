/*
 * One favorites group, in which source tells whether the entries in data are charity cases or
 * products; one nested entry type is used for both kinds.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的收藏：source 1 为善举，2 为商品
 */
public class MineCollectionBean {

    @SerializedName("source")
    private int source;
    @SerializedName("create_time")
    private String create_time;
    @SerializedName("data")
    private List<ItemAndeGoodsBean> data;

    public int getSource() {
        return source;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<ItemAndeGoodsBean> getData() {
        return data;
    }

    /**
     * A nested entry with id, title, thumbnail and status, shared by both sources.
     */
    public static class ItemAndeGoodsBean {
        @SerializedName("charity_id")
        private int charity_id;
        @SerializedName("title")
        private String title;
        @SerializedName("thumb")
        private String thumb;
        @SerializedName("status")
        private int status;

        public int getCharity_id() {
            return charity_id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public int getStatus() {
            return status;
        }
    }
}
