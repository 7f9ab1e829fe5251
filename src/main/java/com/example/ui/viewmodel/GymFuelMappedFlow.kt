/*
 * Turns a flow of food item lists into a flow of name lists, mapping each list as it is emitted.
 */
package com.example.ui.viewmodel

import com.example.data.local.FoodItemEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GymFuelMappedFlow(private val flowToMap: Flow<List<FoodItemEntity>>) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        flowToMap.collect { list ->
            collector.emit(list.map { it.name })
        }
    }
}
