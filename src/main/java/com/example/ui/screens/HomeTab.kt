/*
 * Shows the first tab's tracking cards in one scrolling column. Each value comes from a view-model
 * flow collected here, and each card's callbacks go straight to the matching GymFuelViewModel
 * method. The only local state is the flag for the manual water dialog, which is composed after
 * the column when that flag is set.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.ui.components.GymCoachTitanView
import com.example.ui.components.ManualWaterLogDialog
import com.example.ui.components.SupplementStackTracker
import com.example.ui.components.UrinationTrackerCard
import com.example.ui.components.WaterTrackerCard
import com.example.ui.viewmodel.GymFuelViewModel

/**
 * Tab 0: the selected day's water against its goal, urination, the coach and the supplement stack.
 */
@Composable
fun HomeTab(viewModel: GymFuelViewModel) {
    // These subscriptions last only while tab 0 is shown, because HomeScreen composes HomeTab only
    // in that branch.
    val daySummary by viewModel.daySummary.collectAsState()
    val waterLogs by viewModel.waterLogsForSelectedDate.collectAsState()
    val urinationLogs by viewModel.urinationLogsForSelectedDate.collectAsState()
    val supplements by viewModel.supplementsForDate.collectAsState()
    val creatineStreak by viewModel.creatineStreak.collectAsState()
    val coachAdvice by viewModel.aiCoachAdvice.collectAsState()
    val isCoachLoading by viewModel.isAiCoachLoading.collectAsState()
    var showManualWater by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
            .testTag("home_tab"),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The total and the goal come from the day summary, not from waterLogs, which only the
        // manual dialog uses. The custom action opens that dialog instead of logging directly.
        WaterTrackerCard(
            waterMl = daySummary.totalWaterMl,
            goalMl = daySummary.waterGoalMl,
            onAddWater = { viewModel.logWater(it) },
            onUndoLast = { viewModel.removeLastWater() },
            onCustomClick = { showManualWater = true }
        )
        // The count is the number of entries. The last entry's colorLevel is passed, or null when
        // nothing is logged.
        UrinationTrackerCard(
            count = urinationLogs.size,
            lastColorLevel = urinationLogs.lastOrNull()?.colorLevel,
            onLog = { viewModel.logUrination(it) },
            onUndoLast = { viewModel.removeLastUrination() },
            onClearDay = { viewModel.clearUrination() }
        )
        // Questions go to askCoachTitan, and the advice and loading flag come back through the
        // flows collected above.
        GymCoachTitanView(
            advice = coachAdvice,
            isLoading = isCoachLoading,
            onAskCoach = { viewModel.askCoachTitan(it) },
            onClearAdvice = { viewModel.clearCoachAdvice() }
        )
        // The stack is a lazy list of its own, so it gets a bounded height inside this scroll.
        SupplementStackTracker(
            supplements = supplements,
            creatineStreak = creatineStreak,
            onToggleSupplement = { id, isTaken -> viewModel.toggleSupplement(id, isTaken) },
            onDeleteSupplement = { viewModel.deleteSupplement(it) },
            onAddSupplement = { name, dosage, timing -> viewModel.addCustomSupplement(name, dosage, timing) },
            modifier = Modifier.heightIn(max = 640.dp)
        )
    }

    // The dialog gets the full entry list so single entries can be removed. deleteWaterLog is
    // given both the id and the amount of the entry.
    if (showManualWater) {
        ManualWaterLogDialog(
            entries = waterLogs,
            onAddWater = { viewModel.logWater(it) },
            onDeleteEntry = { id, amountMl -> viewModel.deleteWaterLog(id, amountMl) },
            onUndoLast = { viewModel.removeLastWater() },
            onClearDay = { viewModel.clearWater() },
            onDismiss = { showManualWater = false }
        )
    }
}
