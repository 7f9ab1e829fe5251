/*
 * Turns each emitted list of date strings into the non-blank dates plus today's date, with
 * duplicates removed and sorted in descending string order.
 */
package com.example.ui.viewmodel

import com.example.util.DateUtils
import kotlinx.coroutines.flow.FlowCollector

class LoggedDatesWithTodayCollector<T>(
    private val downstream: FlowCollector<List<String>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val it = value as List<String>
        val today = DateUtils.getTodayIso()
        // Non-blank dates plus today, deduplicated and newest first
        val combined = (it.filter { d -> d.isNotBlank() } + today).toSortedSet(compareByDescending<String> { d -> d }).toList()
        // For example, input ["a", "", "b"] with today "b" emits ["b", "a"].
        downstream.emit(combined)
    }
}
