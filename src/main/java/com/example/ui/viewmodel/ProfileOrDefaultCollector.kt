/*
 * Forwards each upstream value as a UserProfileEntity, and sends a default-constructed entity in
 * place of a null.
 */
package com.example.ui.viewmodel

import com.example.data.local.UserProfileEntity
import kotlinx.coroutines.flow.FlowCollector

class ProfileOrDefaultCollector<T>(
    private val downstream: FlowCollector<com.example.data.local.UserProfileEntity>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null passes this nullable cast, but a non-null value of another type throws.
        val it = value as UserProfileEntity?
        downstream.emit(it ?: UserProfileEntity())
    }
}
