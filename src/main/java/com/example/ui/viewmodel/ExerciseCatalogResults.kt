package com.example.ui.viewmodel

/**
 * Only pairs its two arguments in the given order; no lookup happens.
 */
internal fun exerciseCatalogResults(skippedRef: String, fullTotalBursts: String): Pair<String, String> =
    skippedRef to fullTotalBursts
