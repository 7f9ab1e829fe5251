package com.example.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.example.data.local.SupplementLogEntity
import kotlinx.coroutines.launch

/**
 * Seeds six fixed supplements for the given date. All of them start as not taken.
 */
fun GymFuelViewModel.seedDefaultSupplementsForDate(date: String) {
    viewModelScope.launch {
        // The timeOfDay values are fixed strings: MORNING, PRE_WORKOUT, POST_WORKOUT and EVENING.
        val defaults = listOf(
            SupplementLogEntity(
                date = date,
                supplementName = "Creatine Monohydrate",
                dosage = "5g",
                timeOfDay = "MORNING",
                isTaken = false
            ),
            SupplementLogEntity(
                date = date,
                supplementName = "Whey Isolate Protein",
                dosage = "1 scoop (30g)",
                timeOfDay = "POST_WORKOUT",
                isTaken = false
            ),
            SupplementLogEntity(
                date = date,
                supplementName = "High-Stim Pre-Workout",
                dosage = "1 scoop (12g)",
                timeOfDay = "PRE_WORKOUT",
                isTaken = false
            ),
            SupplementLogEntity(
                date = date,
                supplementName = "Omega-3 Fish Oil",
                dosage = "2 capsules",
                timeOfDay = "MORNING",
                isTaken = false
            ),
            SupplementLogEntity(
                date = date,
                supplementName = "Multivitamin & Zinc",
                dosage = "1 tablet",
                timeOfDay = "MORNING",
                isTaken = false
            ),
            SupplementLogEntity(
                date = date,
                supplementName = "Ashwagandha KSM-66",
                dosage = "600mg",
                timeOfDay = "EVENING",
                isTaken = false
            )
        )
        // Nothing here checks whether the date already has supplements. Calling this twice passes
        // the same six entries again.
        repository.logSupplements(defaults)
    }
}
