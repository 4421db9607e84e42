/*
 * Points reply: my arrives as a JSON array even though it holds the total and ranking, and list
 * reuses DonationItems for the donations that earned points.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的积分：my 为总积分和排名，list 为获得积分的捐赠
 */
public class MineIntegerationBean {

    @SerializedName("my")
    private List<My> my;
    @SerializedName("list")
    private List<DonationItems> list;

    public List<My> getMy() {
        return my;
    }

    public List<DonationItems> getList() {
        return list;
    }

    public static class My {
        /**
         * point is an int here, while DonationItems.point is a double.
         */
        @SerializedName("point")
        private int point;
        @SerializedName("ranking")
        private int ranking;

        public int getPoint() {
            return point;
        }

        public int getRanking() {
            return ranking;
        }
    }
}
