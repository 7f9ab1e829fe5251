/*
 * Binds a delete callback to one personal record as a no-argument function.
 */
package com.example.ui.components

import com.example.data.local.PersonalRecordEntity

internal class DeletePrAction(private val onDeletePr: (Long) -> Unit, private val pr: PersonalRecordEntity) :
    () -> Unit {
    override fun invoke() {
        // Only the record's id reaches the callback, and it is read at call time.
        onDeletePr(pr.id)
    }
}
