/*
 * Checks a Gemini API key by sending a GET for the model list and turns the result into a Result.
 * A 2xx reply gives success text; an error reply or exception gives a failure whose message comes
 * from the service or fixed text.
 */
package com.example.data.remote

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Request
import org.json.JSONObject

suspend fun testApiKeyCheck(
    apiKey: String,
    service: GeminiNutritionService
): Result<String> {
    // Trimming accepts keys pasted with spaces or a newline; a key that is only whitespace fails
    // here, before any network call.
    val key = apiKey.trim()
    if (key.isBlank()) {
        return Result.failure(IllegalArgumentException("Please enter or paste your Gemini API key first."))
    }
    return try {
        // The gymfuel.gemini.url system property can override the host, and the key travels as a
        // query parameter.
        val verifyUrl = "${System.getProperty("gymfuel.gemini.url", "https://generativelanguage.googleapis.com")}/v1beta/models?key=$key"
        val request = Request.Builder()
            .url(verifyUrl)
            .get()
            .build()

        val response = service.fastTestClient.newCall(request).execute()
        val responseStr = response.body?.string() ?: ""

        if (response.isSuccessful) {
            Result.success("API key verified and connected successfully! (All AI features active)")
        } else {
            val errorMsg = try {
                val errOuter = JSONObject(responseStr)
                val errob = errOuter.optJSONObject("error")
                val fallback = "HTTP ${response.code}"
                // optString gives an empty string for an absent field, so the fallback applies
                // only when there is no "error" object.
                val msg = errob?.optString("message") ?: fallback
                val status = errob?.optString("status") ?: ""
                service.cleanGoogleErrorMessage(msg, response.code, status)
            } catch (e2: Exception) {
                service.cleanGoogleErrorMessage("HTTP ${response.code}", response.code)
            }
            Result.failure(Exception(errorMsg))
        }
    } catch (e: SocketTimeoutException) {
        Result.failure(Exception("Connection timed out. Please check your internet connection and try again."))
    } catch (e: UnknownHostException) {
        Result.failure(Exception("No internet connection or DNS error. Please verify your network."))
    } catch (e: Exception) {
        Result.failure(Exception(e.message ?: "Connection test failed"))
    }
}
