/*
 * Gathers the pieces both profile editors share: a form of Compose state strings seeded from a
 * stored profile, the avatar with its photo and badge controls, chip rows for the choice fields,
 * and the text fields. Data moves in one direction. rememberProfileForm builds a ProfileForm,
 * ProfileEditorFields writes each edit into it, and ProfileForm.save parses the numbers and hands
 * every value to a ProfileSaver, which profileSaver forwards to the view model. Photo and badge
 * skip the form: ProfilePhotoRow saves them through its callbacks at once, and save passes along
 * whatever photo path and preset id the profile already holds.
 */
package com.example.ui.components

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.local.UserProfileEntity
import com.example.ui.theme.GymYellowAccent
import com.example.ui.theme.TextSecondaryDark
import com.example.ui.viewmodel.GymFuelViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What both profile editors hand to saveUserProfile, in its parameter order. */
typealias ProfileSaver = (
    fullName: String, age: Int, gender: String, heightCm: Double, weightKg: Double, targetWeightKg: Double,
    fitnessGoal: String, activityLevel: String, experienceLevel: String, bioMotto: String,
    profilePhotoPath: String?, avatarPresetId: String, customApiKey: String
) -> Unit

/** The view model's saveUserProfile as a [ProfileSaver]; [syncNutritionGoals] says whether the goals are recomputed. */
internal fun GymFuelViewModel.profileSaver(syncNutritionGoals: Boolean): ProfileSaver =
    { fullName, age, gender, heightCm, weightKg, targetWeightKg, fitnessGoal, activityLevel, experienceLevel, bioMotto, photo, avatar, apiKey ->
        saveUserProfile(fullName, age, gender, heightCm, weightKg, targetWeightKg, fitnessGoal, activityLevel,
            experienceLevel, bioMotto, photo, avatar, apiKey, syncNutritionGoals)
    }

/** The badges a profile can wear without a photo; the id is stored as avatarPresetId. */
internal val avatarBadges = listOf("default" to "💪", "titan" to "🏋️", "beast" to "🦍", "fire" to "🔥", "bolt" to "⚡", "crown" to "👑")

// The words the goal sync and the diet planner match on (gender, "Hypertrophy" / "Cut" /
// "Strength", "Sedentary" .. "Athlete").
private val genders = listOf("Male", "Female", "Other")
/**
 * List order is chip order on screen; a stored value missing from its list is still shown, ahead
 * of these, by ProfileChoiceRow.
 */
private val fitnessGoals = listOf("Hypertrophy / Muscle Mass", "Fat Loss / Cut", "Strength / Power", "Maintenance")
private val activityLevels = listOf("Sedentary", "Lightly Active", "Moderately Active", "Very Active", "Athlete")
private val experienceLevels = listOf("Beginner", "Intermediate", "Advanced")

/** The editors' field text, seeded from a profile. */
internal class ProfileForm(profile: UserProfileEntity) {
    // Every field is snapshot state, so each keystroke written here recomposes the text field that
    // reads it.
    var fullName by mutableStateOf(profile.fullName)
    // Numbers are held as text so an empty or half-typed entry can sit in the field; nothing is
    // parsed until save, e.g. age 28 is shown as "28".
    var age by mutableStateOf(profile.age.toString())
    var gender by mutableStateOf(profile.gender)
    // Double.toString shows a whole value with a trailing ".0", e.g. 180.0 cm appears as "180.0".
    var heightCm by mutableStateOf(profile.heightCm.toString())
    var weightKg by mutableStateOf(profile.weightKg.toString())
    var targetWeightKg by mutableStateOf(profile.targetWeightKg.toString())
    var fitnessGoal by mutableStateOf(profile.fitnessGoal)
    var activityLevel by mutableStateOf(profile.activityLevel)
    var experienceLevel by mutableStateOf(profile.experienceLevel)
    var bioMotto by mutableStateOf(profile.bioMotto)
    // Passed to save exactly as typed; only the paste button in ProfileEditorFields trims it.
    var customApiKey by mutableStateOf(profile.customApiKey)

    /** A number that does not parse keeps the profile's value; photo and badge are saved as they are. */
    fun save(profile: UserProfileEntity, onSaveProfile: ProfileSaver) = onSaveProfile(
        fullName, age.toIntOrNull() ?: profile.age, gender, heightCm.toDoubleOrNull() ?: profile.heightCm,
        weightKg.toDoubleOrNull() ?: profile.weightKg, targetWeightKg.toDoubleOrNull() ?: profile.targetWeightKg,
        fitnessGoal, activityLevel, experienceLevel, bioMotto, profile.profilePhotoPath, profile.avatarPresetId, customApiKey
    )
}

/**
 * The form for [profile]. The photo and the badge save at once, so a new one arriving keeps what
 * is being typed; any other change to the stored profile reseeds the fields.
 */
@Composable
internal fun rememberProfileForm(profile: UserProfileEntity): ProfileForm =
    remember(profile.copy(profilePhotoPath = null, avatarPresetId = "", updatedAt = 0L)) { ProfileForm(profile) }

/** The photo, or the badge when there is none (or it can no longer be read). */
@Composable
internal fun ProfileAvatar(profile: UserProfileEntity, size: Int = 72) {
    // Read here, while composing, because the producer below runs in a coroutine and needs the
    // context to reach the content resolver.
    val context = LocalContext.current
    // Starts at null, so the badge shows until decoding ends; the producer reruns only when the
    // path changes, and a null path sets the bitmap back to null.
    val photo by produceState<ImageBitmap?>(null, profile.profilePhotoPath) {
        value = profile.profilePhotoPath?.let { path ->
            withContext(Dispatchers.IO) {
                // Reading on the IO dispatcher keeps file access off the main thread. runCatching
                // turns a failed open into null, as do a null stream and an image that cannot be
                // decoded, and use closes the stream once decoding finishes.
                runCatching { context.contentResolver.openInputStream(Uri.parse(path))?.use { BitmapFactory.decodeStream(it) } }
                    .getOrNull()?.asImageBitmap()
            }
        }
    }
    // Clip before background, so the tint fills only the circle; the default size of 72 gives a
    // 72.dp disc.
    Box(
        modifier = Modifier.size(size.dp).clip(CircleShape).background(GymYellowAccent.copy(alpha = 0.15f)).testTag("profile_avatar"),
        contentAlignment = Alignment.Center
    ) {
        // An unknown avatarPresetId falls back to the first badge, and the emoji is half the box
        // size, e.g. 72 gives 36.sp.
        photo?.let { Image(it, contentDescription = "Profile Photo", contentScale = ContentScale.Crop, modifier = Modifier.size(size.dp)) }
            ?: Text(avatarBadges.firstOrNull { it.first == profile.avatarPresetId }?.second ?: avatarBadges[0].second, fontSize = (size / 2).sp)
    }
}

/** Avatar, photo picker, badge menu and photo delete, each saved through its callback at once. */
@Composable
internal fun ProfilePhotoRow(
    profile: UserProfileEntity,
    onPhotoChange: (String?) -> Unit,
    onAvatarPreset: (String) -> Unit,
    pickPhotoContent: @Composable RowScope.() -> Unit,
    badgeContent: @Composable RowScope.() -> Unit,
    deletePhotoIcon: @Composable () -> Unit
) {
    // A cancelled pick delivers a null uri, which is ignored, so nothing is saved. Otherwise the
    // uri string is stored, and ProfileAvatar parses it back.
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) onPhotoChange(uri.toString())
    }
    // Only whether the menu is open; it is never saved and starts closed each time this row enters
    // composition.
    var showBadges by remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        ProfileAvatar(profile)
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            OutlinedButton(
                onClick = { pickPhoto.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                modifier = Modifier.testTag("pick_photo_button"),
                content = pickPhotoContent
            )
            // The Box wraps the button and the menu together, so the DropdownMenu opens anchored
            // to the badge button.
            Box {
                OutlinedButton(onClick = { showBadges = true }, modifier = Modifier.testTag("badge_button"), content = badgeContent)
                DropdownMenu(expanded = showBadges, onDismissRequest = { showBadges = false }) {
                    // Each row reads like "🏋️  Titan" for id "titan", is tagged "badge_titan", and
                    // closes the menu before saving the id.
                    avatarBadges.forEach { (id, badge) ->
                        DropdownMenuItem(
                            text = { Text("$badge  ${id.replaceFirstChar { it.uppercase() }}") },
                            onClick = { showBadges = false; onAvatarPreset(id) },
                            modifier = Modifier.testTag("badge_$id")
                        )
                    }
                }
            }
        }
        // Shown only while a photo is stored; passing null clears it, after which ProfileAvatar
        // falls back to the badge.
        if (profile.profilePhotoPath != null) {
            IconButton(onClick = { onPhotoChange(null) }, modifier = Modifier.testTag("delete_photo_button"), content = deletePhotoIcon)
        }
    }
}

/** One choice field as a scrolling row of chips; a stored value not offered is shown first. */
@Composable
private fun ProfileChoiceRow(label: String, options: List<String>, selected: String, onSelect: (String) -> Unit) {
    // Called inside the editor's column, so the label and the chip row stack as two separate
    // children.
    Text(label, color = TextSecondaryDark, fontSize = 12.sp)
    // The test tag comes from the label, e.g. "Fitness Goal" becomes "choice_fitness_goal". A
    // stored "Bulk" gives the chips ["Bulk", "Hypertrophy / Muscle Mass", …]; once another chip is
    // chosen, "Bulk" is no longer selected and drops out of the row.
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()).testTag("choice_" + label.lowercase().replace(' ', '_')),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        (if (selected in options) options else listOf(selected) + options).forEach { option ->
            FilterChip(selected = option == selected, onClick = { onSelect(option) }, label = { Text(option, fontSize = 12.sp) })
        }
    }
}

/**
 * The profile's fields. The label and icon slots are the calling editor's, so the same form wears
 * either editor's words.
 */
@Composable
internal fun ProfileEditorFields(
    form: ProfileForm,
    nameLabel: @Composable () -> Unit,
    nameIcon: @Composable () -> Unit,
    ageLabel: @Composable () -> Unit,
    heightLabel: @Composable () -> Unit,
    heightIcon: @Composable () -> Unit,
    weightLabel: @Composable () -> Unit,
    weightIcon: @Composable () -> Unit,
    goalWeightLabel: @Composable () -> Unit,
    goalWeightIcon: @Composable () -> Unit,
    bioLabel: @Composable () -> Unit,
    apiKeyLabel: @Composable () -> Unit,
    apiKeyPlaceholder: @Composable () -> Unit,
    pasteIcon: @Composable () -> Unit
) {
    // Captured during composition so the paste button's click handler can read the clipboard
    // later.
    val clipboard = LocalClipboardManager.current
    // The keyboard type only picks the on-screen keyboard; any text that still fails to parse
    // keeps the stored value in save.
    val number = KeyboardOptions(keyboardType = KeyboardType.Decimal)
    val full = Modifier.fillMaxWidth()
    OutlinedTextField(form.fullName, { form.fullName = it }, full.testTag("input_profile_name"), label = nameLabel, leadingIcon = nameIcon, singleLine = true)
    // With weights 1 and 1.4, height gets about 58% of the row's width after spacing, and age gets
    // the rest.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(form.age, { form.age = it }, Modifier.weight(1f).testTag("input_profile_age"), label = ageLabel, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
        OutlinedTextField(form.heightCm, { form.heightCm = it }, Modifier.weight(1.4f).testTag("input_profile_height"), label = heightLabel,
            leadingIcon = heightIcon, singleLine = true, keyboardOptions = number)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(form.weightKg, { form.weightKg = it }, Modifier.weight(1f).testTag("input_profile_weight"), label = weightLabel,
            leadingIcon = weightIcon, singleLine = true, keyboardOptions = number)
        OutlinedTextField(form.targetWeightKg, { form.targetWeightKg = it }, Modifier.weight(1f).testTag("input_profile_target_weight"),
            label = goalWeightLabel, leadingIcon = goalWeightIcon, singleLine = true, keyboardOptions = number)
    }
    // Chip rows write straight into the form; their labels also build the test tags, so renaming a
    // label changes its tag.
    ProfileChoiceRow("Gender", genders, form.gender) { form.gender = it }
    ProfileChoiceRow("Fitness Goal", fitnessGoals, form.fitnessGoal) { form.fitnessGoal = it }
    ProfileChoiceRow("Activity Level", activityLevels, form.activityLevel) { form.activityLevel = it }
    ProfileChoiceRow("Experience", experienceLevels, form.experienceLevel) { form.experienceLevel = it }
    // Not single-line, so the motto can wrap and grow up to three visible lines.
    OutlinedTextField(form.bioMotto, { form.bioMotto = it }, full.testTag("input_profile_bio"), label = bioLabel, maxLines = 3)
    // Paste replaces the whole key with the trimmed clipboard text; when the clipboard has no
    // text, getText is null and the field stays as it is.
    OutlinedTextField(
        form.customApiKey, { form.customApiKey = it }, full.testTag("input_profile_api_key"),
        label = apiKeyLabel, placeholder = apiKeyPlaceholder, singleLine = true,
        trailingIcon = { IconButton(onClick = { clipboard.getText()?.let { form.customApiKey = it.text.trim() } }, content = pasteIcon) }
    )
}
