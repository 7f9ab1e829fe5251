package com.example.ui.viewmodel

/**
 * Only pairs its two arguments in the given order; no lookup happens.
 */
internal fun foodSearchKey(query: String, category: String): Pair<String, String> =
    query to category
