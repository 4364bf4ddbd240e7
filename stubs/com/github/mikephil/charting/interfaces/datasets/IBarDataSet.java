// Stand-in for MPAndroidChart's IBarDataSet: a series of bars.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
    void setDrawValues(boolean enabled);
}
