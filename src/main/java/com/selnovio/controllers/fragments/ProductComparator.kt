package com.selnovio.controllers.fragments

import app.catalog.RankedScore

/**
 * Sorts product scores by value, highest first.
 */
class ProductComparator<T> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int = compareValues((o2 as RankedScore).value, (o1 as RankedScore).value)
}
