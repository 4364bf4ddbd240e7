package com.selnovio.controllers.fragments

import app.catalog.ScoreEntry

/**
 * Sorts client scores by value, highest first.
 */
class ClientComparator<T> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int = compareValues((o2 as ScoreEntry).value, (o1 as ScoreEntry).value)
}
