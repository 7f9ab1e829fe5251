/*
 * Binds one supplement log entry to a delete callback as a no-argument function that passes the
 * entry's id.
 */
package com.example.ui.components

import com.example.data.local.SupplementLogEntity

internal class DeleteSupplementAction(
    private val onDeleteSupplement: (Long) -> Unit,
    private val supp: SupplementLogEntity
) : () -> Unit {
    override fun invoke() = onDeleteSupplement(supp.id)
}
