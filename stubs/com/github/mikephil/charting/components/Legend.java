// Stand-in for MPAndroidChart's Legend: the legend of a chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
