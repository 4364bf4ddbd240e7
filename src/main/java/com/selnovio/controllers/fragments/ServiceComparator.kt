/*
 * Orders service scores by value, largest first, e.g. 7 before 3.
 */
package com.selnovio.controllers.fragments

import app.catalog.ScoreRecord

class ServiceComparator : Comparator<ScoreRecord> {
  override fun compare(o1: ScoreRecord, o2: ScoreRecord): Int = compareValues(o2.value, o1.value)
}
