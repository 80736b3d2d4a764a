// Stands in for CityPicker's LocatedCity (com.zaaach:citypicker, served by no registry): the city found by location.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
