/*
 * Builds one profile row from form input by clamping the numbers and trimming the text, saves it,
 * optionally derives nutrition goals from it and then posts a success message. All of this runs in
 * a coroutine, so the call returns before the save finishes.
 */
package com.example.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.example.data.local.UserProfileEntity
import kotlinx.coroutines.launch

/**
 * Save or update user profile to database.
 */
fun GymFuelViewModel.saveUserProfile(
    fullName: String,
    age: Int,
    gender: String,
    heightCm: Double,
    weightKg: Double,
    targetWeightKg: Double,
    fitnessGoal: String,
    activityLevel: String,
    experienceLevel: String,
    bioMotto: String,
    profilePhotoPath: String?,
    avatarPresetId: String,
    customApiKey: String,
    syncNutritionGoals: Boolean
) {
    viewModelScope.launch {
        // Out-of-range values are clamped rather than rejected; for example, an age of 5 is stored
        // as 10 and a height of 300 cm as 250.
        val safeName = fullName.trim().ifBlank { "Gym Warrior" }
        val safeAge = age.coerceIn(10, 100)
        val safeGender = gender
        val safeHeight = heightCm.coerceIn(100.0, 250.0)
        val safeWeight = weightKg.coerceIn(30.0, 300.0)
        val safeTarget = targetWeightKg.coerceIn(30.0, 300.0)
        val safeGoal = fitnessGoal
        val safeActivity = activityLevel
        val safeExp = experienceLevel
        val safeBio = bioMotto.trim()
        val safePhoto = profilePhotoPath
        val safeAvatar = avatarPresetId
        val safeApiKey = customApiKey.trim()

        // The id is always 1, and updatedAt holds the current wall-clock time in milliseconds.
        val profile = UserProfileEntity(
            id = 1,
            fullName = safeName,
            age = safeAge,
            gender = safeGender,
            heightCm = safeHeight,
            weightKg = safeWeight,
            targetWeightKg = safeTarget,
            fitnessGoal = safeGoal,
            activityLevel = safeActivity,
            experienceLevel = safeExp,
            bioMotto = safeBio,
            profilePhotoPath = safePhoto,
            avatarPresetId = safeAvatar,
            customApiKey = safeApiKey,
            updatedAt = System.currentTimeMillis()
        )
        repository.saveUserProfile(profile)
        // Goal syncing receives the clamped profile, and only after the save call has returned.
        if (syncNutritionGoals) {
            syncNutritionFromProfile(profile)
        }
        _userMessage.value = "Profile updated successfully!"
    }
}
