/*
 * Carries one update check's result: availability, both versions, download link and optional
 * descriptive text, which default to empty.
 */
package com.example.data.remote

data class AppUpdateInfo(
    val isUpdateAvailable: Boolean,
    val latestVersion: String,
    val currentVersion: String,
    val appName: String,
    val downloadUrl: String,
    val features: String = "",
    val fileSize: String = "",
    val minRequirements: String = ""
)
