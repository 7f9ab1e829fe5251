/*
 * Zero-argument callback that passes the captured sleep log's id to the delete handler.
 */
package com.example.ui.components

import com.example.data.local.SleepLogEntity

internal class DeleteSleepAction(
    private val onDeleteSleep: (Long) -> Unit,
    private val log: SleepLogEntity
) : () -> Unit {
    override fun invoke() {
        onDeleteSleep(log.id)
    }
}
