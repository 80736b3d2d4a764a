// Stands in for jzxiang TimePickerDialog's OnDateSetListener (com.jzxiang.pickerview, served by no registry).
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
