/*
 * Prebuilt, parameterless composable lambdas that supply fixed slot content for a supplement stack
 * screen: an add-item label row, an empty-state card, a delete icon, a bottom spacer, and the
 * texts for an add-supplement form. Each value's receiver type decides where it fits. RowScope
 * lambdas go into row-based slots such as button content, LazyItemScope lambdas go into lazy list
 * items, and the ColumnScope lambda goes into a card's content. None takes input or holds state,
 * so each one draws the same thing every time it is composed.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Medication
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.GymCardDark
import com.example.ui.theme.TextSecondaryDark

/**
 * Draws a 16dp add icon, a 4dp gap and bold 12sp text, all in black so they stay readable on a
 * light container.
 */
internal val `lambda-1`: @Composable RowScope.() -> Unit = {
            Icon(Icons.Default.Add, null, modifier = Modifier.size(16.dp), tint = Color.Black)
            Spacer(Modifier.width(4.dp))
            Text("Add Item", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }

/**
 * Builds the empty-state body. The inner Column fills the width with 20dp padding and centres an
 * icon, a headline and a hint from top to bottom.
 */
internal val `lambda-2`: @Composable ColumnScope.() -> Unit = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    Icons.Default.Medication,
                    null,
                    modifier = Modifier.size(32.dp),
                    tint = TextSecondaryDark
                )
                // A 6dp gap separates the 32dp icon from the headline.
                Spacer(Modifier.height(6.dp))
                Text(
                    "No supplements logged for today",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold
                )
                // The hint is smaller (11sp) and uses the secondary color, so it reads as less
                // important than the bold headline.
                Text(
                    "Add Creatine, Whey, Pre-Workout, or Vitamins",
                    color = TextSecondaryDark,
                    fontSize = 11.sp
                )
            }
        }

/**
 * Wraps the empty-state body in a full-width card with 14dp corners and a dark container. Card
 * hands its content a ColumnScope, which is why that body is typed that way; the content is read
 * only when this item is composed.
 */
internal val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = GymCardDark
                    ),
                    content = `lambda-2`
                )
            }

/**
 * Unlike the decorative icons above, which pass null, this one gives the content description
 * "Delete" so screen readers can announce it.
 */
internal val `lambda-4`: @Composable () -> Unit = {
                                        Icon(
                                            Icons.Default.Delete, "Delete",
                                            modifier = Modifier.size(16.dp),
                                            tint = TextSecondaryDark
                                        )
                                    }

/**
 * A lazy list item that draws nothing and only takes up 80dp of height.
 */
internal val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(80.dp))
    }

internal val `lambda-6`: @Composable () -> Unit = { Text("Add Supplement to Stack", fontWeight = FontWeight.Bold) }

/**
 * Label and placeholder pair for the name field.
 */
internal val `lambda-7`: @Composable () -> Unit = { Text("Supplement Name") }

internal val `lambda-8`: @Composable () -> Unit = { Text("e.g. Creatine Monohydrate") }

/**
 * Label and placeholder pair for the dosage field.
 */
internal val `lambda-9`: @Composable () -> Unit = { Text("Dosage") }

internal val `lambda-10`: @Composable () -> Unit = { Text("e.g. 5g or 1 scoop") }

/**
 * The confirm label is black and bold, matching the add-item row.
 */
internal val `lambda-11`: @Composable RowScope.() -> Unit = { Text("Add", color = Color.Black, fontWeight = FontWeight.Bold) }

internal val `lambda-12`: @Composable RowScope.() -> Unit = { Text("Cancel") }
