// Stand-in for MPAndroidChart's XAxis: the x axis of a chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
