/*
 * Room row for one food logged on a date under a meal type; carbs, fat, serving, timestamp and
 * source take defaults when omitted.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "food_items")
data class FoodItemEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String,
    val mealType: String,
    val name: String,
    val calories: Int,
    val proteinGrams: Double,
    val carbsGrams: Double = 0.0,
    val fatGrams: Double = 0.0,
    val servingSize: String = "1 serving",
    val loggedTimestamp: Long = System.currentTimeMillis(),
    val source: String = "MANUAL",
    val notes: String? = null
)
