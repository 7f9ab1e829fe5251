/*
 * Adapts an item-based content-type function to an index: returns contentType(items[index]).
 */
package com.example.ui.components

class BodyWeightItemContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
                                override fun invoke(index: Int): Any? = contentType(items[index])
                            }
