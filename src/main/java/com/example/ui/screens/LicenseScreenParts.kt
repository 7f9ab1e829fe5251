/*
 * Holds three stateless composables used by the licence screens: a card with the device id and
 * model, a full-width primary button with a loading state, and a row of two text buttons that open
 * licence web pages. Callers pass in every value and callback. The button's enabled state follows
 * only the isLoading flag it is given, and the links read their addresses from LicenseConfig when
 * tapped.
 */
package com.example.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.remote.LicenseConfig
import com.example.ui.theme.GymCardDark
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.TextPrimaryDark
import com.example.ui.theme.TextSecondaryDark

// The pieces the handshake and activation screens share.

/** The device's id and model, as the licence server sees them. */
@Composable
internal fun LicenseDeviceCard(deviceId: String, deviceDetails: String) {
    // Full width, so the card lines up with the full-width buttons around it.
    Surface(color = GymCardDark, shape = RoundedCornerShape(12.dp), modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(14.dp)) {
            Text(text = "Device ID", color = TextSecondaryDark, fontSize = 11.sp)
            // Monospace gives every character the same width, so a long id is easier to read back
            // or compare by eye.
            Text(text = deviceId, color = TextPrimaryDark, fontSize = 13.sp, fontFamily = FontFamily.Monospace)
            Spacer(Modifier.height(8.dp))
            Text(text = "Device", color = TextSecondaryDark, fontSize = 11.sp)
            Text(text = deviceDetails, color = TextPrimaryDark, fontSize = 13.sp)
        }
    }
}

/** The screen's main action: disabled, with a spinner in place of [text], while [isLoading]. */
@Composable
internal fun LicenseActionButton(text: String, tag: String, isLoading: Boolean, onClick: () -> Unit) {
    // Both the click handling and the tag come from the caller, so each screen gets its own test
    // tag for its main action.
    Button(
        onClick = onClick,
        enabled = !isLoading,
        colors = ButtonDefaults.buttonColors(containerColor = GymOrangePrimary, contentColor = Color.Black),
        shape = RoundedCornerShape(12.dp),
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .testTag(tag)
    ) {
        // The label is swapped out entirely rather than overlaid, so the button keeps its 50 dp
        // height and does not jump when loading starts or stops.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = GymOrangePrimary, strokeWidth = 2.dp)
        } else {
            Text(text = text, fontWeight = FontWeight.Bold)
        }
    }
}

/** Links to buying a key and to the customer portal, each with the screen's own label. */
@Composable
internal fun LicenseLinksRow(buyLabel: @Composable RowScope.() -> Unit, portalLabel: @Composable RowScope.() -> Unit) {
    // The context is read during composition and captured by both click lambdas.
    val context = LocalContext.current
    // The labels are passed in as RowScope content, so each screen supplies its own wording while
    // the targets stay fixed.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TextButton(
            onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(LicenseConfig.BUY_LICENSE_URL))) },
            content = buyLabel
        )
        TextButton(
            onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(LicenseConfig.CUSTOMER_PORTAL_URL))) },
            content = portalLabel
        )
    }
}
