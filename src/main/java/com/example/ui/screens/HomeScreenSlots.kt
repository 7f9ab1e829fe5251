/*
 * Ready-made Compose slot lambdas for the home screen: quick-action button contents, trial and
 * license prompts, toolbar icons and day-navigation controls. Each one is a stateless top-level
 * composable value, so a caller passes it into a slot and it draws the same on every composition.
 * Lambdas with a RowScope receiver fit row-based content slots such as a Material 3 Button's
 * content. The plain ones fit icon, label or title slots. Colors are fixed values, the imported
 * theme constants, or the MaterialTheme color scheme active at the call site.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.proteinGreen
import com.example.ui.theme.textSecondaryDark

/**
 * Lays out a 15dp icon, a 3dp gap and an 11sp bold label in a row. With softWrap off, maxLines 1
 * and Ellipsis, the label stays on one line and is cut with an ellipsis when the button is narrow.
 * Black is fixed here rather than taken from the theme, so it stays black in dark mode as well.
 */
internal val scanContent: @Composable RowScope.() -> Unit = {
            Icon(
    imageVector = Icons.Default.CameraAlt,
    contentDescription = "Scan label",
    modifier = Modifier.size(15.dp),
    tint = Color.Black
)
Spacer(modifier = Modifier.width(3.dp))
Text(
    text = "Scan",
    color = Color.Black,
    fontSize = 11.sp,
    fontWeight = FontWeight.Bold,
    overflow = TextOverflow.Ellipsis,
    softWrap = false,
    maxLines = 1
)
        }

internal val foodDbContent: @Composable RowScope.() -> Unit = {
            Icon(
    imageVector = Icons.AutoMirrored.Filled.MenuBook,
    contentDescription = "Food DB",
    modifier = Modifier.size(15.dp),
    tint = gymOrangePrimary
)
Spacer(modifier = Modifier.width(3.dp))
Text(
    text = "Food DB",
    color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface,
    fontSize = 11.sp,
    fontWeight = FontWeight.Bold,
    overflow = TextOverflow.Ellipsis,
    softWrap = false,
    maxLines = 1
)
        }

internal val workoutContent: @Composable RowScope.() -> Unit = {
            Icon(
    imageVector = Icons.Default.FitnessCenter,
    contentDescription = "Workout",
    modifier = Modifier.size(15.dp),
    tint = proteinGreen
)
Spacer(modifier = Modifier.width(3.dp))
Text(
    text = "Lift Hub",
    color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface,
    fontSize = 11.sp,
    fontWeight = FontWeight.Bold,
    overflow = TextOverflow.Ellipsis,
    softWrap = false,
    maxLines = 1
)
        }

/**
 * An 18dp icon that keeps the fixed orange tint whatever the theme.
 */
internal val aiIcon: @Composable () -> Unit = {
            Icon(imageVector = Icons.Default.AutoAwesome, contentDescription = "AI describe", modifier = Modifier.size(18.dp), tint = gymOrangePrimary)
        }

/**
 * The same 18dp size as aiIcon, but the tint comes from the theme's onSurface instead of a fixed
 * color.
 */
internal val manualAddIcon: @Composable () -> Unit = {
            Icon(imageVector = Icons.Default.Edit, contentDescription = "Manual add", modifier = Modifier.size(18.dp), tint = androidx.compose.material3.MaterialTheme.colorScheme.onSurface)
        }

internal val freeTrialText: @Composable () -> Unit = {
            Text(
                text = "⏳ Free Trial Active",
                color = gymOrangePrimary,
                fontWeight = FontWeight.Bold
            )
        }

/**
 * Fixed black and bold regardless of theme, unlike continueTrialText, which takes onSurface and
 * the default weight.
 */
internal val activateLicenseText: @Composable RowScope.() -> Unit = {
            Text(
    text = "Activate License",
    color = Color.Black,
    fontWeight = FontWeight.Bold
)
        }

internal val continueTrialText: @Composable RowScope.() -> Unit = {
            Text(
    text = "Continue Trial",
    color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface
)
        }

/**
 * There is no size modifier here, so this icon and settingsIcon fall back to Icon's default size,
 * which is larger than the 18dp day arrows.
 */
internal val historyIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.History,
                contentDescription = "History",
                tint = textSecondaryDark
            )
        }

internal val settingsIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.Settings,
                contentDescription = "Target Settings",
                tint = textSecondaryDark
            )
        }

/**
 * AutoMirrored arrows flip horizontally in a right-to-left layout, so back and forward keep
 * pointing the right way for that reading direction.
 */
internal val previousDayIcon: @Composable () -> Unit = {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Previous day", modifier = Modifier.size(18.dp), tint = androidx.compose.material3.MaterialTheme.colorScheme.onSurface)
        }

/**
 * Text's explicit color and fontWeight take precedence over the labelSmall style, so only the
 * style's size and remaining settings apply. todayText below is the same text without that style.
 */
internal val todayLabel: @Composable RowScope.() -> Unit = {
            Text(
    text = "Today",
    color = gymOrangePrimary,
    fontWeight = FontWeight.Bold,
    style = androidx.compose.material3.MaterialTheme.typography.labelSmall
)
        }

internal val nextDayIcon: @Composable () -> Unit = {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowForward, contentDescription = "Next day", modifier = Modifier.size(18.dp), tint = androidx.compose.material3.MaterialTheme.colorScheme.onSurface)
        }

internal val todayText: @Composable RowScope.() -> Unit = {
            Text(
    text = "Today",
    color = gymOrangePrimary,
    fontWeight = FontWeight.Bold
)
        }
