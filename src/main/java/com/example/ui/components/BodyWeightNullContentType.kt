/*
 * A content-type function that returns null for every item it receives.
 */
package com.example.ui.components

object BodyWeightNullContentType : (Any?) -> Any? {
                                override fun invoke(item: Any?): Any? = null
                            }
