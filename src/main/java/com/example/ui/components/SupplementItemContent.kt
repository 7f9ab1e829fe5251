/*
 * Renders one supplement log row of a lazy list as a card with a timing badge, the name, the
 * dosage with its logged time, a delete button and a round check toggle. The class holds the row
 * list and two callbacks, and the list calls invoke with an item index to build that row's card
 * from the entity's fields. Tapping the card or the check circle reports the entity with the
 * opposite of its isTaken flag. The delete button reports the entity alone, so the caller owns
 * every state change and supplies new items to recompose.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Science
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.local.SupplementLogEntity
import com.example.ui.theme.GymDark
import com.example.ui.theme.MutedText
import com.example.ui.theme.gymCardDark
import com.example.ui.theme.proteinGreen

/**
 * One instance serves every index of the list. The callbacks only report the tapped entity and the
 * requested state, and this class never changes items itself.
 */
class SupplementItemContent(
    private val items: List<SupplementLogEntity>,
    private val onToggleSupplement: (SupplementLogEntity, Boolean) -> Unit,
    private val onDeleteSupplement: (SupplementLogEntity) -> Unit
) {
    /**
     * Builds the card for items[index]. The index must lie in 0 until items.size or the lookup
     * throws IndexOutOfBoundsException, so the caller's item count has to match this list.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val supp = items[index]

        // Dimmed card background once the supplement is taken
        val cardBg = if (supp.isTaken) gymCardDark.copy(alpha = 0.6f) else gymCardDark

        // An untaken row gets a 0.dp transparent border, so only taken rows show the half-opaque
        // green outline, shaped to the card's 14.dp corners. The click lambda is remembered with
        // onToggleSupplement and supp as keys, so it is rebuilt when either changes and never
        // sends a stale flag. A tap on an untaken row sends (supp, true), and a tap on a taken row
        // sends (supp, false).
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    if (supp.isTaken) 1.dp else 0.dp,
                    if (supp.isTaken) proteinGreen.copy(alpha = 0.5f) else Color.Transparent,
                    RoundedCornerShape(14.dp)
                )
                .clickable(
                    onClick = remember(onToggleSupplement, supp) {
                        { onToggleSupplement(supp, !supp.isTaken) }
                    }
                ),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = cardBg)
        ) {
            // timingColor turns the timing text into one colour. It is used at full strength for
            // the badge text and at 12% alpha for the badge fill.
            val timeColor = timingColor(supp.timing)
            // Children run left to right: badge, details, delete, check. The details column has
            // weight 1f, so it absorbs the leftover width and a long name is cut with an ellipsis
            // rather than pushing both buttons off the card.
            Row(
                modifier = Modifier.padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Timing column badge icon
                Box(
                    modifier = Modifier
                        .size(52.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(timeColor.copy(alpha = 0.12f), RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // The lineHeight equals the 8.sp font size, so a timing label that wraps
                    // inside the 52.dp badge stacks its lines tightly.
                    Text(
                        text = supp.timing,
                        fontSize = 8.sp,
                        fontWeight = FontWeight.Black,
                        color = timeColor,
                        textAlign = TextAlign.Center,
                        lineHeight = 8.sp,
                        modifier = Modifier.padding(2.dp)
                    )
                }

                // Details column (Name, Dosage, Time)
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Text(
                        text = supp.name,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Black,
                        color = Color.White,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // The icon is decorative, so its contentDescription is null and only the
                        // dosage text is announced.
                        Icon(
                            imageVector = Icons.Default.Science,
                            contentDescription = null,
                            tint = MutedText,
                            modifier = Modifier.size(10.dp)
                        )
                        // The dosage is inserted as stored, for example dosage "5g" becomes "5g
                        // • " followed by the time logged as HH:mm.
                        Text(
                            text = "${supp.dosage} • ${formatTimeLogged(supp.timestamp)}",
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            color = MutedText
                        )
                    }
                }

                // Delete button
                IconButton(
                    onClick = { onDeleteSupplement(supp) },
                    modifier = Modifier.size(24.dp)
                ) {
                    // The button passes only the entity, and removing it from items is left to the
                    // caller.
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "Remove Entry",
                        tint = MutedText,
                        modifier = Modifier.size(14.dp)
                    )
                }

                // Checkbox icon row
                Surface(
                    modifier = Modifier
                        .size(26.dp)
                        .clip(CircleShape),
                    shape = CircleShape,
                    color = if (supp.isTaken) proteinGreen else MutedText.copy(alpha = 0.15f),
                    onClick = { onToggleSupplement(supp, !supp.isTaken) }
                ) {
                    // A taken row shows a filled check tinted GymDark on a proteinGreen circle. An
                    // untaken row shows a white outlined circle on a 15% muted fill. Tapping the
                    // Surface sends the same inverted flag as a card tap.
                    Icon(
                        imageVector = if (supp.isTaken) Icons.Default.CheckCircle else Icons.Outlined.Circle,
                        contentDescription = "Check toggle",
                        tint = if (supp.isTaken) GymDark else Color.White,
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxSize()
                    )
                }
            }
        }
    }
}
