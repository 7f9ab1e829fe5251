/*
 * Renders the row at one index of a lazy list, pairing its sleep log with a remembered delete
 * callback.
 */
package com.example.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.data.local.SleepLogEntity

class SleepHistoryItemContent(
    private val items: List<SleepLogEntity>,
    private val onDeleteSleep: (Long) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val log = items[index]
        // Keyed on handler and log, so recomposition reuses one callback object until either
        // changes.
        val onDeleteCallback = remember(onDeleteSleep, log) {
            DeleteSleepAction(onDeleteSleep, log)
        }
        SleepHistoryItemRow(log, onDeleteCallback)
    }
}
