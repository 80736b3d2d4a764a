// Stands in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by no registry): told when a slice is tapped, or when a tap hits no slice.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
