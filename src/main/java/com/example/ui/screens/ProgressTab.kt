package com.example.ui.screens

import androidx.compose.runtime.Composable
import com.example.ui.viewmodel.GymFuelViewModel

@Composable
fun ProgressTab(viewModel: GymFuelViewModel) {
}
