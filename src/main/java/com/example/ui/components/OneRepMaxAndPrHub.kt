/*
 * Lays out a lazy list: a calculator card at the top, then one card per personal record or an
 * empty-state item, then a closing item. The weight and reps fields hold raw text, and the
 * estimate is recomputed on each recomposition only when both parse. The add button opens a dialog
 * whose fields start from the calculator's current text. Confirming passes exercise, weight, reps
 * and optional notes to onLogPr, and each record card's delete button reports through onDeletePr.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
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
import com.example.data.local.PersonalRecordEntity
import com.example.ui.components.OneRepMaxAndPrHubSlots as Slots
import com.example.ui.theme.gymCardDark
import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.textSecondaryDark

/**
 * PR hub: an Epley one-rep-max calculator, the saved personal records with delete, and a dialog
 * that logs a new record.
 */
@Composable
fun OneRepMaxAndPrHub(
    personalRecords: List<PersonalRecordEntity>,
    onLogPr: (String, Double, Int, String?) -> Unit,
    onDeletePr: (Long) -> Unit,
    modifier: Modifier = Modifier
) {
    // These two strings drive the estimate and also seed the add dialog's weight and reps when it
    // opens.
    var weightText by remember { mutableStateOf("") }
    var repsText by remember { mutableStateOf("") }
    var showAddDialog by remember { mutableStateOf(false) }
    // The Decimal keyboard is shared by the weight and reps fields. Reps still have to parse as an
    // Int, so "5.5" shows no estimate.
    val number = KeyboardOptions(keyboardType = KeyboardType.Decimal)

    LazyColumn(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Card(shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = gymCardDark)) {
                Column(modifier = Modifier.padding(14.dp)) {
                    Text("1RM Calculator & PR Hub", color = Color.White, fontWeight = FontWeight.Bold)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedTextField(weightText, { weightText = it }, Modifier.weight(1f).testTag("orm_weight"), label = Slots.`lambda-1`, keyboardOptions = number)
                        OutlinedTextField(repsText, { repsText = it }, Modifier.weight(1f).testTag("orm_reps"), label = Slots.`lambda-2`, keyboardOptions = number)
                    }
                    val weight = weightText.toDoubleOrNull()
                    val reps = repsText.toIntOrNull()
                    // The estimate appears only when weight parses and reps is a whole number
                    // above 0. An empty or zero reps field hides the line.
                    if (weight != null && reps != null && reps > 0) {
                        // Epley, as in logPersonalRecord: one rep is the max itself.
                        val oneRm = if (reps == 1) weight else weight * (1.0 + reps / 30.0)
                        // Rounded to one decimal: 100 kg for 5 reps gives 100 × (1 + 5/30) =
                        // 116.666…, then round(1166.66…) = 1167, and 1167 / 10.0 = 116.7 kg.
                        Text("Estimated 1RM: ${Math.round(oneRm * 10.0) / 10.0} kg", color = gymOrangePrimary, fontWeight = FontWeight.Bold)
                    }
                    Button(
                        onClick = { showAddDialog = true },
                        colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary),
                        content = Slots.`lambda-3`
                    )
                }
            }
        }
        if (personalRecords.isEmpty()) {
            // Keys on record id so rows keep their identity when records are added or deleted.
            item(content = Slots.`lambda-5`)
        } else {
            items(personalRecords, key = { it.id }) { pr ->
                Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = gymCardDark)) {
                    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(pr.exerciseName, color = Color.White, fontWeight = FontWeight.Bold)
                            // Shows the stored calculated1rmKg rather than recomputing it from
                            // weight and reps.
                            Text("${pr.weightKg}kg x ${pr.reps} • 1RM ${pr.calculated1rmKg}kg", color = gymOrangePrimary, style = MaterialTheme.typography.bodySmall)
                            // Notes are appended after a bullet only when not null. A record with
                            // notes "felt easy" reads as its date followed by " • felt easy".
                            Text(pr.date + (pr.notes?.let { " • $it" } ?: ""), color = textSecondaryDark, style = MaterialTheme.typography.labelSmall)
                        }
                        // The click handler is built by DeletePrAction from onDeletePr and this
                        // record.
                        IconButton(onClick = DeletePrAction(onDeletePr, pr), content = Slots.`lambda-6`)
                    }
                }
            }
        }
        item(content = Slots.`lambda-7`)
    }

    // The dialog's state is remembered inside this branch, so it is created each time the dialog
    // opens and dropped when it closes. Every opening starts with empty exercise and notes and
    // copies the calculator's current text.
    if (showAddDialog) {
        var exercise by remember { mutableStateOf("") }
        var prWeight by remember { mutableStateOf(weightText) }
        var prReps by remember { mutableStateOf(repsText) }
        var notes by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showAddDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        onLogPr(exercise, prWeight.toDouble(), prReps.toInt(), notes.ifBlank { null })
                        showAddDialog = false
                    },
                    enabled = exercise.isNotBlank() && prWeight.toDoubleOrNull() != null && (prReps.toIntOrNull() ?: 0) > 0,
                    colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary),
                    content = Slots.`lambda-8`
                )
            },
            dismissButton = { TextButton(onClick = { showAddDialog = false }, content = Slots.`lambda-9`) },
            title = Slots.`lambda-10`,
            text = {
                Column {
                    // Edits here change only the dialog's own copies, so the calculator fields
                    // above keep their text.
                    OutlinedTextField(exercise, { exercise = it }, Modifier.testTag("pr_exercise"), label = Slots.`lambda-11`, singleLine = true)
                    OutlinedTextField(prWeight, { prWeight = it }, Modifier.testTag("pr_weight"), label = Slots.`lambda-12`, keyboardOptions = number)
                    OutlinedTextField(prReps, { prReps = it }, Modifier.testTag("pr_reps"), label = Slots.`lambda-13`, keyboardOptions = number)
                    OutlinedTextField(notes, { notes = it }, Modifier, label = Slots.`lambda-14`)
                }
            }
        )
    }
}
