/*
 * Lays out the main screen as a Scaffold: the top bar opens three dialogs, the bottom bar switches
 * among five tabs, and the body shows a day bar above the chosen tab's content. The tab index and
 * the selected day live in GymFuelViewModel and are read back through collectAsState. Taps call
 * viewModel.selectTab or selectDate, and the screen recomposes from the new flow values. Which
 * dialog is open is remembered locally, not kept in the view model. The selected day is a
 * yyyy-MM-dd string: LocalDate parses it for display and arithmetic, and it is compared as a
 * string with DateUtils.getTodayIso.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ShowChart
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.remote.LicenseState
import com.example.ui.components.DaySummaryCard
import com.example.ui.components.GoalSettingsDialog
import com.example.ui.components.ProfileHubDialog
import com.example.ui.theme.GymCardDark
import com.example.ui.theme.GymDarkBackground
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.TextPrimaryDark
import com.example.ui.theme.TextSecondaryDark
import com.example.ui.viewmodel.GymFuelViewModel
import com.example.util.DateUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Each tab's index equals its position and its branch number in the content switch below. Its
 * title, lowercased, builds the test tag, so "Home" becomes tab_home. Reordering or adding a tab
 * means changing all three together.
 */
private val homeTabs = listOf(
    GymTabItem(0, "Home", Icons.Default.Home),
    GymTabItem(1, "Nutrition", Icons.Default.Restaurant),
    GymTabItem(2, "Exercise", Icons.Default.FitnessCenter),
    GymTabItem(3, "Sleep", Icons.Default.Bedtime),
    GymTabItem(4, "Progress", Icons.AutoMirrored.Filled.ShowChart)
)

/**
 * Shows a short weekday, an unpadded day number, a short month name and a four-digit year. The
 * names come from the default locale because no locale is passed.
 */
private val dayFormat = DateTimeFormatter.ofPattern("EEE, d MMM yyyy")

/**
 * The screen behind the license gate: top bar, the day every tab shows, the tab's content and the
 * tab bar. A trial shows its reminder once per composition.
 */
@Composable
fun HomeScreen(viewModel: GymFuelViewModel) {
    // Each collectAsState subscribes for as long as HomeScreen stays composed. A new value from
    // the view model recomposes only the code that reads that value.
    val selectedTab by viewModel.selectedTab.collectAsState()
    val selectedDate by viewModel.selectedDate.collectAsState()
    val allLoggedDates by viewModel.allLoggedDates.collectAsState()
    val userGoal by viewModel.userGoal.collectAsState()
    val licenseState by viewModel.licenseState.collectAsState()

    // These flags survive recomposition through remember, but they start over whenever HomeScreen
    // leaves and re-enters the composition.
    var showGoalSettings by remember { mutableStateOf(false) }
    var showProfileHub by remember { mutableStateOf(false) }
    var showHistory by remember { mutableStateOf(false) }
    var showTrialReminder by remember { mutableStateOf(true) }
    // This is a plain string comparison, so it holds only when selectedDate uses the same ISO form
    // as getTodayIso. It decides between the today label and the Today button in the day bar.
    val isToday = selectedDate == DateUtils.getTodayIso()

    Scaffold(
        containerColor = GymDarkBackground,
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(GymDarkBackground)
                    .statusBarsPadding()
                    .padding(start = 16.dp, end = 4.dp, top = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) takes the leftover width, which pushes the three icon buttons to the
                // end of the row.
                Text(
                    text = "GymFuel",
                    color = GymOrangePrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Black,
                    modifier = Modifier.weight(1f)
                )
                // Each top-bar button only sets a local flag. The dialogs themselves are composed
                // after the Scaffold, from those flags.
                IconButton(onClick = { showHistory = true }, modifier = Modifier.testTag("history_button"), content = historyIcon)
                IconButton(onClick = { showGoalSettings = true }, modifier = Modifier.testTag("target_settings_button"), content = settingsIcon)
                IconButton(onClick = { showProfileHub = true }, modifier = Modifier.testTag("profile_hub_button")) { Icon(Icons.Default.Person, "Profile Hub", tint = TextSecondaryDark) }
            }
        },
        bottomBar = {
            NavigationBar(containerColor = GymCardDark) {
                // selected compares the view model's index with each tab's index, so an index
                // outside 0 to 4 highlights no tab.
                homeTabs.forEach { tab ->
                    NavigationBarItem(
                        selected = selectedTab == tab.index,
                        onClick = { viewModel.selectTab(tab.index) },
                        icon = { Icon(imageVector = tab.icon, contentDescription = null) },
                        label = { Text(text = tab.title, fontSize = 11.sp) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = GymOrangePrimary,
                            selectedTextColor = GymOrangePrimary,
                            unselectedIconColor = TextSecondaryDark,
                            unselectedTextColor = TextSecondaryDark
                        ),
                        modifier = Modifier.testTag("tab_${tab.title.lowercase()}")
                    )
                }
            }
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Day bar: every tab shows the selected day.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Steps back one day by parsing, subtracting and printing again with toString,
                // which yields the same yyyy-MM-dd form. On the first of a month this lands on the
                // last day of the previous month. LocalDate.parse throws if selectedDate is not in
                // that form.
                IconButton(
                    onClick = { viewModel.selectDate(LocalDate.parse(selectedDate).minusDays(1).toString()) },
                    modifier = Modifier.testTag("previous_day_button"),
                    content = previousDayIcon
                )
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = LocalDate.parse(selectedDate).format(dayFormat),
                        color = TextPrimaryDark,
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                        modifier = Modifier.testTag("selected_date")
                    )
                    // Only one of the today label here and the Today button after the arrows is
                    // ever shown, because both depend on isToday.
                    if (isToday) {
                        Spacer(Modifier.width(6.dp))
                        todayLabel()
                    }
                }
                // Moves forward one day the same way. No upper bound is applied here, so days
                // after today can be selected.
                IconButton(
                    onClick = { viewModel.selectDate(LocalDate.parse(selectedDate).plusDays(1).toString()) },
                    modifier = Modifier.testTag("next_day_button"),
                    content = nextDayIcon
                )
                if (!isToday) {
                    // selectToday brings the user back from any other day in one tap.
                    TextButton(onClick = { viewModel.selectToday() }, modifier = Modifier.testTag("today_button"), content = todayText)
                }
            }

            // weight(1f) gives the tab content all the height left under the day bar, inside the
            // Scaffold padding.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Branch numbers match the homeTabs indices; any other value leaves this box
                // empty.
                when (selectedTab) {
                    0 -> Column {
                        // The day summary is collected inside this branch, so it is only observed
                        // while tab 0 is shown. HomeTab collects the same flow again for its own
                        // cards.
                        DaySummaryCard(viewModel.daySummary.collectAsState().value, Modifier.padding(horizontal = 12.dp, vertical = 4.dp))
                        HomeTab(viewModel)
                    }
                    1 -> NutritionTab(viewModel)
                    2 -> ExerciseTab(viewModel)
                    3 -> SleepTab(viewModel)
                    4 -> ProgressTab(viewModel)
                }
            }
        }
    }

    // Unlike the other dialogs, this one is always composed and receives the flag as show, so
    // GoalSettingsDialog decides whether to draw itself. Saving forwards all eight values to
    // updateGoals in the same order.
    GoalSettingsDialog(
        show = showGoalSettings,
        currentGoal = userGoal,
        onDismiss = { showGoalSettings = false },
        onSaveGoal = { calories, protein, carbs, fat, waterMl, type, bodyWeight, targetWeight ->
            viewModel.updateGoals(calories, protein, carbs, fat, waterMl, type, bodyWeight, targetWeight)
        }
    )

    // Composed only while the flag is set; the trailing lambda clears the flag to close the hub.
    if (showProfileHub) ProfileHubDialog(viewModel) { showProfileHub = false }

    if (showHistory) {
        AlertDialog(
            onDismissRequest = { showHistory = false },
            containerColor = GymCardDark,
            title = { Text(text = "Logged Days", color = TextPrimaryDark, fontWeight = FontWeight.Bold) },
            text = {
                LazyColumn(modifier = Modifier.heightIn(max = 360.dp).testTag("logged_dates_list")) {
                    // key = { it } uses the date string itself as the item key, so allLoggedDates
                    // must hold each date only once, because LazyColumn rejects duplicate keys.
                    items(allLoggedDates, key = { it }) { date ->
                        Surface(
                            color = if (date == selectedDate) GymOrangePrimary.copy(alpha = 0.15f) else Color.Transparent,
                            shape = RoundedCornerShape(10.dp),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Picking a day selects it and closes the list in the same
                                    // tap, so the screen behind shows that day.
                                    viewModel.selectDate(date)
                                    showHistory = false
                                }
                                .testTag("logged_date_$date")
                        ) {
                            Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                // Each entry is parsed as ISO, like selectedDate, and formatted
                                // with dayFormat. The entry matching the current selection gets a
                                // faint orange background.
                                Text(text = LocalDate.parse(date).format(dayFormat), color = TextPrimaryDark, modifier = Modifier.weight(1f))
                                if (date == DateUtils.getTodayIso()) todayLabel()
                            }
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showHistory = false }) { Text(text = "Close", color = TextSecondaryDark) }
            }
        )
    }

    // The explicit cast below is needed because licenseState is a delegated property, which Kotlin
    // cannot smart-cast even after this check. Tapping outside, Continue and Activate all clear
    // the flag, so the reminder stays hidden until HomeScreen is composed again.
    if (licenseState is LicenseState.Trial && showTrialReminder) {
        AlertDialog(
            onDismissRequest = { showTrialReminder = false },
            containerColor = GymCardDark,
            title = freeTrialText,
            text = {
                Text(
                    text = "${(licenseState as LicenseState.Trial).daysLeft} days left in your free trial. Activate a license key to keep GymFuel after it ends.",
                    color = TextSecondaryDark
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        showTrialReminder = false
                        viewModel.openInAppActivationDialog()
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = GymOrangePrimary),
                    content = activateLicenseText
                )
            },
            dismissButton = {
                TextButton(onClick = { showTrialReminder = false }, content = continueTrialText)
            }
        )
    }
}
