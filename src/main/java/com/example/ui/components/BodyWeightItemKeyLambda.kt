/*
 * Turns an item key function into an index lookup: returns key(items[index]).
 */
package com.example.ui.components

class BodyWeightItemKeyLambda(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
                                override fun invoke(index: Int): Any = key(items[index])
                            }
