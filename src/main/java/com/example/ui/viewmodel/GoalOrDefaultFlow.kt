/*
 * Wraps a source flow so that collectors get UserGoalEntity values, with each null from the source
 * replaced by a default entity through GoalOrDefaultCollector.
 */
package com.example.ui.viewmodel

import com.example.data.local.UserGoalEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GoalOrDefaultFlow(
    private val source: Flow<Any?>
) : Flow<com.example.data.local.UserGoalEntity> {
    override suspend fun collect(collector: FlowCollector<UserGoalEntity>) {
        source.collect(GoalOrDefaultCollector(collector))
    }
}
