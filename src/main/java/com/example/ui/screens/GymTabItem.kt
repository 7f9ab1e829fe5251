/*
 * Bundles an index, a title and a vector icon into one value.
 */
package com.example.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data-class equality compares all three fields.
 */
data class GymTabItem(val index: Int, val title: String, val icon: ImageVector)
