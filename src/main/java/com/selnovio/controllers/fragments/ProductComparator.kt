/*
 * Orders product scores by value, largest first, e.g. 7 before 3.
 */
package com.selnovio.controllers.fragments

import app.catalog.RankedScore

class ProductComparator : Comparator<RankedScore> {
  override fun compare(o1: RankedScore, o2: RankedScore): Int = compareValues(o2.value, o1.value)
}
