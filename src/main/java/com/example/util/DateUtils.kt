package com.example.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Days are "yyyy-MM-dd" strings with ASCII digits, the form the entities and queries store.
 */
object DateUtils {
    // A getter, so it gives the current day on every read rather than the day the object loaded.
    val todayIso: String
        @JvmName("todayIsoValue") get() = getTodayIso()

    fun getTodayIso(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    fun isToday(date: String): Boolean = date == getTodayIso()
}
