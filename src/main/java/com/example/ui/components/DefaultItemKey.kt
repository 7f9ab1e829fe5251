/*
 * Function object that maps any item to null, giving no key.
 */
package com.example.ui.components

object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
