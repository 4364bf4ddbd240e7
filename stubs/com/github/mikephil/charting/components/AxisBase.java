// Stand-in for MPAndroidChart's AxisBase: the range, label count and step of a chart axis.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private float axisMinimum;
    private float axisMaximum;
    private int labelCount;
    private float granularity = 1f;

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /**
     * MPAndroidChart clamps the count into 2 to 25; here it is kept unchanged.
     */
    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }
}
