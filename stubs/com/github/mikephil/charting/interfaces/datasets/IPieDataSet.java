// Stand-in for MPAndroidChart's IPieDataSet: the slices of a pie.
package com.github.mikephil.charting.interfaces.datasets;

public interface IPieDataSet {
    void setDrawValues(boolean enabled);
}
