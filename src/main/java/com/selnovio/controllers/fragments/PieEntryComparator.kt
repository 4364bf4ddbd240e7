/*
 * Sorts pie entries by value descending, so the largest slice comes first.
 */
package com.selnovio.controllers.fragments

import com.github.mikephil.charting.data.PieEntry

class PieEntryComparator : Comparator<PieEntry> {
  override fun compare(o1: PieEntry, o2: PieEntry): Int = compareValues(o2.value, o1.value)
}
