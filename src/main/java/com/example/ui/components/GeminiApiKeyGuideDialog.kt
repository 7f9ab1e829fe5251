/*
 * Guides the user to get a Gemini API key, with a button that opens the key page through an
 * external view intent and an editable key field with paste, test and save actions. The key text,
 * an in-progress flag and the last test outcome are local state. Testing hands the key and a
 * completion callback to the caller, which reports back a success flag and a message. Editing or
 * pasting clears the shown outcome so it does not linger on a changed key. Saving passes the
 * current text to the caller and then closes the dialog.
 */
package com.example.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.example.ui.theme.GymCardDark
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.NeonCyan
import com.example.ui.theme.ProteinGreen
import com.example.ui.theme.TextPrimaryDark
import com.example.ui.theme.TextSecondaryDark

/**
 * Shown in this order and numbered by position starting from 1.
 */
private val keySteps = listOf(
    "Open Google AI Studio with the button below and sign in with your Google account.",
    "Press \"Create API key\" and pick or create a project.",
    "Copy the key; it starts with AIzaSy.",
    "Paste it here, test it, then Save & Activate."
)

/**
 * How to get a free Gemini key, and the key's field: [onTestKey] reports whether Gemini accepts
 * it, [onSaveKey] stores it in the profile and closes the guide.
 */
@Composable
fun GeminiApiKeyGuideDialog(
    currentKey: String,
    onDismiss: () -> Unit,
    onSaveKey: (String) -> Unit,
    onTestKey: (String, (Boolean, String) -> Unit) -> Unit
) {
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // Seeded once from currentKey. Later changes to that parameter while the dialog is open do not
    // update the field.
    var key by remember { mutableStateOf(currentKey) }
    var isTesting by remember { mutableStateOf(false) }
    // The success flag and message from the last test. Null hides the result line.
    var testResult by remember { mutableStateOf<Pair<Boolean, String>?>(null) }

    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(20.dp), color = GymCardDark, modifier = Modifier.testTag("gemini_key_guide_dialog")) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "Free Gemini API Key",
                        color = TextPrimaryDark,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(onClick = onDismiss, content = closeIcon)
                }
                Text(
                    text = "Label scans, meal estimates, the coach and diet plans run on Google Gemini with your own free key.",
                    color = TextSecondaryDark,
                    fontSize = 13.sp
                )
                // forEachIndexed supplies the zero-based position, so the first step shows as
                // "1.".
                keySteps.forEachIndexed { i, step ->
                    Text(text = "${i + 1}. $step", color = TextPrimaryDark, fontSize = 13.sp)
                }
                // Fires an ACTION_VIEW intent for the key page, letting whichever installed app
                // handles web links open it.
                Button(
                    onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://aistudio.google.com/app/apikey"))) },
                    modifier = Modifier.fillMaxWidth().testTag("open_ai_studio_button"),
                    colors = ButtonDefaults.buttonColors(containerColor = NeonCyan),
                    content = openInNewButtonContent
                )
                // Any edit also clears testResult. The paste button copies clipboard text trimmed
                // of surrounding whitespace. When the clipboard holds no text, getText returns
                // null and nothing changes.
                OutlinedTextField(
                    value = key,
                    onValueChange = { key = it; testResult = null },
                    modifier = Modifier.fillMaxWidth().testTag("input_gemini_key"),
                    label = apiKeyTitle,
                    placeholder = pasteHint,
                    singleLine = true,
                    trailingIcon = {
                        IconButton(onClick = { clipboard.getText()?.let { key = it.text.trim(); testResult = null } }, content = pasteIcon)
                    }
                )
                // Destructures the pair. Success shows a check mark in ProteinGreen, and failure
                // shows a cross in a fixed error colour.
                testResult?.let { (ok, message) ->
                    Text(
                        text = (if (ok) "✅ " else "❌ ") + message,
                        color = if (ok) ProteinGreen else Color(0xFFFF5252),
                        fontSize = 13.sp,
                        modifier = Modifier.testTag("key_test_result")
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Sets isTesting before calling out, so the button is disabled and shows a
                    // spinner until the callback runs. If the caller never invokes the callback,
                    // the button stays disabled.
                    OutlinedButton(
                        onClick = {
                            isTesting = true
                            testResult = null
                            onTestKey(key) { ok, message ->
                                isTesting = false
                                // Builds the Pair read by the result line above, re-enabling the
                                // button in the same step.
                                testResult = ok to message
                            }
                        },
                        enabled = !isTesting,
                        modifier = Modifier.testTag("test_key_button")
                    ) {
                        // A small spinner takes the place of the label while a test is running.
                        if (isTesting) CircularProgressIndicator(modifier = Modifier.size(16.dp), color = NeonCyan, strokeWidth = 2.dp)
                        else Text("Test Key", color = NeonCyan, fontWeight = FontWeight.Bold)
                    }
                    // Saves whatever is in the field, whether or not a test has passed, then
                    // dismisses the dialog right away.
                    Button(
                        onClick = {
                            onSaveKey(key)
                            onDismiss()
                        },
                        modifier = Modifier.weight(1f).testTag("save_key_button"),
                        colors = ButtonDefaults.buttonColors(containerColor = GymOrangePrimary),
                        content = saveButtonContent
                    )
                }
            }
        }
    }
}
