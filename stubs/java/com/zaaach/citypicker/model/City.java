package com.zaaach.citypicker.model;

/**
 * Stand-in for CityPicker's City (the app's modified 2.0.x, not served): a city's name, province
 * and code (the pinyin is not kept).
 */
public class City {
    private final String name;
    private final String province;
    private final String code;

    public City(String name, String province, String code, String pinyin) {
        this.name = name;
        this.province = province;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCode() {
        return code;
    }
}
