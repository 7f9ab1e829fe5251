package com.example.ui.components

/**
 * Shared stateless function that returns null for any input.
 */
class SupplementStackTrackerItemsDefault1 : Function1<Any, Any?> {
    companion object {
        @JvmField
        val INSTANCE = SupplementStackTrackerItemsDefault1()
    }
    override operator fun invoke(it: Any): Any? = null
}
