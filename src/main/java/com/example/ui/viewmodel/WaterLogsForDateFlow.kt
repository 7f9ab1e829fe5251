/*
 * Returns the repository's water log stream for one date unchanged.
 */
package com.example.ui.viewmodel

import com.example.data.local.WaterLogEntity
import kotlinx.coroutines.flow.Flow

fun GymFuelViewModel.waterLogsForDateFlow(date: String): Flow<List<WaterLogEntity>> {
    return repository.getWaterLogsForDate(date)
}
