// Stands in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by no registry): the legend: one coloured form and label per slice, laid out by PieChart.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {
    public enum LegendPosition {
        RIGHT_OF_CHART, RIGHT_OF_CHART_CENTER, RIGHT_OF_CHART_INSIDE, LEFT_OF_CHART, LEFT_OF_CHART_CENTER,
        LEFT_OF_CHART_INSIDE, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, ABOVE_CHART_LEFT,
        ABOVE_CHART_RIGHT, ABOVE_CHART_CENTER, PIECHART_CENTER
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    private boolean enabled = true;
    /**
     * PieChart in this stub never reads the position and always lays the legend out below the
     * chart. The library places it as this value says.
     */
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private float textSize = 10f;
    private int textColor = Color.BLACK;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;
    private float formToTextSpace = 5f;
    private float xOffset = 5f;
    private float yOffset = 3f;
    private boolean wordWrapEnabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }

    public LegendDirection getDirection() {
        return direction;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public float getFormSize() {
        return formSize;
    }

    /**
     * No clamping here; the library's setTextSize limits the size to between 6 and 24.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public void setFormToTextSpace(float space) {
        formToTextSpace = space;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }
}
