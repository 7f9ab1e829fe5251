/*
 * Two overloads of AthleteProfileView split state from layout. The one taking the view model
 * collects the stored profile, wires its save, photo, avatar and key callbacks, and owns whether
 * the key guide dialog shows. The other draws the card from a profile and callbacks alone, keeping
 * edits in a remembered form that the save button hands, with the profile, to the saver. Labels,
 * icons and button contents come from AthleteProfileViewSingletons, aliased as Slots.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.local.UserProfileEntity
import com.example.ui.components.AthleteProfileViewSingletons as Slots
import com.example.ui.theme.GymCardDark
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.NeonCyan
import com.example.ui.theme.TextPrimaryDark
import com.example.ui.viewmodel.GymFuelViewModel

/**
 * The athlete profile editor on the view model: it stores the profile as typed, without touching
 * the goals (the profile hub's save is the one that recomputes them), and opens the key guide.
 */
@Composable
fun AthleteProfileView(viewModel: GymFuelViewModel, modifier: Modifier = Modifier) {
    // collectAsState recomposes here on each profile the view model publishes, and that value
    // flows into both the card and the key dialog.
    val profile by viewModel.userProfile.collectAsState()
    // Local UI state: true while the key guide is shown, set by the guide button and cleared by
    // the dialog's dismiss.
    var showKeyGuide by remember { mutableStateOf(false) }

    AthleteProfileView(
        profile = profile,
        onSaveProfile = viewModel.profileSaver(syncNutritionGoals = false),
        onPhotoChange = viewModel::updateProfilePhoto,
        onAvatarPreset = viewModel::updateAvatarPreset,
        onOpenKeyGuide = { showKeyGuide = true },
        modifier = modifier
    )
    // The dialog is composed only while the flag is set, and it starts from the key currently
    // stored in the profile.
    if (showKeyGuide) {
        GeminiApiKeyGuideDialog(
            currentKey = profile.customApiKey,
            onDismiss = { showKeyGuide = false },
            onSaveKey = viewModel::saveCustomApiKey,
            onTestKey = viewModel::testCustomApiKey
        )
    }
}

/** The profile as a card: photo or badge, the fields, the key guide and a save to local storage. */
@Composable
fun AthleteProfileView(
    profile: UserProfileEntity,
    onSaveProfile: ProfileSaver,
    onPhotoChange: (String?) -> Unit,
    onAvatarPreset: (String) -> Unit,
    onOpenKeyGuide: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Built from the current profile; the save button below passes it to form.save together with
    // the profile and onSaveProfile.
    val form = rememberProfileForm(profile)
    Card(
        modifier = modifier.fillMaxWidth().testTag("athlete_profile_view"),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GymCardDark)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(text = "Athlete Profile", color = TextPrimaryDark, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            // The photo and avatar callbacks go to this row directly rather than through the form
            // or the save button.
            ProfilePhotoRow(profile, onPhotoChange, onAvatarPreset, Slots.localPhotoLabel, Slots.avatarBadgeLabel, Slots.deletePhotoIcon)
            ProfileEditorFields(
                form, Slots.fullNameLabel, Slots.personIcon, Slots.ageLabel, Slots.heightLabel, Slots.straightenIcon,
                Slots.weightLabel, Slots.monitorWeightIcon, Slots.targetGoalWeightLabel, Slots.fitnessCenterIcon, Slots.lifterBioLabel,
                Slots.geminiApiKeyLabel, Slots.apiKeyPlaceholderText, Slots.pasteIcon
            )
            Button(
                onClick = onOpenKeyGuide,
                modifier = Modifier.testTag("key_guide_button"),
                colors = ButtonDefaults.buttonColors(containerColor = NeonCyan),
                content = Slots.getFreeKeyGuideButtonContent
            )
            Button(
                onClick = { form.save(profile, onSaveProfile) },
                modifier = Modifier.fillMaxWidth().height(50.dp).testTag("save_athlete_profile_button"),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = GymOrangePrimary),
                content = Slots.saveProfileButtonContent
            )
        }
    }
}
