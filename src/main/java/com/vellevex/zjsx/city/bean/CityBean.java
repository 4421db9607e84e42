/*
 * Holds one city's id and name from the data file. Its district list starts empty and grows by
 * adding to the returned list, which is the class's own field.
 */
package com.vellevex.zjsx.city.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 市
 */
public class CityBean {

    private final String id;
    private final String name;
    private final List<DistrictBean> districtList = new ArrayList<>();

    public CityBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }
}
