/*
 * Builds a full-screen scanner dialog whose body is chosen on each recomposition from the caller's
 * inputs (isScanning, scanResult, customApiKey) and three pieces of local state: the camera
 * permission flag, the manual-entry flag and the chosen meal type. Photos from the camera or the
 * gallery leave through onImageCaptured, and isScanning and scanResult then choose between the
 * spinner, the not-food message and the edit form. FoodEntryState holds the form's text and
 * FoodEntryFields draws it. Numbers are parsed only when Log Food is pressed, so the fields can
 * hold any text while they are being edited.
 */
package com.example.ui.components

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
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
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.remote.NutritionScanResult
import com.example.ui.components.CameraNutritionScannerComposables as Slots
import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.textSecondaryDark

/**
 * The editable food fields shared by the scan result and a manual entry, kept as text while typed.
 */
internal class FoodEntryState(
    name: String = "",
    calories: String = "",
    protein: String = "",
    carbs: String = "",
    fat: String = "",
    servingSize: String = "1 serving"
) {
    /**
     * Each field is backed by its own snapshot state, so typing into one field recomposes only
     * what reads it. The constructor parameters only seed the first values, and later writes go to
     * these properties.
     */
    var name by mutableStateOf(name)
    var calories by mutableStateOf(calories)
    var protein by mutableStateOf(protein)
    var carbs by mutableStateOf(carbs)
    var fat by mutableStateOf(fat)
    var servingSize by mutableStateOf(servingSize)
}

/**
 * Emits six full-width fields straight into the caller's layout with no container of its own, so
 * they stack in the scanner's Column with its 8dp spacing. Each field writes its text back into
 * state on every change.
 */
@Composable
internal fun FoodEntryFields(state: FoodEntryState) {
    val number = KeyboardOptions(keyboardType = KeyboardType.Decimal)
    OutlinedTextField(state.name, { state.name = it }, Modifier.fillMaxWidth(), label = Slots.mealNameLabel, singleLine = true)
    OutlinedTextField(state.calories, { state.calories = it }, Modifier.fillMaxWidth(), label = Slots.caloriesLabel, singleLine = true, keyboardOptions = number)
    OutlinedTextField(state.protein, { state.protein = it }, Modifier.fillMaxWidth(), label = Slots.proteinLabel, singleLine = true, keyboardOptions = number)
    OutlinedTextField(state.carbs, { state.carbs = it }, Modifier.fillMaxWidth(), label = Slots.carbsLabel, singleLine = true, keyboardOptions = number)
    OutlinedTextField(state.fat, { state.fat = it }, Modifier.fillMaxWidth(), label = Slots.fatsLabel, singleLine = true, keyboardOptions = number)
    OutlinedTextField(state.servingSize, { state.servingSize = it }, Modifier.fillMaxWidth(), label = Slots.servingSizeLabel, singleLine = true)
}

/**
 * Full-screen label and meal scanner. A photo from the camera or the gallery goes to
 * onImageCaptured; the result (or a manual entry) is edited and logged to a meal. With no saved
 * Gemini key it offers the key form; scans then run on the local estimate.
 */
@Composable
fun CameraNutritionScanner(
    isScanning: Boolean,
    scanResult: NutritionScanResult?,
    customApiKey: String,
    onImageCaptured: (Bitmap) -> Unit,
    onLogFood: (name: String, calories: Int, protein: Double, carbs: Double, fat: Double, servingSize: String, mealType: String) -> Unit,
    onSaveApiKey: (String) -> Unit,
    onScanAgain: () -> Unit,
    onDismiss: () -> Unit
) {
    // The context is needed twice: for the one-off permission check and for the content resolver
    // that opens gallery images.
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // The permission is read only on first composition. After that it changes only through the
    // permission launcher's result, so granting access elsewhere while the dialog is open is not
    // picked up.
    var hasCameraPermission by remember {
        mutableStateOf(context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
    }
    // Lets the edit form show with no scan result. It is cleared again by Scan Again in that form.
    var manualEntry by remember { mutableStateOf(false) }
    var apiKeyInput by remember { mutableStateOf("") }
    // Remembered at the top rather than inside the form branch, so the chosen meal type survives
    // switching between the capture view and the edit form.
    var mealType by remember { mutableStateOf(mealTypes.first()) }
    // TakePicturePreview gives a bitmap, or null if the user backs out; a null result is dropped
    // without calling onImageCaptured.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let(onImageCaptured)
    }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        hasCameraPermission = granted
    }
    // A null Uri (picker cancelled), a stream that cannot be opened, or a decode that yields null
    // all stop the chain, so onImageCaptured only ever receives a decoded Bitmap. use closes the
    // stream once decoding ends.
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { context.contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }?.let(onImageCaptured)
    }

    // With usePlatformDefaultWidth off, the dialog is no longer held to the platform's width,
    // which lets the Surface below fill the whole screen.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The order of the branches matters. isScanning wins even while an older result is
                // still set, and the not-food case must come before the edit branch because that
                // branch's condition would also match a non-food result.
                when {
                    isScanning -> {
                        Row {
                            IconButton(onClick = onDismiss, content = Slots.closeScannerIcon)
                        }
                        CircularProgressIndicator(color = gymOrangePrimary, modifier = Modifier.align(Alignment.CenterHorizontally))
                    }
                    // For a result that is not food, foodName and notes are shown as a message,
                    // and the only way on is onScanAgain or closing the dialog.
                    scanResult != null && !scanResult.isFood -> {
                        Row {
                            IconButton(onClick = onDismiss, content = Slots.closeScannerIcon)
                        }
                        Text(scanResult.foodName, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
                        Text(scanResult.notes, color = textSecondaryDark, fontSize = 12.sp)
                        Button(
                            onClick = onScanAgain,
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary),
                            content = Slots.scanFoodAgainButton
                        )
                    }
                    // Reached either with a food result or, when scanResult is null, after Enter
                    // Manual was pressed.
                    scanResult != null || manualEntry -> {
                        // Keyed on scanResult, so a new result rebuilds the fields from it and
                        // drops any edits. For a manual entry the key stays null, so the blank
                        // state lasts across recompositions. Example: a result with calories 420
                        // seeds the field with "420".
                        val entry = remember(scanResult) {
                            scanResult?.let {
                                FoodEntryState(it.foodName, it.calories.toString(), it.proteinGrams.toString(), it.carbsGrams.toString(), it.fatGrams.toString(), it.servingSize)
                            } ?: FoodEntryState()
                        }
                        // In a manual entry the confidence text is empty, but it still takes the
                        // weighted width, so the close icon stays at the right edge.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                scanResult?.confidence ?: "",
                                modifier = Modifier.weight(1f),
                                color = gymOrangePrimary,
                                fontWeight = FontWeight.Bold
                            )
                            IconButton(onClick = onDismiss, content = Slots.closeIcon)
                        }
                        scanResult?.let { Text(it.notes, color = textSecondaryDark, fontSize = 12.sp) }
                        FoodEntryFields(entry)
                        MealTypeChips(selected = mealType, onSelect = { mealType = it })
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // manualEntry is reset first, because otherwise the edit branch's
                            // condition would still hold once scanResult is gone and the form
                            // would stay on screen instead of the capture view.
                            OutlinedButton(
                                onClick = {
                                    manualEntry = false
                                    onScanAgain()
                                },
                                modifier = Modifier.weight(1f),
                                content = Slots.scanAgainOutlinedButton
                            )
                            // Text that does not parse falls back to zero. Examples: calories
                            // "450" gives 450, "450 kcal" or "" gives 0, and protein "12.5" gives
                            // 12.5. The dialog is not closed here; name and servingSize are passed
                            // exactly as typed.
                            Button(
                                onClick = {
                                    onLogFood(
                                        entry.name, entry.calories.toIntOrNull() ?: 0, entry.protein.toDoubleOrNull() ?: 0.0,
                                        entry.carbs.toDoubleOrNull() ?: 0.0, entry.fat.toDoubleOrNull() ?: 0.0, entry.servingSize, mealType
                                    )
                                },
                                modifier = Modifier.weight(1f),
                                colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary)
                            ) {
                                Text("Log Food", color = Color.Black, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                    else -> {
                        // The weighted Spacer pushes the gallery button to the far right, opposite
                        // the close button.
                        Row {
                            IconButton(onClick = onDismiss, content = Slots.closeScannerIcon)
                            Spacer(modifier = Modifier.weight(1f))
                            IconButton(onClick = { galleryLauncher.launch("image/*") }, content = Slots.pickImageIcon)
                        }
                        // The key form appears only while the saved key is blank. Camera and
                        // gallery scanning are offered either way.
                        if (customApiKey.isBlank()) {
                            OutlinedTextField(
                                value = apiKeyInput,
                                onValueChange = { apiKeyInput = it },
                                modifier = Modifier.fillMaxWidth(),
                                label = Slots.geminiApiKeyLabel,
                                singleLine = true,
                                trailingIcon = {
                                    IconButton(
                                        onClick = { clipboard.getText()?.let { apiKeyInput = it.text } },
                                        content = Slots.pasteIcon
                                    )
                                }
                            )
                            // The typed text is passed on exactly as entered, with no trimming or
                            // blank check here.
                            Button(
                                onClick = { onSaveApiKey(apiKeyInput) },
                                colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary),
                                content = Slots.saveAndActivateButton
                            )
                        }
                        if (hasCameraPermission) {
                            // launch takes null because TakePicturePreview needs no input.
                            Button(
                                onClick = { cameraLauncher.launch(null) },
                                modifier = Modifier.size(84.dp).align(Alignment.CenterHorizontally),
                                shape = CircleShape,
                                colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary)
                            ) {
                                Icon(Icons.Default.CameraAlt, contentDescription = "Take photo", tint = Color.Black)
                            }
                        } else {
                            // The grant result comes back through permissionLauncher, which sets
                            // hasCameraPermission and so swaps this button for the camera button.
                            Button(
                                onClick = { permissionLauncher.launch(Manifest.permission.CAMERA) },
                                modifier = Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary),
                                content = Slots.grantCameraAccessButton
                            )
                        }
                        // Only sets the flag; the edit branch then opens with blank fields because
                        // scanResult is still null.
                        TextButton(
                            onClick = { manualEntry = true },
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            content = Slots.enterManualTextButton
                        )
                    }
                }
            }
        }
    }
}
