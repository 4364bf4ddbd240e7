// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie and their colours.
package com.github.mikephil.charting.data;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    private final List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** Takes colour resource ids and keeps the colours they resolve to. */
    public void setColors(int[] colors, Context context) {
        this.colors.clear();
        for (int colorRes : colors) {
            this.colors.add(ContextCompat.getColor(context, colorRes));
        }
    }

    /** The colour of the slice at index; the colours repeat when there are more slices. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
