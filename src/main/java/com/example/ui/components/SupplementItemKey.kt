/*
 * Turns an index into the key computed for items[it].
 */
package com.example.ui.components

class SupplementItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override operator fun invoke(it: Int): Any = key(items[it])
}
