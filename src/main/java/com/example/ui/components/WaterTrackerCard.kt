/*
 * Renders a card that shows how much water has been logged against a goal and lets the user log
 * more. WaterTrackerCard turns waterMl and goalMl into a progress ratio. It animates a capped copy
 * of that ratio into the width of a gradient bar and prints the uncapped value as a percentage.
 * The card keeps no state of its own: every tap goes out through onAddWater, onUndoLast or
 * onCustomClick, and the display changes only when the caller passes new totals back in. The
 * private WaterQuickButton draws each preset tile and the custom tile.
 */
package com.example.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.WaterDrop
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.GymDarkSurfaceBorder
import com.example.ui.theme.TextSecondaryDark
import com.example.ui.theme.WaterCyan
import com.example.ui.theme.WaterCyanDark

/**
 * Dynamic Water & Hydration Tracker Card.
 *
 * Features:
 * - Animated gradient progress bar
 * - Quick add buttons for standard sizes (+250ml, +500ml, +750ml, +1000ml)
 * - Undo last button
 * - Custom amount buttons, shown when onCustomClick is provided
 */
@Composable
fun WaterTrackerCard(
    waterMl: Int,
    goalMl: Int,
    onAddWater: (Int) -> Unit,
    onUndoLast: () -> Unit,
    modifier: Modifier = Modifier,
    onCustomClick: (() -> Unit)? = null
) {
    // Percent complete
    val progress = if (goalMl > 0) (waterMl.toFloat() / goalMl.toFloat()).coerceIn(0.0f, 1.5f) else 0.0f

    // The progress value above is limited to 0..1.5, and a goalMl of zero or less gives 0 so the
    // division is never reached. For example, 2400 of 2000 ml gives 1.2 and 4000 of 2000 gives
    // 1.5, while a negative waterMl gives 0. The bar is capped again at 1.0 so the fill never
    // grows wider than its track. The fill then eases to each new target over 600 ms, starting
    // from its current value.
    val animatedProgress by animateFloatAsState(
        targetValue = progress.coerceAtMost(1.0f),
        animationSpec = tween(durationMillis = 600),
        label = "water_progress"
    )

    // The border is built from the outlined-card border and given a gradient brush, fading from
    // the surface border colour to a faint cyan.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .testTag("water_tracker_card"),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        border = CardDefaults.outlinedCardBorder(enabled = false).copy(
            brush = Brush.linearGradient(listOf(GymDarkSurfaceBorder, WaterCyan.copy(alpha = 0.25f)))
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp)
        ) {
            // Header line
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight gives the icon and titles only the width that the action row leaves
                // free. Long titles are then cut off with an ellipsis instead of pushing the
                // Custom and Undo controls out of the card.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(WaterCyan.copy(alpha = 0.15f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.WaterDrop,
                            contentDescription = "Hydration Tracker",
                            tint = WaterCyan,
                            modifier = Modifier.size(18.dp)
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    // This nested weight lets the two single-line texts shrink after the fixed 32
                    // dp icon and 10 dp gap have taken their space.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "Water & Hydration",
                            style = MaterialTheme.typography.titleSmall,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            softWrap = false,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            text = "Crucial for protein synthesis & recovery",
                            style = MaterialTheme.typography.labelSmall,
                            color = TextSecondaryDark,
                            maxLines = 1,
                            softWrap = false,
                            overflow = TextOverflow.Ellipsis,
                            fontSize = 10.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.width(8.dp))
                
                // Compact action row for custom water and undo
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // When a callback is given, this header chip and the fifth quick tile both
                    // call the same onCustomClick. The card itself decides nothing about the
                    // custom amount.
                    if (onCustomClick != null) {
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(WaterCyan.copy(alpha = 0.15f))
                                .clickable { onCustomClick() }
                                .padding(horizontal = 9.dp, vertical = 5.dp)
                                .testTag("btn_open_custom_water_header"),
                            contentAlignment = Alignment.Center
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(3.dp)
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Add,
                                    contentDescription = "Custom Water",
                                    tint = WaterCyan,
                                    modifier = Modifier.size(13.dp)
                                )
                                Text(
                                    text = "Custom",
                                    style = MaterialTheme.typography.labelSmall,
                                    color = WaterCyan,
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 11.sp,
                                    maxLines = 1,
                                    softWrap = false
                                )
                            }
                        }
                    }
                    
                    // The undo button appears only while the total is above zero, so no undo can
                    // be requested from an empty total. What gets removed is up to the caller's
                    // onUndoLast.
                    if (waterMl > 0) {
                        IconButton(
                            onClick = onUndoLast,
                            modifier = Modifier
                                .size(30.dp)
                                .testTag("btn_undo_water")
                        ) {
                            Icon(
                                imageVector = Icons.Default.Replay,
                                contentDescription = "Undo Water",
                                tint = WaterCyan,
                                modifier = Modifier.size(16.dp)
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(14.dp))

            // Consumed values and progress percentage
            val percentComplete = (progress * 100).toInt()
            // percentComplete comes from the uncapped progress and truncates toward zero. For
            // example, 1234 of 2000 ml gives 0.617, which shows as 61%, and anything at or past
            // 1.5 shows as 150% even though the bar stops at full.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                Row(
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = "$waterMl",
                        style = MaterialTheme.typography.headlineSmall,
                        color = WaterCyan,
                        fontWeight = FontWeight.Black
                    )
                    // The goal is printed as passed in, so a goal of 0 shows "/ 0 ml" next to 0%.
                    Text(
                        text = " / $goalMl ml",
                        style = MaterialTheme.typography.bodyMedium,
                        color = TextSecondaryDark,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.padding(bottom = 2.dp, start = 4.dp)
                    )
                }
                
                // Percentage badge
                Text(
                    text = "$percentComplete%",
                    style = MaterialTheme.typography.titleMedium,
                    color = if (percentComplete >= 100) WaterCyan else MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.ExtraBold
                )
            }

            Spacer(modifier = Modifier.height(8.dp))
            
            // Gradient hydration progress bar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(10.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color(0xFF1E2836)) // unfilled track
            ) {
                // This fill sits inside the dark track box and takes animatedProgress of its
                // width, so 0.5 covers half the track. Both boxes use the same 5 dp clip, which
                // rounds the leading edge of the fill as well as the track ends.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(fraction = animatedProgress)
                        .height(10.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(
                            Brush.horizontalGradient(
                                listOf(WaterCyanDark, WaterCyan)
                            )
                        )
                )
            }

            Spacer(modifier = Modifier.height(14.dp))

            // Quick action buttons
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each preset sends its fixed amount in ml to onAddWater. Every tile has weight
                // 1f, so four tiles, or five with the custom one, share the row width equally
                // after the 6 dp gaps.
                WaterQuickButton(
                    title = "+250",
                    subtitle = "Glass",
                    amountMl = 250,
                    onClick = { onAddWater(250) },
                    modifier = Modifier.weight(1f),
                    tag = "btn_water_250"
                )
                // Only the 500 ml tile is highlighted. It gets a stronger cyan background and cyan
                // text instead of the surface-variant colours.
                WaterQuickButton(
                    title = "+500",
                    subtitle = "Shaker",
                    amountMl = 500,
                    onClick = { onAddWater(500) },
                    modifier = Modifier.weight(1f),
                    highlighted = true,
                    tag = "btn_water_500"
                )
                WaterQuickButton(
                    title = "+750",
                    subtitle = "Bottle",
                    amountMl = 750,
                    onClick = { onAddWater(750) },
                    modifier = Modifier.weight(1f),
                    tag = "btn_water_750"
                )
                WaterQuickButton(
                    title = "+1000",
                    subtitle = "Jug",
                    amountMl = 1000,
                    onClick = { onAddWater(1000) },
                    modifier = Modifier.weight(1f),
                    tag = "btn_water_1000"
                )
                // The custom tile has no fixed amount and calls onCustomClick directly instead of
                // onAddWater.
                if (onCustomClick != null) {
                    WaterQuickButton(
                        title = "+ ml",
                        subtitle = "Custom",
                        amountMl = 0,
                        onClick = onCustomClick,
                        modifier = Modifier.weight(1f),
                        isCustom = true,
                        tag = "btn_water_custom"
                    )
                }
            }
        }
    }
}

/**
 * Draws one tappable tile with a bold title above a small subtitle. Its colours are chosen from
 * the isCustom and highlighted flags, and tag is attached as the test tag for UI tests.
 */
@Composable
private fun WaterQuickButton(
    title: String,
    subtitle: String,
    amountMl: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    isCustom: Boolean = false,
    tag: String = ""
) {
    // isCustom is checked first, so a tile marked both custom and highlighted gets the custom 0.15
    // alpha background instead of the 0.2 highlight.
    val backgroundColor = when {
        isCustom -> WaterCyan.copy(alpha = 0.15f)
        highlighted -> WaterCyan.copy(alpha = 0.2f)
        else -> MaterialTheme.colorScheme.surfaceVariant
    }
    // Custom and highlighted tiles share the cyan text, and all other tiles use the theme's
    // onSurface colour.
    val textColor = when {
        isCustom -> WaterCyan
        highlighted -> WaterCyan
        else -> MaterialTheme.colorScheme.onSurface
    }

    // The clip comes before the background and the click handler, so the fill and the touch ripple
    // both follow the rounded 12 dp shape. The padding comes after clickable, so the padded space
    // around the texts also responds to taps.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundColor)
            .clickable { onClick() }
            .padding(horizontal = 2.dp, vertical = 8.dp)
            .testTag(tag),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.labelLarge,
            color = textColor,
            fontWeight = FontWeight.ExtraBold,
            fontSize = 11.sp,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
        // The subtitle is cyan at 0.85 alpha on the custom tile and the secondary grey on every
        // preset tile. At 8.5 sp and one line, longer labels are cut with an ellipsis.
        Text(
            text = subtitle,
            style = MaterialTheme.typography.labelSmall,
            color = if (isCustom) WaterCyan.copy(alpha = 0.85f) else TextSecondaryDark,
            fontSize = 8.5.sp,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
    }
}
