/*
 * Turns a per-log key function into an index lookup; index must be within items.
 */
package com.example.ui.components

import com.example.data.local.SleepLogEntity

class ItemKeyProvider(private val key: (SleepLogEntity) -> Any, private val items: List<SleepLogEntity>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
