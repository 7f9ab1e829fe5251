package com.example.ui.viewmodel

/**
 * Only pairs its two arguments in the given order; no lookup happens.
 */
internal fun foodCatalogResults(topCustomItemsDesc: String, descendingDateComparator: String): Pair<String, String> =
    topCustomItemsDesc to descendingDateComparator
