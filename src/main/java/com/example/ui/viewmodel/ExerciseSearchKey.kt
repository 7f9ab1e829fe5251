package com.example.ui.viewmodel

/**
 * Only pairs its two arguments in the given order; no lookup happens.
 */
internal fun exerciseSearchKey(query: String, category: String): Pair<String, String> =
    query to category
