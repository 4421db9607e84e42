/*
 * Fixed id and name pair for one district line of the data file; it holds no child list.
 */
package com.vellevex.zjsx.city.bean;

/**
 * 区 / 县
 */
public class DistrictBean {

    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
