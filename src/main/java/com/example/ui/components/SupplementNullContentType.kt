/*
 * Content-type function returning null for every item; INSTANCE is shared.
 */
package com.example.ui.components

class SupplementNullContentType : Function1<Any, Any?> {
    companion object {
        @JvmField
        val INSTANCE = SupplementNullContentType()
    }
    override operator fun invoke(it: Any): Any? = null
}
