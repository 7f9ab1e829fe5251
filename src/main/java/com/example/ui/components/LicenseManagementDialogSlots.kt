/*
 * Holds fixed button, title, body and icon content as composable lambda properties of a single
 * object, so each block is created once and callers reuse the same instance as slot content. None
 * of the lambdas reads or keeps state, so they can be invoked in any order and any number of
 * times. The ones with a RowScope receiver can only be called inside a row scope, such as a Row or
 * a Material3 button content slot. The others take no receiver.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.LinkOff
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.NeonCyan
import com.example.ui.theme.TextSecondaryDark

// Shared, stateless composable content used by the license management dialog
internal object LicenseManagementDialogSlots {

    // Close button glyph
    internal val `lambda$929468871`: @Composable () -> Unit = {
        Text(
            text = "\u2715",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Icon, a 6 dp spacer and the label are laid out side by side by the receiving row. Both icon
     * and label are tinted black so they match.
     */
    internal val `lambda$1866959230`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Key,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color.Black
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = "Enter / Activate License Key",
            color = Color.Black,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The icon tint and the text color use the same color literal, which keeps the pair matched.
     * The 16 dp icon sits beside a 12 sp label.
     */
    internal val `lambda$_711694340`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.LinkOff,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color(0xFFFF6B6B)
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = "Unbind This Device",
            color = Color(0xFFFF6B6B),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Uses a smaller 14 dp icon and a 4 dp gap than the two entries above. The icon and the label
     * both take the theme color GymOrangePrimary.
     */
    internal val `lambda$_1258078064`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.ShoppingCart,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = GymOrangePrimary
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = "Buy Access Key",
            color = GymOrangePrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Same 14 dp icon and 4 dp gap as the buy entry, with NeonCyan on both icon and label.
     */
    internal val `lambda$773771705`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.VerifiedUser,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = NeonCyan
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = "Customer Portal",
            color = NeonCyan,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Has a RowScope receiver even though it holds only text, so it fits slots typed RowScope.()
     * -> Unit. With no font size set, it uses the ambient text style.
     */
    internal val `lambda$_29730720`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            color = TextSecondaryDark
        )
    }

    /**
     * A plain composable with no receiver: a bold white title and no explicit size.
     */
    internal val `lambda$791593915`: @Composable () -> Unit = {
        Text(
            text = "Unbind Device?",
            color = Color.White,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * A line height of 18 sp over a 13 sp font adds spacing between the lines when this long
     * message wraps.
     */
    internal val `lambda$657011226`: @Composable () -> Unit = {
        Text(
            text = "Are you sure you want to unbind this device from your license? This will free up 1 device slot on your plan. You will need to enter your license key again to access premium features.",
            color = TextSecondaryDark,
            fontSize = 13.sp,
            lineHeight = 18.sp
        )
    }

    /**
     * Unlike every other icon here, this one sets contentDescription to "Copy", so accessibility
     * services announce it. The other icons pass null because their text labels already describe
     * them.
     */
    internal val `lambda$829819594`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = "Copy",
            modifier = Modifier.size(14.dp),
            tint = NeonCyan
        )
    }
}
