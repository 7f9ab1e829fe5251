/*
 * Sends one generateContent request body to the Gemini REST endpoint, trying each model name from
 * getActiveModelList in turn until one gives a usable reply. A reply counts only when it is a 2xx
 * with a non-blank body, and that body text is returned unparsed as a success. Error responses are
 * turned into a message through cleanGoogleErrorMessage and network exceptions into a fixed
 * message, then the loop moves on. The failure returned at the end therefore carries only the last
 * model's error, while an invalid key or HTTP 403 ends the loop at once.
 */
package com.example.data.remote

import android.util.Log
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal suspend fun GeminiNutritionService.postGenerateContent(
    apiKey: String,
    jsonBody: JSONObject
): Result<String> {
    // The key is trimmed before both the blank check and its use in the URL query, so a pasted key
    // with surrounding spaces still works.
    val key = apiKey.trim()
    if (key.isBlank()) {
        return Result.failure(IllegalArgumentException("Gemini API key is blank."))
    }

    // Models to query, tried in list order
    val modelPathways = getActiveModelList(key)

    // This message is returned only when the model list is empty, because every pass through the
    // loop either returns or overwrites it.
    var lastErrorMessage = "Unable to connect to Google Gemini service."

    for (modelName in modelPathways) {
        try {
            // The base host can be replaced through the gymfuel.gemini.url system property; the
            // model name and key are appended to whichever base is used.
            val url = "${System.getProperty("gymfuel.gemini.url", "https://generativelanguage.googleapis.com")}/v1beta/models/$modelName:generateContent?key=$key"
            val request = Request.Builder()
                .url(url)
                .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
                .build()

            val response = okHttpClient.newCall(request).execute()
            // A missing body becomes an empty string. That fails the check below even on a 2xx,
            // and it also makes JSONObject throw, so the message falls back to the HTTP code.
            val bodyStr = response.body?.string() ?: ""

            if (response.isSuccessful && bodyStr.isNotBlank()) {
                Log.d("GeminiNutritionService", "Model $modelName responded successfully (HTTP ${response.code})")
                return Result.success(bodyStr)
            } else {
                // Parse Google's JSON error wrapper if present: {"error": {"message": "...", "status": "..."}}
                try {
                    val errJson = JSONObject(bodyStr)
                    val errorObj = errJson.optJSONObject("error")
                    val msg = errorObj?.optString("message") ?: "HTTP ${response.code}"
                    val status = errorObj?.optString("status") ?: ""
                    lastErrorMessage = cleanGoogleErrorMessage(msg, response.code, status)
                } catch (e: Exception) {
                    lastErrorMessage = cleanGoogleErrorMessage("HTTP ${response.code}", response.code)
                }
                Log.w("GeminiNutritionService", "Model $modelName returned ${response.code}: $lastErrorMessage")

                // Do NOT loop subsequent variants if API Key is entirely invalid
                if (lastErrorMessage.contains("API key not valid", ignoreCase = true) || 
                    lastErrorMessage.contains("API_KEY_INVALID", ignoreCase = true) || 
                    response.code == 403) {
                    return Result.failure(Exception(lastErrorMessage))
                }
            }
        } catch (e: SocketTimeoutException) {
            lastErrorMessage = "Connection timed out. Please check your internet connection."
        } catch (e: UnknownHostException) {
            lastErrorMessage = "No internet connection or DNS error. Please verify your network."
        } catch (e: Exception) {
            lastErrorMessage = e.message ?: "Network error"
            Log.w("GeminiNutritionService", "Error calling $modelName", e)
        }
    }

    return Result.failure(Exception(lastErrorMessage))
}
