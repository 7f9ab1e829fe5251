package com.example.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A single row with the fixed id 1, which UserProfileDao reads. The defaults stand in until a
 * profile is saved; heightCm is non-zero because the diet plan divides by it.
 */
@Entity(tableName = "user_profile")
data class UserProfileEntity(
    @PrimaryKey val id: Int = 1,
    val fullName: String = "Gym Warrior",
    val age: Int = 25,
    val gender: String = "Male",
    val heightCm: Double = 175.0,
    val weightKg: Double = 75.0,
    val targetWeightKg: Double = 80.0,
    val fitnessGoal: String = "Hypertrophy / Muscle Mass",
    val activityLevel: String = "Moderately Active",
    val experienceLevel: String = "Intermediate",
    val bioMotto: String = "",
    val profilePhotoPath: String? = null,
    val avatarPresetId: String = "default",
    val customApiKey: String = "",
    @ColumnInfo(name = "lastUpdated") val updatedAt: Long = System.currentTimeMillis()
)
