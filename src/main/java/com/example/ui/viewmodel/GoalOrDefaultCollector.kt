/*
 * Forwards each upstream value as a UserGoalEntity, and sends a default-constructed entity in
 * place of a null.
 */
package com.example.ui.viewmodel

import com.example.data.local.UserGoalEntity
import kotlinx.coroutines.flow.FlowCollector

class GoalOrDefaultCollector<T>(
    private val downstream: FlowCollector<com.example.data.local.UserGoalEntity>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null passes this nullable cast, but a non-null value of another type throws.
        val it = value as UserGoalEntity?
        downstream.emit(it ?: UserGoalEntity())
    }
}
