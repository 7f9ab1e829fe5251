/*
 * Derives daily calorie, macro and water targets from a user profile and saves them as the single
 * goal record. It estimates basal energy from weight, height, age and gender, scales it by an
 * activity factor and shifts it by the fitness goal. It then splits those calories into protein,
 * fat and leftover carbs, saves the record through the repository and posts a confirmation
 * message.
 */
package com.example.ui.viewmodel

import com.example.data.local.UserGoalEntity
import com.example.data.local.UserProfileEntity

suspend fun GymFuelViewModel.syncNutritionFromProfile(profile: UserProfileEntity) {
        // BMR Calculation (Mifflin-St Jeor)
        val bmr = when (profile.gender.lowercase()) {
            "female" -> (10.0 * profile.weightKg) + (6.25 * profile.heightCm) - (5.0 * profile.age) - 161.0
            "male" -> (10.0 * profile.weightKg) + (6.25 * profile.heightCm) - (5.0 * profile.age) + 5.0
            else -> (10.0 * profile.weightKg) + (6.25 * profile.heightCm) - (5.0 * profile.age) - 78.0 // Average
        }

        // Matching ignores case and the first keyword found wins, so the order matters; text with
        // none of them gets 1.55.
        val activityMultiplier = when {
            profile.activityLevel.contains("Sedentary", true) -> 1.2
            profile.activityLevel.contains("Lightly", true) -> 1.375
            profile.activityLevel.contains("Moderately", true) -> 1.550
            profile.activityLevel.contains("Very", true) -> 1.725
            profile.activityLevel.contains("Athlete", true) -> 1.900
            else -> 1.550
        }

        val tdee = bmr * activityMultiplier

        // Target calorie goal based on goal parameter
        val calorieGoalValue = when {
            // Goal keywords are tested in order, and the 1200 floor applies after the offset; e.g.
            // female, 60 kg, 165 cm, age 30 gives BMR 1320.25, ×1.55 ≈ 2046, and Cut gives 1596.
            profile.fitnessGoal.contains("Hypertrophy", true) || profile.fitnessGoal.contains("Gain", true) -> (tdee + 350).toInt()
            profile.fitnessGoal.contains("Cut", true) || profile.fitnessGoal.contains("Shred", true) -> (tdee - 450).toInt()
            profile.fitnessGoal.contains("Strength", true) || profile.fitnessGoal.contains("Power", true) -> (tdee + 200).toInt()
            else -> tdee.toInt() // Maintenance
        }.coerceAtLeast(1200) // Safe bounds

        // Target protein (2.1g per kg body weight)
        val proteinTarget = Math.round((profile.weightKg * 2.1) * 10.0) / 10.0

        // Target fat (0.9g per kg)
        val fatTarget = Math.round((profile.weightKg * 0.9) * 10.0) / 10.0

        // Remainder for carbs
        val caloriesLeft = calorieGoalValue - (proteinTarget * 4.0) - (fatTarget * 9.0)
        // Carbs get the calories left after protein (4 kcal/g) and fat (9 kcal/g), floored at 200
        // kcal (50 g); in the example, 1596 - 504 - 486 = 606 kcal gives 151.5 g.
        val carbsTarget = Math.round((caloriesLeft.coerceAtLeast(200.0) / 4.0) * 10.0) / 10.0

        // Target water volume (45ml per kg)
        val waterTarget = (profile.weightKg * 45.0).toInt().coerceIn(2000, 6000)

        // Fixed id 1 makes each sync replace the one goal record; goalType reuses only the first
        // two checks, so Strength is labelled MAINTAINING.
        val updatedGoals = UserGoalEntity(
            id = 1,
            dailyCalorieGoal = calorieGoalValue,
            dailyProteinGoal = proteinTarget,
            dailyCarbsGoal = carbsTarget,
            dailyFatGoal = fatTarget,
            dailyWaterGoalMl = waterTarget,
            goalType = if (profile.fitnessGoal.contains("Hypertrophy", true) || profile.fitnessGoal.contains("Gain", true)) "BULKING"
                       else if (profile.fitnessGoal.contains("Cut", true) || profile.fitnessGoal.contains("Shred", true)) "CUTTING"
                       else "MAINTAINING",
            bodyWeightKg = profile.weightKg,
            targetBodyWeightKg = profile.targetWeightKg
        )

        repository.saveUserGoal(updatedGoals)
        _userMessage.value = "Calorie (${calorieGoalValue} kcal) & Macro goals synchronized with your profile!"
    }
