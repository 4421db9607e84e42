/*
 * One product or order entry from JSON. It carries both goods_id and order_id, so either a product
 * list or an order list parses into it, and any field a reply leaves out keeps its default of 0 or
 * null. price is a double, percent is text, and sold, total and stock are counts.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 商品、订单
 */
public class GoodsBean {

    @SerializedName("goods_id")
    private int goods_id;
    @SerializedName("order_id")
    private int order_id;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("price")
    private double price;
    @SerializedName("sold")
    private int sold;
    @SerializedName("total")
    private int total;
    @SerializedName("percent")
    private String percent;
    @SerializedName("stock")
    private int stock;
    @SerializedName("status")
    private int status;
    @SerializedName("create_time")
    private String create_time;
    /**
     * is_over is kept as an int flag exactly as sent, not as a boolean.
     */
    @SerializedName("is_over")
    private int is_over;
    @SerializedName("collect")
    private int collect;

    public int getGoods_id() {
        return goods_id;
    }

    public int getOrder_id() {
        return order_id;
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

    public double getPrice() {
        return price;
    }

    public int getSold() {
        return sold;
    }

    public int getTotal() {
        return total;
    }

    public String getPercent() {
        return percent;
    }

    public int getStock() {
        return stock;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_over() {
        return is_over;
    }

    public int getCollect() {
        return collect;
    }
}
