package com.example.ui.theme

// Other spellings the files import. Each names a colour of Color.kt; they live in this file because
// two getters whose names differ only in case clash on the JVM within one file.
val gymOrangePrimary = GymOrangePrimary
val neonCyan = NeonCyan
val textSecondaryDark = TextSecondaryDark
val textMutedDark = TextMutedDark
val textPrimaryDark = TextPrimaryDark
val gymCardDark = GymCardDark
val gymYellowAccent = GymYellowAccent
val proteinGreen = ProteinGreen
val waterCyan = WaterCyan
val MutedText = TextMutedDark
val gymTextGray = TextSecondaryDark
val GymDark = GymDarkBackground
