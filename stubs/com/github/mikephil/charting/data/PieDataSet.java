// Stands in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by no registry): the slices of a pie with their colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> values;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values == null ? new ArrayList<PieEntry>() : values;
        this.label = label;
        colors.add(0xff8cebff);
    }

    public void setColors(int... colors) {
        this.colors = new ArrayList<>();
        for (int color : colors) this.colors.add(color);
    }

    /** The colour of slice i; the colours repeat when there are more slices than colours. */
    public int getColor(int index) {
        if (colors.isEmpty()) return 0xff8cebff;
        return colors.get(index % colors.size());
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    public String getLabel() {
        return label;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry e : values) sum += e.getY();
        return sum;
    }
}
