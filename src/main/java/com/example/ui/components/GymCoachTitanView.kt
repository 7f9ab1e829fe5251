/*
 * Renders a card where the user asks a coach a question, typed or picked from suggestion chips,
 * then sees either a loading row or the returned advice. The caller owns the advice text and the
 * loading flag and receives questions through onAskCoach. This view keeps only the text typed into
 * the field. The chip content comes from GymCoachTitanViewItemContent, built with the suggestion
 * list, the callback and the same input state the text field uses. Loading takes precedence over
 * advice, and clearing the advice is left to the caller.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.TextSecondaryDark

// Suggestion chips; each names a topic the coach's local fallback answers.
private val coachSuggestions = listOf(
    "How do I break my bench press plateau?",
    "Build me a PPL split routine",
    "How should I take creatine?",
    "How much protein do I need?"
)

/**
 * Ask Coach Titan: a question field and suggestion chips (GymCoachTitanViewItemContent) go to
 * onAskCoach; the advice shows once loading ends, with a button to clear it.
 */
@Composable
fun GymCoachTitanView(
    advice: String?,
    isLoading: Boolean,
    onAskCoach: (String) -> Unit,
    onClearAdvice: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Kept as a MutableState object rather than a delegated var, so the same instance can be
    // shared with the chip content builder below.
    val userPromptInput = remember { mutableStateOf("") }
    // Keyed on onAskCoach, so a new callback instance rebuilds the content and the chips call the
    // current callback. A caller that passes a fresh lambda on every recomposition causes a
    // rebuild each time.
    val suggestionChip = remember(onAskCoach) { GymCoachTitanViewItemContent(coachSuggestions, onAskCoach, userPromptInput) }

    Card(
        modifier = modifier
            .fillMaxWidth()
            .testTag("coach_titan_card"),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(18.dp)) {
            Text(
                text = "Ask Coach Titan",
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Training, nutrition and supplement advice",
                color = TextSecondaryDark,
                fontSize = 10.sp
            )

            Spacer(Modifier.height(10.dp))
            // The item count and content types both derive from coachSuggestions. Each item
            // invokes the remembered content with the lazy item scope and its index.
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.testTag("coach_suggestions")) {
                items(
                    count = coachSuggestions.size,
                    contentType = ItemsContentTypeProvider(ItemsDefaultContentType.INSTANCE, coachSuggestions)
                ) { index -> suggestionChip(this, index) }
            }

            Spacer(Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The typed text stays after a question is sent, because nothing in this view
                // clears it.
                OutlinedTextField(
                    value = userPromptInput.value,
                    onValueChange = { userPromptInput.value = it },
                    placeholder = { Text("Ask about training, diet, recovery...", fontSize = 12.sp) },
                    modifier = Modifier
                        .weight(1f)
                        .testTag("coach_question_input")
                )
                // Enabled only when not loading and the text has a non-whitespace character; for
                // example, "   " keeps it disabled. The text is sent untrimmed.
                IconButton(
                    onClick = { onAskCoach(userPromptInput.value) },
                    enabled = !isLoading && userPromptInput.value.isNotBlank(),
                    modifier = Modifier.testTag("btn_ask_coach")
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Ask Coach Titan", tint = GymOrangePrimary)
                }
            }

            // Loading hides any existing advice, because advice is shown only in the branch where
            // isLoading is false.
            if (isLoading) {
                Spacer(Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.testTag("coach_loading")) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), color = GymOrangePrimary, strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text("Coach Titan is thinking...", color = TextSecondaryDark, fontSize = 12.sp)
                }
            } else if (advice != null) {
                Spacer(Modifier.height(12.dp))
                Text(
                    text = advice,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 13.sp,
                    modifier = Modifier.testTag("coach_advice")
                )
                // Only asks the caller to clear. The advice disappears once the caller passes null
                // back in.
                TextButton(onClick = onClearAdvice, modifier = Modifier.testTag("btn_clear_coach_advice")) {
                    Text("Clear advice", color = TextSecondaryDark, fontSize = 12.sp)
                }
            }
        }
    }
}
