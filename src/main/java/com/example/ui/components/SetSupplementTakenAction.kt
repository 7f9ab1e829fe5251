/*
 * Binds one supplement log entry to a toggle callback, forwarding its id with whatever checked
 * value the caller supplies.
 */
package com.example.ui.components

import com.example.data.local.SupplementLogEntity

internal class SetSupplementTakenAction(
    private val onToggleSupplement: (Long, Boolean) -> Unit,
    private val supp: SupplementLogEntity
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = onToggleSupplement(supp.id, checked)
}
