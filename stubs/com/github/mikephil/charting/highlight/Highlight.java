// Stand-in for MPAndroidChart's Highlight: a highlighted value of a chart. Nothing is ever
// highlighted here, as the charts draw nothing and take no touches.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
