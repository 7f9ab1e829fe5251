/*
 * Wraps a source flow so that collectors get UserProfileEntity values, with each null from the
 * source replaced by a default entity through ProfileOrDefaultCollector.
 */
package com.example.ui.viewmodel

import com.example.data.local.UserProfileEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProfileOrDefaultFlow(
    private val source: Flow<Any?>
) : Flow<com.example.data.local.UserProfileEntity> {
    override suspend fun collect(collector: FlowCollector<UserProfileEntity>) {
        source.collect(ProfileOrDefaultCollector(collector))
    }
}
