/*
 * Adapts an item-based content-type function to index lookup through items[it].
 */
package com.example.ui.components

class SupplementItemContentType(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override operator fun invoke(it: Int): Any? = contentType.invoke(items[it])
}
