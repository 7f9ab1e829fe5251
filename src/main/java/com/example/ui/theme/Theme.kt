package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val GymFuelColorScheme = darkColorScheme(
    primary = GymOrangePrimary,
    onPrimary = Color.Black,
    secondary = NeonCyan,
    onSecondary = Color.Black,
    secondaryContainer = Color(0xFF3D2508),
    onSecondaryContainer = GymOrangePrimary,
    tertiary = ProteinGreen,
    onTertiary = Color.Black,
    background = GymDarkBackground,
    onBackground = TextPrimaryDark,
    surface = GymCardDark,
    onSurface = TextPrimaryDark,
    surfaceVariant = GymDarkSurfaceBorder,
    onSurfaceVariant = TextSecondaryDark,
    surfaceContainer = GymCardDark,
    surfaceContainerHigh = GymCardDark,
    surfaceContainerHighest = GymDarkSurfaceBorder,
    outline = GymDarkSurfaceBorder,
    error = Color(0xFFFF6B6B),
    onError = Color.Black
)

/**
 * Always the dark scheme: the screens draw their own dark surfaces and light text.
 */
@Composable
fun MyApplicationTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = GymFuelColorScheme, content = content)
}
