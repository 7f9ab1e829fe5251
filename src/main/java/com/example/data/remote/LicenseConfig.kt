package com.example.data.remote

/**
 * LicenseConfig: central configuration for the license server endpoints.
 */
object LicenseConfig {
    // Base URL of the license server
    val BASE_SERVER_URL: String
        get() = System.getProperty("gymfuel.license.url") ?: "https://license-host.example/apps_suite"
    
    const val APP_SLUG = ""

    const val APP_NAME = "GymFuel Titan: AI Fitness & Nutrition Tracker"

    val API_ENDPOINT: String
        get() = "${BASE_SERVER_URL.trimEnd('/')}/license.php"

    val CUSTOMER_PORTAL_URL: String
        get() = "${BASE_SERVER_URL.trimEnd('/')}/portal.php"

    val BUY_LICENSE_URL: String
        get() = "${BASE_SERVER_URL.trimEnd('/')}"
}
