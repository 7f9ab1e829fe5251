package com.example.ui.viewmodel

/**
 * Compares in reverse natural string order, so lexically later dates sort first.
 */
internal class DescendingDateComparator : Comparator<String> {
    override fun compare(d1: String, d2: String): Int {
        return d2.compareTo(d1)
    }
}
