/*
 * Orders client scores by value, largest first, e.g. 7 before 3.
 */
package com.selnovio.controllers.fragments

import app.catalog.ScoreEntry

class ClientComparator : Comparator<ScoreEntry> {
  override fun compare(o1: ScoreEntry, o2: ScoreEntry): Int = compareValues(o2.value, o1.value)
}
