/*
 * Returns null for any item, leaving every item without a content type.
 */
package com.example.ui.components

object NoContentType : Function1<Any?, Nothing?> {
    operator override fun invoke(item: Any?): Nothing? {
        return null
    }
}
