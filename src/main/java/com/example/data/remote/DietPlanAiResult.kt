/*
 * Bundles one generated diet plan: condition comparison, macro targets, strategy explanation,
 * meals and advice lists.
 */
package com.example.data.remote

/**
 * Because timestamp defaults to construction time and takes part in data-class equality, two plans
 * with otherwise identical content built at different moments compare unequal.
 */
data class DietPlanAiResult(
    val planTitle: String = "Personalized Athletic Diet Blueprint",
    val conditionComparison: DietPlanConditionComparison,
    val macroTargets: DietPlanMacroTarget,
    val strategyExplanation: String,
    val meals: List<DietPlanMeal>,
    val hydrationAndSupplementAdvice: List<String> = emptyList(),
    val nutritionKeyPrinciples: List<String> = emptyList(),
    val timestamp: Long = System.currentTimeMillis()
)
