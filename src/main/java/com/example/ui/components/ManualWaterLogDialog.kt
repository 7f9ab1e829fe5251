/*
 * Holds the typed amount as a digits-only string and derives the integer amount from it on each
 * recomposition. The steppers, the text field and the clear icon all write that one string. The
 * log button hands the amount to onAddWater and then empties the field. The entry list is
 * read-only here: its total, undo, reset and per-row delete only forward to the callbacks, and the
 * list changes only when the caller passes new entries.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.example.data.local.WaterLogEntity
import com.example.ui.theme.textMutedDark
import com.example.ui.theme.textSecondaryDark
import com.example.ui.theme.waterCyan
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Custom water amount with ±50 ml steppers, and the day's entries, each deletable. The slots of
 * ManualWaterLogDialogSlots.kt are ComposableLambda instances, so each is invoked with
 * the current composer, as compiled slot code does.
 */
@Composable
fun ManualWaterLogDialog(
    entries: List<WaterLogEntity>,
    onAddWater: (Int) -> Unit,
    onDeleteEntry: (id: Long, amountMl: Int) -> Unit,
    onUndoLast: () -> Unit,
    onClearDay: () -> Unit,
    onDismiss: () -> Unit
) {
    // amountText is the one source of truth, and amount is recomputed from it. Empty text gives 0,
    // and so does a digit string too long for an Int, because toIntOrNull returns null for it:
    // "9999999999" becomes 0 and disables the log button.
    var amountText by remember { mutableStateOf("") }
    val amount = amountText.toIntOrNull() ?: 0
    // Remembered so that one formatter serves every row. HH gives 24-hour time in the device's
    // default locale.
    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }

    Dialog(onDismissRequest = onDismiss) {
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            modifier = Modifier.testTag("manual_water_dialog")
        ) {
            Column(modifier = Modifier.padding(18.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "Custom Water",
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(onClick = onDismiss) { closeIconLambda(currentComposer, 0) }
                }

                Spacer(Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Coerced so the amount never goes below zero: 30 gives -20, which becomes
                    // "0". An empty field counts as 0 and also becomes "0".
                    IconButton(
                        onClick = { amountText = (amount - 50).coerceAtLeast(0).toString() },
                        modifier = Modifier.testTag("btn_water_decrease")
                    ) { decreaseIconLambda(currentComposer, 0) }
                    OutlinedTextField(
                        value = amountText,
                        onValueChange = { text -> amountText = text.filter { it.isDigit() } },
                        placeholder = { amountPlaceholderLambda(currentComposer, 0) },
                        suffix = { mlSuffixLambda(currentComposer, 0) },
                        trailingIcon = if (amountText.isNotEmpty()) {
                            { IconButton(onClick = { amountText = "" }) { clearIconLambda(currentComposer, 0) } }
                        } else null,
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        modifier = Modifier
                            .weight(1f)
                            .testTag("manual_water_amount")
                    )
                    // Starts from the parsed amount, so an empty field becomes "50". No upper
                    // limit is applied here.
                    IconButton(
                        onClick = { amountText = (amount + 50).toString() },
                        modifier = Modifier.testTag("btn_water_increase")
                    ) { increaseIconLambda(currentComposer, 0) }
                }

                Spacer(Modifier.height(10.dp))
                // Enabled only for amounts above 0, so an empty field or "0" can't be logged. The
                // field is cleared only after onAddWater returns.
                Button(
                    onClick = {
                        onAddWater(amount)
                        amountText = ""
                    },
                    enabled = amount > 0,
                    colors = ButtonDefaults.buttonColors(containerColor = waterCyan),
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("btn_log_custom_water")
                ) {
                    Text("Log $amount ml", color = Color.Black, fontWeight = FontWeight.Bold)
                }

                Spacer(Modifier.height(14.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The header total is the sum of the entries passed in. For example, 250 and
                    // 300 give "Entries (550 ml)", and an empty list gives 0 ml.
                    Text(
                        text = "Entries (${entries.sumOf { it.amountMl }} ml)",
                        color = textSecondaryDark,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 13.sp,
                        modifier = Modifier.weight(1f)
                    )
                    // Undo and reset are offered only when there is at least one entry.
                    if (entries.isNotEmpty()) {
                        IconButton(onClick = onUndoLast, modifier = Modifier.testTag("btn_undo_water_entry")) {
                            undoWaterIconLambda(currentComposer, 0)
                        }
                        TextButton(onClick = onClearDay, modifier = Modifier.testTag("btn_clear_water_day")) {
                            Text("Reset day", color = textSecondaryDark, fontSize = 12.sp)
                        }
                    }
                }
                // heightIn caps the list at 220.dp and the scroll reaches rows beyond that, so a
                // long day doesn't stretch the dialog.
                Column(
                    modifier = Modifier
                        .heightIn(max = 220.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    if (entries.isEmpty()) {
                        Text("No water logged for this day", color = textMutedDark, fontSize = 12.sp)
                    }
                    // A plain forEach rather than a lazy list, so every entry's row is composed.
                    // Each row's tag carries the entry id for tests.
                    entries.forEach { entry ->
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.testTag("water_entry_${entry.id}")
                        ) {
                            Text(
                                text = "${entry.amountMl} ml",
                                color = waterCyan,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.weight(1f)
                            )
                            // The timestamp is read as epoch milliseconds, which is what
                            // Date(long) expects.
                            Text(text = timeFormat.format(Date(entry.timestamp)), color = textMutedDark, fontSize = 12.sp)
                            // Passes both the id and the amount, so the caller gets the removed
                            // entry's amount along with its key.
                            IconButton(
                                onClick = { onDeleteEntry(entry.id, entry.amountMl) },
                                modifier = Modifier.size(32.dp)
                            ) { deleteEntryIconLambda(currentComposer, 0) }
                        }
                    }
                }
            }
        }
    }
}
