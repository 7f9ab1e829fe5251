/*
 * Shows the profile hub dialog in two layers. The outer overload collects the view model's profile
 * and update-check flows, turns its methods into callbacks, and keeps the key-guide dialog open or
 * closed. The inner overload draws the card and holds the edited text in a remembered ProfileForm.
 * Saving calls the form's save and only then dismisses the hub. Photo and badge changes go through
 * their own callbacks straight away instead.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.local.UserProfileEntity
import com.example.ui.components.ProfileHubDialogSlots as Slots
import com.example.ui.theme.GymCardDark
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.NeonCyan
import com.example.ui.theme.TextPrimaryDark
import com.example.ui.viewmodel.GymFuelViewModel

/**
 * The profile hub from the home screen's top bar: the view model's profile and update-check state,
 * its saves (the profile's goals recomputed), and the Gemini key guide it opens.
 */
@Composable
fun ProfileHubDialog(viewModel: GymFuelViewModel, onDismiss: () -> Unit) {
    // Each new profile recomposes the hub, and any change other than photo or badge reseeds the
    // form, dropping unsaved typing.
    val profile by viewModel.userProfile.collectAsState()
    val isCheckingUpdate by viewModel.isCheckingUpdate.collectAsState()
    // Kept outside the inner overload, so the guide is composed next to the hub and the hub stays
    // open beneath it.
    var showKeyGuide by remember { mutableStateOf(false) }

    // Saves from here recompute nutrition goals. Photo and badge go straight to the view model
    // instead of through the form.
    ProfileHubDialog(
        profile = profile,
        isCheckingUpdate = isCheckingUpdate,
        onDismiss = onDismiss,
        onSaveProfile = viewModel.profileSaver(syncNutritionGoals = true),
        onPhotoChange = viewModel::updateProfilePhoto,
        onAvatarPreset = viewModel::updateAvatarPreset,
        onManageLicense = viewModel::openLicenseManagementDialog,
        onCheckUpdates = { viewModel.checkForUpdates(true) },
        onOpenKeyGuide = { showKeyGuide = true }
    )
    if (showKeyGuide) {
        // Shows the stored key, not the hub's text field, so a key that is typed but not saved
        // does not reach the guide.
        GeminiApiKeyGuideDialog(
            currentKey = profile.customApiKey,
            onDismiss = { showKeyGuide = false },
            onSaveKey = viewModel::saveCustomApiKey,
            onTestKey = viewModel::testCustomApiKey
        )
    }
}

/**
 * The athlete's card: photo or badge, licence and update links, the profile's fields and the key
 * guide. Saving hands every field to [onSaveProfile] and closes the hub.
 */
@Composable
fun ProfileHubDialog(
    profile: UserProfileEntity,
    isCheckingUpdate: Boolean,
    onDismiss: () -> Unit,
    onSaveProfile: ProfileSaver,
    onPhotoChange: (String?) -> Unit,
    onAvatarPreset: (String) -> Unit,
    onManageLicense: () -> Unit,
    onCheckUpdates: () -> Unit,
    onOpenKeyGuide: () -> Unit
) {
    // Keyed by the profile inside rememberProfileForm, so the typed text survives recompositions
    // caused by other state, such as the update spinner.
    val form = rememberProfileForm(profile)
    // Turning off the platform width lets the surface's 0.94 fraction apply, giving 94% of the
    // window width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(
            modifier = Modifier.fillMaxWidth(0.94f).testTag("profile_hub_dialog"),
            shape = RoundedCornerShape(20.dp),
            color = GymCardDark
        ) {
            // Scroll comes before padding, so the 18.dp inset scrolls along with the content.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "Athlete Profile Hub",
                        color = TextPrimaryDark,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    // Closes without calling save; only photo and badge changes, already saved by
                    // their callbacks, are kept.
                    IconButton(onClick = onDismiss, content = Slots.closeIcon)
                }
                ProfilePhotoRow(profile, onPhotoChange, onAvatarPreset, Slots.pickPhotoButtonContent, Slots.badgeButtonContent, Slots.deletePhotoIcon)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = onManageLicense, modifier = Modifier.testTag("manage_license_button"), content = Slots.manageLicenseButtonContent)
                    // Disabled while a check runs, so it cannot be started twice; the spinner
                    // beside it shows for the same span.
                    TextButton(
                        onClick = onCheckUpdates,
                        enabled = !isCheckingUpdate,
                        modifier = Modifier.testTag("check_updates_button"),
                        content = Slots.checkUpdatesButtonContent
                    )
                    if (isCheckingUpdate) CircularProgressIndicator(modifier = Modifier.size(16.dp), color = NeonCyan, strokeWidth = 2.dp)
                }
                // Arguments are positional, so the slot order must match ProfileEditorFields'
                // parameters exactly.
                ProfileEditorFields(
                    form, Slots.nameLabel, Slots.nameLeadingIcon, Slots.ageLabel, Slots.heightLabel, Slots.heightLeadingIcon,
                    Slots.weightLabel, Slots.weightLeadingIcon, Slots.goalWeightLabel, Slots.goalWeightLeadingIcon, Slots.bioLabel,
                    Slots.apiKeyLabel, Slots.apiKeyPlaceholder, Slots.pasteIcon
                )
                Button(
                    onClick = onOpenKeyGuide,
                    modifier = Modifier.testTag("key_guide_button"),
                    colors = ButtonDefaults.buttonColors(containerColor = NeonCyan),
                    content = Slots.keyGuideButtonContent
                )
                // Save runs before dismissal, so the form is read while it is still composed; a
                // number that does not parse keeps the stored value.
                Button(
                    onClick = {
                        form.save(profile, onSaveProfile)
                        onDismiss()
                    },
                    modifier = Modifier.fillMaxWidth().height(50.dp).testTag("save_profile_button"),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = GymOrangePrimary),
                    content = Slots.saveButtonContent
                )
            }
        }
    }
}
