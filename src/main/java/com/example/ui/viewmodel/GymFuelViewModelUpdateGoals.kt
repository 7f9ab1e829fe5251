/*
 * Saves hand-entered calorie, macro, water and weight targets under fixed id 1, so they replace
 * whatever a profile sync or earlier edit stored. The values are saved as given, and the
 * confirmation message is set only after the save returns.
 */
package com.example.ui.viewmodel

import com.example.data.local.UserGoalEntity

suspend fun GymFuelViewModel.updateGoals(calorieGoal: Int, proteinGoal: Double, carbsGoal: Double, fatGoal: Double, waterGoalMl: Int, goalType: String, bodyWeightKg: Double, targetWeightKg: Double) {
        val updated = UserGoalEntity(
            id = 1,
            dailyCalorieGoal = calorieGoal,
            dailyProteinGoal = proteinGoal,
            dailyCarbsGoal = carbsGoal,
            dailyFatGoal = fatGoal,
            dailyWaterGoalMl = waterGoalMl,
            goalType = goalType,
            bodyWeightKg = bodyWeightKg,
            targetBodyWeightKg = targetWeightKg
        )
        repository.saveUserGoal(updated)
        _userMessage.value = "Macro & Calorie targets updated"
    }
