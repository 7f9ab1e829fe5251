/*
 * Inserts a fixed starter list of six supplements for one date, each marked as not yet taken,
 * through a single repository call inside a coroutine.
 */
package com.example.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.example.data.local.SupplementLogEntity
import kotlinx.coroutines.launch

/**
 * Nothing here checks whether the date already has supplements, so a second call sends the same
 * six entries again, and how duplicates are stored depends on the repository.
 */
fun GymFuelViewModel.seedDefaultSupplementsForDate(date: String) {
    viewModelScope.launch {
        // The timing values are fixed strings: MORNING, PRE_WORKOUT, POST_WORKOUT and EVENING.
        val defaults = listOf(
            SupplementLogEntity(
                date = date,
                name = "Creatine Monohydrate",
                dosage = "5g",
                timing = "MORNING",
                isTaken = false
            ),
            SupplementLogEntity(
                date = date,
                name = "Whey Isolate Protein",
                dosage = "1 scoop (30g)",
                timing = "POST_WORKOUT",
                isTaken = false
            ),
            SupplementLogEntity(
                date = date,
                name = "High-Stim Pre-Workout",
                dosage = "1 scoop (12g)",
                timing = "PRE_WORKOUT",
                isTaken = false
            ),
            SupplementLogEntity(
                date = date,
                name = "Omega-3 Fish Oil",
                dosage = "2 capsules",
                timing = "MORNING",
                isTaken = false
            ),
            SupplementLogEntity(
                date = date,
                name = "Multivitamin & Zinc",
                dosage = "1 tablet",
                timing = "MORNING",
                isTaken = false
            ),
            SupplementLogEntity(
                date = date,
                name = "Ashwagandha KSM-66",
                dosage = "600mg",
                timing = "EVENING",
                isTaken = false
            )
        )
        // All six entries go in one call: three with MORNING timing and one each with PRE_WORKOUT,
        // POST_WORKOUT and EVENING, and all carry the given date string unchanged.
        repository.logSupplements(defaults)
    }
}
