package com.selnovio.controllers.fragments

import app.catalog.ScoreRecord

/**
 * Sorts service scores by value, highest first.
 */
class ServiceComparator<T> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int = compareValues((o2 as ScoreRecord).value, (o1 as ScoreRecord).value)
}
