package com.selnovio.controllers.fragments

import com.github.mikephil.charting.data.PieEntry

/**
 * Sorts pie entries by value, highest first.
 */
class PieEntryComparator<T> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int = compareValues((o2 as PieEntry).value, (o1 as PieEntry).value)
}
