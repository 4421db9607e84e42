/*
 * Models a donation listing from JSON as two lists: recommend, a flat list of DonationItems, and
 * category, where each CategoryItems entry carries an id, a name and its own DonationItems list.
 * Gson fills both levels, and the classes only store and print them.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 普通捐赠
 */
public class OrdinaryDonationList {

    /**
     * Either list is null when its key is missing from the JSON, so callers should check before
     * iterating.
     */
    @SerializedName("recommend")
    private List<DonationItems> recommend;
    @SerializedName("category")
    private List<CategoryItems> category;

    public List<DonationItems> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<DonationItems> recommend) {
        this.recommend = recommend;
    }

    public List<CategoryItems> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryItems> category) {
        this.category = category;
    }

    @Override
    public String toString() {
        // Relies on each element's toString; a null list prints as null.
        return "OrdinaryDonationList{" +
                "recommend=" + recommend +
                ", category=" + category +
                '}';
    }

    /**
     * Each category nests its own item list of the same type used by recommend.
     */
    public class CategoryItems {
        @SerializedName("category_id")
        private int category_id;
        @SerializedName("name")
        private String name;
        @SerializedName("item")
        private List<DonationItems> item;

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

        public List<DonationItems> getItem() {
            return item;
        }

        public void setItem(List<DonationItems> item) {
            this.item = item;
        }

        @Override
        public String toString() {
            // Prints the name in single quotes and the item list through its toString.
            return "CategoryItems{" +
                    "category_id=" + category_id +
                    ", name='" + name + '\'' +
                    ", item=" + item +
                    '}';
        }
    }

}
