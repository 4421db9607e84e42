/*
 * Holds one province's id and name from the data file. Its city list starts empty and grows by
 * adding to the returned list, which is the class's own field.
 */
package com.vellevex.zjsx.city.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省
 */
public class ProvinceBean {

    private final String id;
    private final String name;
    private final List<CityBean> cityList = new ArrayList<>();

    public ProvinceBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
