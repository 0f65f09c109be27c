package com.zaaach.citypicker.model;

/**
 * Stand-in for CityPicker's HotCity: a city offered in the hot-city row.
 */
public class HotCity extends City {
    public HotCity(String name, String province, String code, String pinyin) {
        super(name, province, code, pinyin);
    }
}
