package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// Surfaces, darkest first: window, cards, borders.
val GymDarkBackground = Color(0xFF0B0F14)
val GymCardDark = Color(0xFF161D27)
val GymDarkSurfaceBorder = Color(0xFF2A3444)

// Accents. Filled buttons in these carry black text.
val GymOrangePrimary = Color(0xFFFF8C1A)
val GymYellowAccent = Color(0xFFFFE03D)
val NeonCyan = Color(0xFF00E5FF)
val titanGold = Color(0xFFD4AF37)

// Macros and hydration, one hue each so they stay apart side by side.
val ProteinGreen = Color(0xFF4ADE80)
val carbsAmber = Color(0xFFFFB020)
val fatRose = Color(0xFFFB7185)
val WaterCyan = Color(0xFF38BDF8)
val WaterCyanDark = Color(0xFF0369A1)

// Text on the dark surfaces.
val TextPrimaryDark = Color(0xFFF1F5F9)
val TextSecondaryDark = Color(0xFFA3AEC0)
val TextMutedDark = Color(0xFF6B7789)
