/*
 * Turns a date value into the repository's exercise-log flow for that date and re-emits every
 * value of that flow to the collector.
 */
package com.example.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ExerciseLogsForDateTransform(
    private val viewModel: GymFuelViewModel
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, date: Any?) {
        // A null or non-String date throws a cast exception here, before the repository is called.
        val date = date as String
        val flow = viewModel.repository.getExerciseLogsForDate(date)
        collector.emitAll(flow)
    }
}
