/*
 * Turns a per-log content type function into an index lookup over the captured list.
 */
package com.example.ui.components

import com.example.data.local.SleepLogEntity

class ItemContentTypeProvider(private val contentType: (SleepLogEntity) -> Any?, private val items: List<SleepLogEntity>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
