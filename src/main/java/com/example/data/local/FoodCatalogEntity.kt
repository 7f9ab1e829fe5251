/*
 * Room row for a reusable food entry, holding its nutrition values, a serving size description, an
 * optional brand and a flag for user-made entries.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "food_catalog")
data class FoodCatalogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val category: String,
    val calories: Int,
    val proteinGrams: Double,
    val carbsGrams: Double,
    val fatGrams: Double,
    val servingSize: String,
    val brand: String? = null,
    val isUserCustom: Boolean = false
)
