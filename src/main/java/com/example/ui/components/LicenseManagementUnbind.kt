/*
 * Awaits the deactivation result, then clears both dialog flags and dismisses, with a toast
 * telling whether the server confirmed the unlink.
 */
package com.example.ui.components

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * Deactivates the license, closes the confirmation state and reports the result before dismissing.
 */
internal suspend fun unbindLicense(
    onDeactivateLicense: suspend () -> Boolean, 
    context: Context, 
    onDismiss: () -> Unit, 
    isUnbinding: MutableState<Boolean>, 
    showUnbindConfirmDialog: MutableState<Boolean>
) {
    // If this throws, the flags below are never reset.
    val success = onDeactivateLicense()
    isUnbinding.value = false
    showUnbindConfirmDialog.value = false
    // Both outcomes dismiss; only the toast message differs.
    if (success) {
        Toast.makeText(context, "Device unlinked successfully.", Toast.LENGTH_SHORT).show()
        onDismiss()
    } else {
        Toast.makeText(context, "Failed to reach server, unlinked locally.", Toast.LENGTH_SHORT).show()
        onDismiss()
    }
}
