package com.zaaach.citypicker.model;

/**
 * Stand-in for CityPicker's LocatedCity: the city the device is in, shown first.
 */
public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code, String pinyin) {
        super(name, province, code, pinyin);
    }
}
