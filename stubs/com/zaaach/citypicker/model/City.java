// Stands in for CityPicker's City (com.zaaach:citypicker, served by no registry): a city with its province, pinyin and code.
package com.zaaach.citypicker.model;

public class City {
    private String name;
    private String province;
    private String pinyin;
    private String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }

    /** The index letter of the city, from its pinyin. */
    public String getSection() {
        return pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
    }
}
