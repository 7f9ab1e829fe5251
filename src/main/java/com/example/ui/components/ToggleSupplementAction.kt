/*
 * Binds one supplement log entry to a toggle callback as a no-argument function.
 */
package com.example.ui.components

import com.example.data.local.SupplementLogEntity

internal class ToggleSupplementAction(
    private val onToggleSupplement: (Long, Boolean) -> Unit,
    private val supp: SupplementLogEntity
) : () -> Unit {
    /**
     * The new state is the inverse of isTaken on the held entry, read at each call: an entry with
     * isTaken false sends true.
     */
    override fun invoke() = onToggleSupplement(supp.id, !supp.isTaken)
}
