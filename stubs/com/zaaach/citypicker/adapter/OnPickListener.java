// Stands in for CityPicker's OnPickListener (com.zaaach:citypicker, served by no registry).
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    /** A city was chosen; position is its row in the list shown (-1 for the located city). */
    void onPick(int position, City data);

    /** The picker asks the app to locate the user and to report it with CityPicker.locateComplete. */
    void onLocate();

    /** The picker was closed without a choice. */
    void onCancel();
}
