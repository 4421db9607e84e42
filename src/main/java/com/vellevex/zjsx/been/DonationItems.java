/*
 * Holds one donation case from JSON, with the money fields as doubles and percent kept as a
 * string. The same class also serves as a category title row: BaseRecyclerAdapter shows it with
 * its title layout when type is 2 and displays its name. setType, setName and setCategory_id let
 * code build such title entries locally without a server reply.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 善举（案例）条目；type 2 为分类标题条目
 */
public class DonationItems {

    @SerializedName("item_id")
    private int item_id;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("finish_money")
    private double finish_money;
    @SerializedName("money")
    private double money;
    @SerializedName("difference")
    private double difference;
    /**
     * percent is text, while BaseViewHolder.setProgress takes an int, so it has to be parsed
     * before it can fill a progress bar.
     */
    @SerializedName("percent")
    private String percent;
    @SerializedName("category_id")
    private int category_id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private int type;
    @SerializedName("collect")
    private int collect;
    @SerializedName("status")
    private int status;
    @SerializedName("create_time")
    private String create_time;
    @SerializedName("point")
    private double point;

    public int getItem_id() {
        return item_id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public double getFinish_money() {
        return finish_money;
    }

    public double getMoney() {
        return money;
    }

    public double getDifference() {
        return difference;
    }

    public String getPercent() {
        return percent;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /**
     * Setting 2 makes BaseRecyclerAdapter render this entry as a category title instead of an
     * item.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getCollect() {
        return collect;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public double getPoint() {
        return point;
    }
}
