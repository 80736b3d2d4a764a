// Stands in for CityPicker's LocateState (com.zaaach:citypicker, served by no registry): the states passed to locateComplete.
package com.zaaach.citypicker.model;

public class LocateState {
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
}
