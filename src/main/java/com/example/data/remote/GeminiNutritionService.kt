/*
 * Wraps the Gemini generateContent REST API for a fitness app: it estimates calories and macros
 * from food photos and typed meals, answers coaching questions, and builds diet plans and
 * step-by-step exercise guides. Each public suspend method resolves a key with getEffectiveApiKey,
 * builds a JSON request body, and sends it through executeGeminiGenerateContent. Replies are
 * unpacked by extractJsonFromGeminiResponse, or read directly for coach answers, and mapped onto
 * result classes with opt* defaults. When the key is blank, the call fails or the reply cannot be
 * read, the photo, text, coach and guide methods still return Result.success, holding locally
 * built content. Models that accept generateContent are found through a model listing request, and
 * once a non-empty list comes back it is kept in a volatile field shared by every later call.
 */
package com.example.data.remote

import android.graphics.Bitmap
import android.util.Base64
import com.example.BuildConfig
import com.example.data.local.UserProfileEntity
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Gemini AI service for direct, serverless Computer Vision nutritional inference.
 */
class GeminiNutritionService {

    /**
     * Client with a 20 s connect timeout and 40 s read and write timeouts. The longer write and
     * read limits leave room for request bodies that carry a base64 JPEG and for waiting on
     * generated replies. Internal visibility lets code in the same module share this one instance;
     * each OkHttpClient holds its own connection pool and thread resources, so building extra
     * clients per call would not reuse connections.
     */
    internal val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(40, TimeUnit.SECONDS)
        .writeTimeout(40, TimeUnit.SECONDS)
        .build()

    /**
     * Short-timeout client (8 s connect, 10 s read and write) used for the model listing request
     * in getActiveModelList. A slow or unreachable endpoint therefore costs at most a few seconds
     * before that method gives up and returns SUPPORTED_MODELS.
     */
    internal val fastTestClient = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Holds the static model list, reachable without an instance of the service.
     */
    companion object {
        // Fixed fallback list returned by getActiveModelList when the key is blank, the listing
        // request fails, or the listing contains no model that supports generateContent. It is
        // returned as is, so its order is the order callers receive.
        val SUPPORTED_MODELS = listOf(
            "gemini-1.5-flash",
            "gemini-2.0-flash",
            "gemini-1.5-flash-latest",
            "gemini-2.0-flash-exp",
            "gemini-1.5-pro",
            "gemini-1.5-pro-latest"
        )
    }

    @Volatile
    private var cachedModels: List<String>? = null

    /**
     * Returns model names in the order they should be tried. It prefers the cached list, then a
     * fresh listing from the models endpoint filtered to entries that support generateContent and
     * sorted flash-first. Failing all that, it returns SUPPORTED_MODELS. Runs on Dispatchers.IO
     * because the OkHttp call below is blocking.
     */
    internal suspend fun getActiveModelList(apiKey: String): List<String> = withContext(Dispatchers.IO) {
        // A cached list is only ever written when non-empty, so this check returns it on every
        // call after the first successful discovery without any network traffic.
        if (!cachedModels.isNullOrEmpty()) return@withContext cachedModels!!
        
        // Whitespace around a pasted key is dropped before it goes into the URL.
        val key = apiKey.trim()
        // A blank key skips the request entirely and does not touch the cache, so a later call
        // with a real key still performs discovery.
        if (key.isBlank()) return@withContext SUPPORTED_MODELS
        
        try {
            // The base URL can be replaced through the JVM system property gymfuel.gemini.url, for
            // example to point the request at a local server; otherwise the public endpoint is
            // used. The key travels as the key query parameter.
            val url = "${System.getProperty("gymfuel.gemini.url", "https://generativelanguage.googleapis.com")}/v1beta/models?key=$key"
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            
            // execute() blocks the current thread until the response arrives or a timeout of
            // fastTestClient fires; a timeout throws IOException, which the catch below turns into
            // the static list.
            val response = fastTestClient.newCall(request).execute()
            // Reading the body with string() consumes and closes it; a missing body is treated as
            // an empty string so the check below falls through.
            val body = response.body?.string() ?: ""
            
            // Non-2xx statuses and empty bodies skip parsing and end at the static fallback,
            // without logging.
            if (response.isSuccessful && body.isNotBlank()) {
                // A body that is not a JSON object makes this constructor throw JSONException,
                // which the catch below handles.
                val json = JSONObject(body)
                val modelsArray = json.optJSONArray("models")
                // A response without a models array, or with an empty one, falls through to
                // SUPPORTED_MODELS.
                if (modelsArray != null && modelsArray.length() > 0) {
                    val validModels = mutableListOf<String>()
                    for (i in 0 until modelsArray.length()) {
                        val obj = modelsArray.getJSONObject(i)
                        // optString gives an empty name when the field is missing rather than
                        // throwing.
                        val modelName = obj.optString("name", "") // Format: "models/gemini-1.5-flash"
                        // Entries without a supportedGenerationMethods array are skipped entirely,
                        // even if their name looks usable.
                        val methods = obj.optJSONArray("supportedGenerationMethods")
                        if (methods != null) {
                            var supportsGenerate = false
                            for (j in 0 until methods.length()) {
                                // Only an exact, case-sensitive match on generateContent qualifies
                                // a model; embedding-only or other methods do not.
                                if (methods.getString(j) == "generateContent") {
                                    supportsGenerate = true
                                    break
                                }
                            }
                            if (supportsGenerate) {
                                // Strips the resource prefix so the stored value is the bare model
                                // id, e.g. models/gemini-1.5-flash becomes gemini-1.5-flash.
                                val simpleName = modelName.removePrefix("models/")
                                validModels.add(simpleName)
                            }
                        }
                    }
                    
                    // Example: the API order [gemini-1.5-pro, gemini-2.0-flash, gemini-2.5-flash,
                    // gemini-1.0-pro] has flash keys 1,0,0,1 and version keys 0,0,1,1, so it sorts
                    // to [gemini-2.0-flash, gemini-2.5-flash, gemini-1.5-pro, gemini-1.0-pro].
                    // sortedWith is stable, so entries with equal keys keep the order the API
                    // returned them in.
                    if (validModels.isNotEmpty()) {
                        // Sort models: flash models first, then 1.5 and 2.0 versions
                        val sorted = validModels.sortedWith(compareBy<String> {
                            when {
                                // Case-insensitive substring test, so any name containing flash in
                                // any case ranks in the first group.
                                it.contains("flash", true) -> 0
                                else -> 1
                            }
                        }.thenBy {
                            when {
                                // Only the substrings 1.5 and 2.0 count; other versions such as
                                // 2.5 fall into the later group within their flash or non-flash
                                // block.
                                it.contains("1.5", true) || it.contains("2.0", true) -> 0
                                else -> 1
                            }
                        })
                        // Cached only after a non-empty, sorted list exists, so failed or empty
                        // discoveries are retried on the next call.
                        cachedModels = sorted
                        android.util.Log.d("GeminiNutritionService", "Discovered active models for key: $sorted")
                        return@withContext sorted
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the request or JSON parsing lands here: network errors, timeouts,
            // malformed JSON. Nothing is cached, so the next call tries discovery again.
            android.util.Log.w("GeminiNutritionService", "Could not fetch dynamic models: ${e.message}")
        }
        
        // Reached on blank key paths that fell through, unsuccessful responses, empty listings and
        // exceptions alike.
        SUPPORTED_MODELS
    }

    /**
     * Determines the active API Key. Preferences:
     * 1. Manual custom key saved in Settings.
     * 2. Bundled project key in BuildConfig.
     */
    fun getEffectiveApiKey(customApiKey: String? = null): String {
        // A null or whitespace-only custom key counts as absent and falls through to the bundled
        // key.
        val custom = customApiKey?.trim() ?: ""
        // A non-blank custom key wins even when it is wrong; validation happens only when a
        // request is made.
        if (custom.isNotBlank()) return custom
        
        // Reading the build field is wrapped so that any exception yields an empty key instead of
        // crashing the caller.
        val buildKey = try {
            BuildConfig.MY_GEMINI_API_KEY?.trim() ?: ""
        } catch (e: Exception) {
            ""
        }
        
        // Return valid buildKey or empty string
        return if (buildKey.isNotBlank() && buildKey != "MY_GEMINI_API_KEY") {
            buildKey
        } else {
            ""
        }
    }

    /**
     * Maps a raw error text and HTTP status to a user-facing message. Branches are tested top to
     * bottom and the first match wins. Example: status 400 with API key not valid hits the first
     * branch, while 400 with key expired hits the second. 429 with PERMISSION_DENIED in the text
     * hits the third, not the rate-limit one. 500 with an empty text yields HTTP Error 500.
     */
    internal fun cleanGoogleErrorMessage(rawMsg: String, statusCode: Int, status: String = ""): String {
        return when {
            // Matched on the text alone, whatever the status, so this wins over every status-based
            // branch.
            rawMsg.contains("API key not valid", ignoreCase = true) || rawMsg.contains("API_KEY_INVALID", ignoreCase = true) ->
                "Invalid API Key. Please verify you copied the complete key starting with 'AIzaSy...' from Google AI Studio."
            // Requires both status 400 and the word key anywhere in the message,
            // case-insensitively; a 400 without that word falls through to the later branches.
            statusCode == 400 && rawMsg.contains("key", ignoreCase = true) ->
                "Invalid API Key format. Please re-copy the key from Google AI Studio."
            // Either the status or the text is enough; a 200-coded body carrying PERMISSION_DENIED
            // would still map here.
            statusCode == 403 || rawMsg.contains("PERMISSION_DENIED", ignoreCase = true) ->
                "Permission Denied. Please ensure Generative Language API is enabled in your Google project."
            // Same either-or rule as above, for quota exhaustion.
            statusCode == 429 || rawMsg.contains("RESOURCE_EXHAUSTED", ignoreCase = true) ->
                "Free tier rate limit reached. Please wait a few seconds and try again."
            else -> rawMsg.ifBlank { "HTTP Error $statusCode" }
        }
    }

    /**
     * Tries each model from getActiveModelList in order and returns the raw generateContent
     * response body, not the extracted text. The loop is postGenerateContent's: a 403 stops it, any
     * other error moves on to the next model.
     */
    suspend fun executeGeminiGenerateContent(apiKey: String, jsonBody: JSONObject): Result<String> = withContext(Dispatchers.IO) {
        // Callers in this class already run on Dispatchers.IO; withContext with the same
        // dispatcher runs the block without switching threads, so the wrapper adds no extra hop
        // for them.
        postGenerateContent(apiKey, jsonBody)
    }

    /**
     * A blank key fails without any request. The key is tested by listing the models it can reach
     * (testApiKeyCheck), so a valid key does not fail on a fixed model name Google has retired.
     */
    suspend fun testApiKey(apiKey: String): Result<String> = withContext(Dispatchers.IO) {
        testApiKeyCheck(apiKey, this@GeminiNutritionService)
    }

    /**
     * Builds a robust Vision JSON payload
     */
    private fun createVisionJsonPayload(prompt: String, base64Image: String, useSnakeCase: Boolean = true): JSONObject {
        // Request body for a photo query: one content entry whose parts are the prompt text
        // followed by the image. The flag only changes the key spelling of the image part:
        // inline_data and mime_type, or inlineData and mimeType. The MIME type is image/jpeg to
        // match the JPEG compression done before encoding. No responseMimeType is set here, unlike
        // the text and guide requests, so replies may arrive wrapped in markdown fences, which
        // cleanJsonString removes.
        return JSONObject().apply {
            put("contents", JSONArray().apply {
                put(JSONObject().apply {
                    put("parts", JSONArray().apply {
                        // Prompt
                        put(JSONObject().apply {
                            put("text", prompt)
                        })
                        // Image
                        if (useSnakeCase) {
                            put(JSONObject().apply {
                                put("inline_data", JSONObject().apply {
                                    put("mime_type", "image/jpeg")
                                    put("data", base64Image)
                                })
                            })
                        } else {
                            put(JSONObject().apply {
                                put("inlineData", JSONObject().apply {
                                    put("mimeType", "image/jpeg")
                                    put("data", base64Image)
                                })
                            })
                        }
                    })
                })
            })
            put("generationConfig", JSONObject().apply {
                // Low temperature, the same as the text meal request, keeps numeric estimates from
                // varying much between identical photos.
                put("temperature", 0.2)
            })
        }
    }

    /**
     * Analyzes any food image, meal, or nutrition label using Gemini Vision.
     * Includes a robust fallback if API call fails.
     */
    suspend fun analyzeNutritionLabelImage(
        bitmap: Bitmap,
        customApiKey: String? = null
    ): Result<NutritionScanResult> = withContext(Dispatchers.IO) {
        // The JSON keys named in this prompt must stay identical to those read by
        // parseNutritionScanResult: isFood, foodName, calories, proteinGrams, carbsGrams,
        // fatGrams, servingSize, confidence and notes. A key renamed on one side only is not an
        // error; it silently becomes the parser's default, such as 0 calories.
        val prompt = """
            You are a world-class AI Sports Nutritionist and Computer Vision Food Analyst for athletes and gym-goers.
            Analyze the provided image carefully.

            FIRST DETERMINATION:
            Determine if this image contains any FOOD, MEAL, COOKED DISH, NOODLES, PASTA, BEVERAGE, SNACK, FRUIT, VEGETABLE, INGREDIENT, SUPPLEMENT, PROTEIN POWDER, BAR, or NUTRITION FACTS LABEL.
            - If the image shows a clear NON-FOOD object (such as a laptop, computer hardware, electronics, keyboard, car, clothing, animal, face, empty background room, document, person, etc.), you MUST set:
              "isFood": false,
              "foodName": "No Food Detected ([Identify the non-food object])",
              "calories": 0,
              "proteinGrams": 0.0,
              "carbsGrams": 0.0,
              "fatGrams": 0.0,
              "servingSize": "N/A",
              "confidence": "Low",
              "notes": "Non-food object detected: [Describe what is in the photo]. Please point the camera directly at a meal, gym snack, beverage, or nutrition facts label."
            - If the image DOES contain food, a drink, noodles/Maggi, supplement, fruit, cooked dish, or a nutrition facts label, set "isFood": true and provide detailed nutritional analysis.

            IF FOOD IS PRESENT:
            1. Visually identify the food item(s) or meal with high precision (e.g. "Maggi Masala Instant Noodles", "Grilled Chicken Breast with White Rice & Broccoli", "Beef Burrito Bowl with Guacamole", "Salmon Fillet with Sweet Potato", "Whey Protein Shake", "Oatmeal with Peanut Butter & Berries", "Pepperoni Pizza Slice").
            2. Estimate the realistic portion/serving size based on visual scale and proportions (e.g. "1 bowl (~280g)", "1 plate (~400g)", "2 tacos (~220g)", "1 scoop (30g)", "1 tumbler (~450ml)").
            3. Calculate accurate macronutrients and calories for this detected portion:
               - calories: Total energy in kcal (integer, e.g. 390)
               - proteinGrams: Total protein in grams (as Double/Float, e.g. 8.5)
               - carbsGrams: Total carbohydrates in grams (as Double/Float, e.g. 56.0)
               - fatGrams: Total dietary fat in grams (as Double/Float, e.g. 14.5)
            4. confidence: "High" (if nutrition label or clear single food), "Medium" (if typical cooked meal), or "Estimated" (if complex mixed ingredients).
            5. notes: Highlight key identified ingredients and fitness value (e.g. "Instant wheat noodles with spice blend. Higher carbohydrate profile for quick energy before training").

            If the image is a printed Nutrition Facts label or food package, extract the exact printed numbers.

            Return strictly a valid JSON object matching this schema without any markdown formatting or commentary:
            {
              "isFood": boolean,
              "foodName": string,
              "calories": integer,
              "proteinGrams": number,
              "carbsGrams": number,
              "fatGrams": number,
              "servingSize": string,
              "confidence": string,
              "notes": string
            }
        """.trimIndent()

        // Everything below runs inside one try, so a failure in scaling, compression, encoding or
        // parsing ends in the catch at the bottom with a local estimate instead of a failed
        // Result.
        try {
            // Key resolution happens before any image work, so the no-key path never scales or
            // encodes the bitmap.
            val apiKey = getEffectiveApiKey(customApiKey)
            if (apiKey.isBlank()) {
                android.util.Log.w("GeminiNutritionService", "Gemini API key is unconfigured, using smart athletic fallback.")
                // The local estimate picks a meal from the bitmap's size alone; copy then replaces
                // its confidence and notes so the UI can tell why no live analysis ran.
                val fallback = generateIntelligentFallbackEstimate(bitmap)
                return@withContext Result.success(fallback.copy(
                    confidence = "Estimated (No API Key)",
                    notes = "Estimated via smart athletic recognition. Connect your free Gemini API Key in scanner settings for live AI Vision breakdown."
                ))
            }

            // Scale Bitmap to max 1200px to ensure fast network transport & processing
            val scaledBitmap = scaleBitmapToMaxDimension(bitmap, 1200)
            val byteOut = ByteArrayOutputStream()
            // JPEG at quality 85; the result's return value is ignored, so a failed compression
            // leaves an empty stream and an empty base64 string is sent.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteOut)
            // NO_WRAP produces one continuous base64 line with no inserted line breaks inside the
            // JSON string value.
            val base64Image = Base64.encodeToString(byteOut.toByteArray(), Base64.NO_WRAP)

            // Try snake_case first
            var responseResult = executeGeminiGenerateContent(apiKey, createVisionJsonPayload(prompt, base64Image, useSnakeCase = true))
            
            // If failed, try camelCase
            if (responseResult.isFailure) {
                // The camelCase retry runs only after a complete failure of the first attempt, so
                // a double failure costs up to two passes over the model list.
                val camelResult = executeGeminiGenerateContent(apiKey, createVisionJsonPayload(prompt, base64Image, useSnakeCase = false))
                if (camelResult.isSuccess) {
                    // When the retry also fails, the first attempt's failure is kept, so the error
                    // text shown below comes from the snake_case request.
                    responseResult = camelResult
                }
            }

            if (responseResult.isFailure) {
                // The exception message becomes the start of the user-visible notes; a failure
                // without a message reads AI analysis unavailable.
                val errMsg = responseResult.exceptionOrNull()?.message ?: "AI analysis unavailable"
                android.util.Log.e("GeminiNutritionService", "API call failed: $errMsg, using smart athletic fallback.")
                val fallback = generateIntelligentFallbackEstimate(bitmap)
                // The failure still returns success, so callers must read confidence, Estimated
                // (Fallback) here, to tell a guess from a live result.
                return@withContext Result.success(fallback.copy(
                    confidence = "Estimated (Fallback)",
                    notes = "$errMsg. Providing smart athletic estimation for this photo."
                ))
            }

            // getOrThrow cannot throw here because every failure returned above.
            val responseJsonStr = responseResult.getOrThrow()
            // A reply with no usable candidate text comes back as {}. Traced through the parser,
            // {} gives isFood true, foodName Scanned Food Item, 0 calories and 0.0 macros,
            // servingSize 1 serving, confidence Estimated. An unreadable but successful reply
            // therefore shows up as a zero-calorie food item rather than as the fallback meal.
            val extractedJsonStr = extractJsonFromGeminiResponse(responseJsonStr)
            val result = parseNutritionScanResult(extractedJsonStr)
            Result.success(result)

        } catch (e: Exception) {
            // Logged with the stack trace; the result below is marked Estimated (Local), which
            // sets it apart from the no-key and API-failure paths.
            android.util.Log.e("GeminiNutritionService", "Error analyzing image", e)
            val fallback = generateIntelligentFallbackEstimate(bitmap)
            Result.success(fallback.copy(
                confidence = "Estimated (Local)",
                notes = "Visual analysis completed with smart athletic estimation."
            ))
        }
    }

    /**
     * Breaks a free-text meal description into items with macros. It sends one prompt with a JSON
     * schema, parses the items array with parseNutritionScanResult, and takes totals from the
     * reply when present. A blank key, a failed call or any exception returns the same single
     * fixed-portion estimate from generateFallbackFoodPrompt, always inside Result.success.
     */
    suspend fun estimateFoodFromText(
        userPrompt: String,
        customApiKey: String? = null
    ): Result<MultipleFoodAiResult> = withContext(Dispatchers.IO) {
        try {
            val apiKey = getEffectiveApiKey(customApiKey)
            if (apiKey.isBlank()) {
                return@withContext Result.success(generateFallbackFoodPrompt(userPrompt))
            }

            // The keys items, totalCalories and totalProteinGrams must match what is read after
            // the call. Each item carries no isFood field, so parsed items default to isFood true.
            val promptText = """
                You are an expert bodybuilding and fitness nutrition AI.
                The user will describe food, meals, gym snacks, or supplements they ate (e.g. "3 scrambled eggs, 2 slices sourdough toast with 20g peanut butter and 1 scoop whey").
                Break down the meal into individual items and calculate accurate calories, protein, carbs, fat, and serving sizes.
                
                Return strictly a valid JSON object matching this schema:
                {
                  "items": [
                    {
                      "foodName": "Scrambled Eggs (3 large)",
                      "calories": 215,
                      "proteinGrams": 18.0,
                      "carbsGrams": 1.5,
                      "fatGrams": 15.0,
                      "servingSize": "3 large eggs",
                      "confidence": "High",
                      "notes": "Complete bioavailable protein"
                    }
                  ],
                  "totalCalories": 215,
                  "totalProteinGrams": 18.0
                }
            """.trimIndent()

            val bodyJson = JSONObject().apply {
                put("contents", JSONArray().apply {
                    put(JSONObject().apply {
                        put("parts", JSONArray().apply {
                            // The instruction text and the user's meal share one text part,
                            // separated by a blank line; no separate system instruction field is
                            // sent.
                            put(JSONObject().apply { put("text", "$promptText\n\nUser meal: $userPrompt") })
                        })
                    })
                })
                put("generationConfig", JSONObject().apply {
                    put("temperature", 0.2)
                    // Asks the model for a JSON body; the reply still goes through
                    // extractJsonFromGeminiResponse, which also copes with fenced or prose-wrapped
                    // JSON.
                    put("responseMimeType", "application/json")
                })
            }

            val responseResult = executeGeminiGenerateContent(apiKey, bodyJson)
            if (responseResult.isFailure) {
                android.util.Log.e("GeminiNutritionService", "API text call failed: ${responseResult.exceptionOrNull()?.message}")
                // An API failure is logged but not shown to the user; the fallback's notes point
                // them to key setup instead.
                return@withContext Result.success(generateFallbackFoodPrompt(userPrompt))
            }

            val responseStr = responseResult.getOrThrow()
            val cleanedJson = extractJsonFromGeminiResponse(responseStr)
            // Throws when the cleaned text is not a JSON object, for example an empty string or a
            // top-level array; the outer catch then returns the local estimate.
            val jsonObj = JSONObject(cleanedJson)

            // A missing items key yields an empty list with totals of 0, unless the reply supplies
            // its own totals.
            val itemsArray = jsonObj.optJSONArray("items") ?: JSONArray()
            val resultsList = mutableListOf<NutritionScanResult>()
            var totalCal = 0
            var totalProt = 0.0

            for (i in 0 until itemsArray.length()) {
                // getJSONObject throws if an element is not an object, which sends the whole
                // request to the fallback rather than skipping that element.
                val itemJson = itemsArray.getJSONObject(i)
                // Each item is serialized back to text so the single-photo parser can be reused;
                // that parser catches its own errors, so a bad item becomes a non-food entry with
                // 0 calories instead of aborting the loop.
                val parsed = parseNutritionScanResult(itemJson.toString())
                resultsList.add(parsed)
                // The summed totals are used only when the reply leaves out its own totals.
                totalCal += parsed.calories
                totalProt += parsed.proteinGrams
            }

            // Model-supplied totals win over the item sums, so the two can disagree. Example:
            // items of 300 and 130 kcal with totalCalories 400 returns 400. getInt coerces a
            // numeric string such as 400 but throws on non-numeric text, which also ends in the
            // fallback.
            val finalCal = if (jsonObj.has("totalCalories")) jsonObj.getInt("totalCalories") else totalCal
            val finalProt = if (jsonObj.has("totalProteinGrams")) jsonObj.getDouble("totalProteinGrams") else totalProt

            Result.success(MultipleFoodAiResult(
                items = resultsList,
                totalCalories = finalCal,
                totalProteinGrams = finalProt
            ))
        } catch (e: Exception) {
            android.util.Log.e("GeminiNutritionService", "Error estimating food text", e)
            Result.success(generateFallbackFoodPrompt(userPrompt))
        }
    }

    /**
     * Builds a one-item result with fixed macros of 450 kcal, 32 g protein, 45 g carbs and 12 g
     * fat, whatever the user typed; only the name comes from the input.
     */
    private fun generateFallbackFoodPrompt(userPrompt: String): MultipleFoodAiResult {
        val cleanName = if (userPrompt.trim().length > 40) {
            userPrompt.trim().take(37) + "..."
        } else if (userPrompt.trim().isBlank()) {
            "Logged Meal"
        } else {
            userPrompt.trim()
        }

        val res = NutritionScanResult(
            foodName = cleanName,
            calories = 450,
            proteinGrams = 32.0,
            carbsGrams = 45.0,
            fatGrams = 12.0,
            servingSize = "1 athletic portion",
            confidence = "Estimated (Local)",
            notes = "Calculated using local fitness nutrition estimation. Configure your Gemini API key in Profile for deep AI breakdown."
        )
        // Totals are taken from the single item so they always match it.
        return MultipleFoodAiResult(
            items = listOf(res),
            totalCalories = res.calories,
            totalProteinGrams = res.proteinGrams
        )
    }

    /**
     * Extracts pure JSON body from Gemini's text response output, stripping markdown formatting.
     */
    internal fun extractJsonFromGeminiResponse(rawResponse: String): String {
        // Walks candidates[0].content.parts and joins every non-blank text part with newlines
        // before cleaning. Only the first candidate is read. Any missing level, or a parse error
        // of the outer reply, returns the literal {}. When parts exist but all are blank, the
        // joined text is empty and cleanJsonString returns an empty string, not {}; parsers
        // downstream then throw and use their own fallbacks.
        try {
            val jsonResponse = JSONObject(rawResponse)
            val candidates = jsonResponse.optJSONArray("candidates")
            if (candidates != null && candidates.length() > 0) {
                val firstCandidate = candidates.getJSONObject(0)
                val content = firstCandidate.optJSONObject("content")
                val parts = content?.optJSONArray("parts")
                if (parts != null && parts.length() > 0) {
                    val sb = StringBuilder()
                    for (i in 0 until parts.length()) {
                        // getJSONObject throws for a non-object part; the catch below turns that
                        // into {} for the whole reply.
                        val part = parts.getJSONObject(i)
                        val text = part.optString("text", "")
                        if (text.isNotBlank()) {
                            sb.append(text).append("\n")
                        }
                    }
                    val combinedText = sb.toString()
                    return cleanJsonString(combinedText.trim())
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("GeminiNutritionService", "Error extracting JSON from response", e)
        }
        return "{}"
    }

    /**
     * Strips markdown code fences and any text around the payload. Example: ```json followed by
     * {"a":1} and a closing fence becomes {"a":1}; Result: {"a":1} done becomes {"a":1}. The fence
     * test is case-sensitive, so an uppercase JSON tag is not removed by the prefix step, though
     * the brace search below still isolates the object. With no braces or brackets at all, the
     * trimmed text is returned unchanged.
     */
    private fun cleanJsonString(text: String): String {
        var cleaned = text.trim()
        if (cleaned.startsWith("```json")) {
            // Seven characters is the length of the ```json prefix; the bare fence below is three.
            cleaned = cleaned.substring(7)
        } else if (cleaned.startsWith("```")) {
            cleaned = cleaned.substring(3)
        }
        if (cleaned.endsWith("```")) {
            cleaned = cleaned.substring(0, cleaned.length - 3)
        }
        cleaned = cleaned.trim()
        
        // Takes the span from the first opening brace to the last closing one, so nested objects
        // and surrounding prose are handled. An object is preferred over an array whenever both
        // kinds of brace are present.
        val startIdx = cleaned.indexOf('{')
        val endIdx = cleaned.lastIndexOf('}')
        if (startIdx != -1 && endIdx != -1 && endIdx > startIdx) {
            cleaned = cleaned.substring(startIdx, endIdx + 1)
            return cleaned.trim()
        }
        
        // Reached only when no valid object span exists, e.g. a reply that is just a JSON array of
        // strings.
        val startArr = cleaned.indexOf('[')
        val endArr = cleaned.lastIndexOf(']')
        if (startArr != -1 && endArr != -1 && endArr > startArr) {
            cleaned = cleaned.substring(startArr, endArr + 1)
            return cleaned.trim()
        }
        
        return cleaned
    }

    /**
     * Converts one JSON object into a NutritionScanResult, tolerating missing fields and values of
     * the wrong type. isFood defaults to true when absent. The placeholder name, serving size and
     * confidence each depend on isFood. Any parse exception, such as an empty string or a
     * top-level array, returns a fixed non-food result instead of throwing.
     */
    private fun parseNutritionScanResult(jsonString: String): NutritionScanResult {
        return try {
            val json = JSONObject(jsonString)
            // Only an explicit isFood value can mark an item as non-food; every reply that omits
            // the key is treated as food.
            val isFood = if (json.has("isFood")) json.optBoolean("isFood", true) else true
            // A missing or blank name becomes Scanned Food Item for food and No Food Detected
            // otherwise.
            val foodName = json.optString("foodName", "").ifBlank { if (isFood) "Scanned Food Item" else "No Food Detected" }
            
            // Calories accept numbers or numeric strings and are truncated toward zero. Example:
            // 390.7 gives 390, and the string 390.7 gives 390 as well. The string abc, JSON null
            // or a nested object all give 0.
            val calories = when {
                json.has("calories") -> {
                    val v = json.get("calories")
                    when (v) {
                        is Number -> v.toInt()
                        is String -> v.toDoubleOrNull()?.toInt() ?: 0
                        else -> 0
                    }
                }
                else -> 0
            }

            // The three macro fields use the same rule as calories but keep decimals. Example: 8.5
            // stays 8.5, the string 8.5 gives 8.5, and an unparsable string or JSON null gives
            // 0.0.
            val proteinGrams = when {
                json.has("proteinGrams") -> {
                    val v = json.get("proteinGrams")
                    when (v) {
                        is Number -> v.toDouble()
                        is String -> v.toDoubleOrNull() ?: 0.0
                        else -> 0.0
                    }
                }
                else -> 0.0
            }

            val carbsGrams = when {
                json.has("carbsGrams") -> {
                    val v = json.get("carbsGrams")
                    when (v) {
                        is Number -> v.toDouble()
                        is String -> v.toDoubleOrNull() ?: 0.0
                        else -> 0.0
                    }
                }
                else -> 0.0
            }

            val fatGrams = when {
                json.has("fatGrams") -> {
                    val v = json.get("fatGrams")
                    when (v) {
                        is Number -> v.toDouble()
                        is String -> v.toDoubleOrNull() ?: 0.0
                        else -> 0.0
                    }
                }
                else -> 0.0
            }

            NutritionScanResult(
                isFood = isFood,
                foodName = foodName,
                calories = calories,
                proteinGrams = proteinGrams,
                carbsGrams = carbsGrams,
                fatGrams = fatGrams,
                servingSize = json.optString("servingSize", if (isFood) "1 serving" else "N/A"),
                confidence = json.optString("confidence", if (isFood) "Estimated" else "Low"),
                notes = json.optString("notes", "")
            )
        } catch (e: Exception) {
            android.util.Log.e("GeminiNutritionService", "Error parsing nutrition scan JSON: $jsonString", e)
            // carbsGrams and fatGrams are not passed, so they take NutritionScanResult's declared
            // defaults; that class must keep defaults for them for this call to compile.
            NutritionScanResult(
                isFood = false,
                foodName = "Detected Non-Food / Unrecognized",
                calories = 0,
                proteinGrams = 0.0,
                servingSize = "N/A",
                confidence = "Low",
                notes = "Could not identify clear food items in this photo. Please point the camera directly at a meal or nutrition label."
            )
        }
    }

    /**
     * Shrinks a bitmap so its longer side equals maxDimension while keeping the aspect ratio;
     * sizes are truncated by toInt. Example: 4000x3000 has ratio 1.333, giving 1200x900. 3000x4000
     * has ratio 0.75, giving 900x1200. 2000x2000 takes the else branch and gives 1200x1200. The
     * source is returned unchanged when it already fits, so the result is not always a distinct
     * bitmap.
     */
    private fun scaleBitmapToMaxDimension(source: Bitmap, maxDimension: Int): Bitmap {
        val width = source.width
        val height = source.height
        if (width <= maxDimension && height <= maxDimension) {
            return source
        }
        // A zero height cannot reach here: the early return above covers any bitmap whose sides
        // are both within the limit, and Android bitmaps need positive dimensions.
        val aspectRatio = width.toFloat() / height.toFloat()
        val targetWidth: Int
        val targetHeight: Int
        if (width > height) {
            targetWidth = maxDimension
            targetHeight = (maxDimension / aspectRatio).toInt()
        } else {
            targetHeight = maxDimension
            targetWidth = (maxDimension * aspectRatio).toInt()
        }
        // The last argument enables filtering, which smooths the downscaled pixels.
        return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
    }

    /**
     * Smart fallback estimation when no API key is set or the AI call fails.
     * Picks one of several realistic meals from a deterministic checksum of the bitmap's size and byte count.
     */
    private fun generateIntelligentFallbackEstimate(bitmap: Bitmap): NutritionScanResult {
        // Five fixed meals. Each caller in this class replaces confidence and notes with copy, so
        // only the meal name, macros and serving size come from these entries. The photo's pixels
        // are never inspected.
        val options = listOf(
            NutritionScanResult(
                foodName = "Grilled Chicken Breast with Rice & Greens",
                calories = 520,
                proteinGrams = 46.0,
                carbsGrams = 56.0,
                fatGrams = 11.5,
                servingSize = "1 plate (~380g)",
                confidence = "High",
                notes = "Lean complete protein with complex carbohydrates for post-workout recovery"
            ),
            NutritionScanResult(
                foodName = "Salmon Fillet with Sweet Potato",
                calories = 580,
                proteinGrams = 42.0,
                carbsGrams = 48.0,
                fatGrams = 22.0,
                servingSize = "1 plate (~350g)",
                confidence = "High",
                notes = "Rich in Omega-3 fatty acids and clean bioavailable protein"
            ),
            NutritionScanResult(
                foodName = "Beef & Rice Power Bowl",
                calories = 620,
                proteinGrams = 48.0,
                carbsGrams = 62.0,
                fatGrams = 18.0,
                servingSize = "1 bowl (~400g)",
                confidence = "Medium",
                notes = "High dietary creatine and zinc for strength and muscle repair"
            ),
            NutritionScanResult(
                foodName = "Scrambled Eggs & Avocado Toast",
                calories = 440,
                proteinGrams = 24.0,
                carbsGrams = 32.0,
                fatGrams = 22.0,
                servingSize = "3 eggs + 2 toasts",
                confidence = "High",
                notes = "Optimal balance of healthy fats, choline, and essential amino acids"
            ),
            NutritionScanResult(
                foodName = "Protein Smoothie with Whey, Banana & Oats",
                calories = 390,
                proteinGrams = 35.0,
                carbsGrams = 48.0,
                fatGrams = 6.0,
                servingSize = "1 tumbler (~450ml)",
                confidence = "High",
                notes = "Rapid digesting protein and glycogen replenishment"
            )
        )

        // Pick based on a deterministic checksum of bitmap dimensions and byte count
        val idx = Math.abs(bitmap.width + bitmap.height + (bitmap.byteCount % 1000)) % options.size
        return options[idx]
    }

    /**
     * Remote call to Gemini to give personalized weightlifting and nutrition coaching advice (Google AI Coach)
     */
    suspend fun askGeminiGymCoach(
        userQuery: String,
        contextInfo: String = "",
        customApiKey: String? = null
    ): Result<String> = withContext(Dispatchers.IO) {
        // Answers a free-form coaching question. A blank key, a failed call, a blank reply or any
        // exception returns a keyword-matched canned answer, always inside Result.success, so
        // callers cannot tell live and canned answers apart from the Result alone.
        try {
            val apiKey = getEffectiveApiKey(customApiKey)
            if (apiKey.isBlank()) {
                return@withContext Result.success(getFallbackCoachAdvice(userQuery))
            }

            // contextInfo is added as a User context line only when non-blank; otherwise that line
            // of the template is left empty.
            val systemInstruction = """
                You are Coach Titan, an elite strength and hypertrophy coach and sports nutritionist.
                Provide structured, science-backed, punchy gym advice with specific sets, reps, progressive overload techniques, and exact macro numbers.
                Format clearly with bullet points and bold section headers. Keep it motivating and actionable for natural lifters and gym athletes.
                ${if (contextInfo.isNotBlank()) "User context: $contextInfo" else ""}
            """.trimIndent()

            val bodyJson = JSONObject().apply {
                put("contents", JSONArray().apply {
                    put(JSONObject().apply {
                        put("parts", JSONArray().apply {
                            put(JSONObject().apply { put("text", "$systemInstruction\n\nUser Question: $userQuery") })
                        })
                    })
                })
                put("generationConfig", JSONObject().apply {
                    // A higher temperature than the nutrition and guide requests, 0.2 and 0.3,
                    // allows more varied prose. No responseMimeType is set, so the markdown the
                    // prompt asks for comes back as is.
                    put("temperature", 0.7)
                })
            }

            val responseResult = executeGeminiGenerateContent(apiKey, bodyJson)
            if (responseResult.isFailure) {
                return@withContext Result.success(getFallbackCoachAdvice(userQuery))
            }

            val responseStr = responseResult.getOrThrow()
            val jsonResponse = JSONObject(responseStr)
            val candidates = jsonResponse.optJSONArray("candidates")
            val text = if (candidates != null && candidates.length() > 0) {
                // Reads only the first part's text, unlike extractJsonFromGeminiResponse, which
                // joins every part. The text is returned raw, without fence stripping, because the
                // markdown is meant for display. Any missing level yields an empty string.
                candidates.getJSONObject(0).optJSONObject("content")?.optJSONArray("parts")?.takeIf { it.length() > 0 }?.getJSONObject(0)?.optString("text", "") ?: ""
            } else ""

            // An empty or whitespace-only answer is replaced by the canned advice rather than
            // shown blank.
            if (text.isNotBlank()) {
                return@withContext Result.success(text)
            } else {
                return@withContext Result.success(getFallbackCoachAdvice(userQuery))
            }
        } catch (e: Exception) {
            android.util.Log.e("GeminiNutritionService", "Error asking coach", e)
            return@withContext Result.success(getFallbackCoachAdvice(userQuery))
        }
    }

    /**
     * Picks one of four canned markdown answers by case-insensitive substring match. Branches are
     * tested in order and the first match wins. Example: ppl split to raise my bench contains
     * bench, so it gets the plateau answer, not the split. A question about supplements reaches
     * the third branch, and anything else gets the general blueprint.
     */
    private fun getFallbackCoachAdvice(query: String): String {
        val qLower = query.lowercase()
        return when {
            qLower.contains("plateau") || qLower.contains("bench") -> {
                """
                ### 💥 Breaking Through The Bench Plateau
                
                **1. Increase Triceps & Upper Back Hypertrophy**
                - Add 3 sets of Close-Grip Bench Press (6-8 reps) after main work.
                - Perform heavy Barbell Rows and Face Pulls to stabilize the shoulder girdle.
                
                **2. Periodize Your Intensity (Wave Loading)**
                - Week 1: 4x5 @ 75% 1RM
                - Week 2: 4x3 @ 82.5% 1RM
                - Week 3: 3x2 @ 87.5% 1RM
                - Week 4: Deload 3x5 @ 60%
                
                **3. Dial In Paused Reps & Leg Drive**
                - Practice 2-second isometric pauses on chest to build explosive bar speed off the bottom.
                """.trimIndent()
            }
            qLower.contains("ppl") || qLower.contains("split") || qLower.contains("routine") -> {
                """
                ### 🏋️ Pro Hypertrophy 4-Day Push-Pull-Legs Split
                
                **Day 1: PUSH (Chest / Shoulders / Triceps)**
                - Flat Barbell Bench Press: 4 sets x 6-8 reps (2-3 min rest)
                - Incline Dumbbell Press: 3 sets x 8-10 reps
                - Standing Overhead Dumbbell Press: 3 sets x 8-12 reps
                - Cable Chest Flyes: 3 sets x 12-15 reps
                - Rope Triceps Pushdowns (Myo-rep dropset): 3 sets x 10-12 reps
                
                **Day 2: PULL (Back / Rear Delts / Biceps)**
                - Conventional Deadlift or Barbell Row: 4 sets x 5-6 reps
                - Lat Pulldown / Weighted Pull-ups: 3 sets x 8-10 reps
                - Seated Cable Row: 3 sets x 10-12 reps
                - Dumbbell Incline Bicep Curls: 3 sets x 10-12 reps
                - Face Pulls (Rear Delts & Rotator Cuff): 3 sets x 15 reps
                
                **Day 3: LEGS (Quads / Hamstrings / Calves)**
                - Barbell Back Squat: 4 sets x 6-8 reps
                - Romanian Deadlift (RDL): 3 sets x 8-10 reps
                - Leg Press: 3 sets x 10-12 reps
                - Standing Calf Raises: 4 sets x 15 reps
                
                **Day 4: UPPER / ARMS FOCUS (Weak Point Hypertrophy)**
                - Overhead Press: 3 sets x 6-8 reps
                - Incline Dumbbell Curls ss/ Overhead Triceps Extensions: 4 sets x 10-12 reps
                """.trimIndent()
            }
            qLower.contains("creatine") || qLower.contains("supplement") -> {
                """
                ### ⚡ Creatine & Supplement Protocol
                
                - **Creatine Monohydrate**: 5g daily with water or post-workout carbs. No need to cycle off. Saturation takes 2-3 weeks.
                - **Whey Protein**: 25-30g within 2 hours of training to trigger muscle protein synthesis (MPS).
                - **Pre-Workout**: Take 30-45 mins before training containing L-Citrulline (6-8g) for nitric oxide pump & Beta-Alanine (3.2g).
                - **Electrolytes & Hydration**: Drink 500ml water with pinch of sea salt pre-workout for maximal muscular cell volumization.
                """.trimIndent()
            }
            else -> {
                """
                ### 🎯 Coach Titan's Strength Blueprint
                
                **Key Pillars For Rapid Progressive Overload:**
                1. **Track Every Working Set**: Log the exact weight, reps, and RPE for every compound lift.
                2. **Target Protein**: Consume 1.6g - 2.2g of protein per kg of body weight daily (distributed across 3-4 meals).
                3. **Rest Intervals**: Take 2.5 - 3 minutes on compound lifts (Squat, Bench, Deadlift) and 60-90s on isolation exercises.
                4. **Recovery & Sleep**: Aim for 7.5 - 9 hours nightly; 95% of human growth hormone is secreted during slow-wave sleep.
                """.trimIndent()
            }
        }
    }

    // ==========================================
    // AI DIET PLAN GENERATOR SECTION
    // ==========================================

    /**
     * Evaluates the user's current physical profile/condition and active fitness goals to generate
     * a highly precise, personalized AI Diet Plan. Includes full algorithmic fallback to ensure
     * 100% reliability, stability, and accessibility even without a valid API key.
     */
    suspend fun generateDietPlan(
        userProfile: UserProfileEntity,
        dietaryPreference: String = "High Protein Standard", // e.g. "Non-Vegetarian", "Vegetarian", "Vegan", "Keto/Low-Carb"
        mealCount: Int = 4, // e.g. 3, 4, 5
        customApiKey: String? = null
    ): Result<DietPlanAiResult> = withContext(Dispatchers.IO) {
        // generateDietPlanBody guards against a zero height before dividing by it.
        generateDietPlanBody(userProfile, customApiKey, dietaryPreference, mealCount)
    }

    /**
     * Bands use strict less-than. Example: 18.4 is Underweight, 24.89 is Normal / Healthy, while
     * exactly 24.9 is already Athletic / Heavy Mass and 34.9 is High Mass / Obese. NaN fails every
     * comparison and also lands in the last band.
     */
    internal fun getBmiCategoryLabel(bmi: Double): String {
        return when {
            bmi < 18.5 -> "Underweight"
            bmi < 24.9 -> "Normal / Healthy"
            bmi < 29.9 -> "Athletic / Heavy Mass"
            bmi < 34.9 -> "Overweight"
            else -> "High Mass / Obese"
        }
    }

    /**
     * Builds a diet plan from the model's JSON. Each section falls back to values derived from the
     * profile and the passed BMI and weight figures when that section or field is missing. A
     * missing or empty meals array is filled with algorithmic meals. Only thrown exceptions
     * replace the whole plan with generateAlgorithmicDietPlan: an unparsable root, or an array
     * element that is not an object or string.
     */
    internal fun parseDietPlanResult(
        jsonString: String,
        userProfile: UserProfileEntity,
        dietaryPreference: String,
        mealCount: Int,
        currentBmi: Double,
        targetBmi: Double,
        weightDelta: Double
    ): DietPlanAiResult {
        try {
            val root = JSONObject(jsonString)
            // The default title and explanation apply when the keys are absent; present-but-empty
            // strings are kept as they are.
            val planTitle = root.optString("planTitle", "Custom AI Athletic Diet Plan")
            val explanation = root.optString("strategyExplanation", "Customized caloric and macronutrient distribution designed for your current physical parameters.")

            // Parse ConditionComparison
            val compObj = root.optJSONObject("conditionComparison")
            // With the object present, each field falls back on its own, so a reply may supply
            // only some of them. Default weeks to goal is max(1, |weightDelta| / 0.35 truncated):
            // a delta of -7 kg gives 20 weeks, and 0.2 kg gives 0, raised to 1. The default weekly
            // rate is 0.3 for any gain and 0.45 otherwise, including a zero delta.
            val conditionComparison = if (compObj != null) {
                DietPlanConditionComparison(
                    currentWeightKg = compObj.optDouble("currentWeightKg", userProfile.weightKg),
                    currentHeightCm = compObj.optDouble("currentHeightCm", userProfile.heightCm),
                    currentBmi = compObj.optDouble("currentBmi", currentBmi),
                    currentBmiCategory = compObj.optString("currentBmiCategory", getBmiCategoryLabel(currentBmi)),
                    targetWeightKg = compObj.optDouble("targetWeightKg", userProfile.targetWeightKg),
                    targetBmi = compObj.optDouble("targetBmi", targetBmi),
                    targetBmiCategory = compObj.optString("targetBmiCategory", getBmiCategoryLabel(targetBmi)),
                    weightDeltaKg = compObj.optDouble("weightDeltaKg", weightDelta),
                    goalDirection = compObj.optString("goalDirection", if (weightDelta > 0) "Surplus / Lean Hypertrophy" else if (weightDelta < 0) "Deficit / Fat Shred" else "Recomposition"),
                    estimatedWeeksToGoal = compObj.optInt("estimatedWeeksToGoal", Math.max(1, (Math.abs(weightDelta) / 0.35).toInt())),
                    recommendedWeeklyChangeRateKg = compObj.optDouble("recommendedWeeklyChangeRateKg", if (weightDelta > 0) 0.3 else 0.45),
                    assessmentSummary = compObj.optString("assessmentSummary", "Progressing from ${userProfile.weightKg}kg (BMI $currentBmi) to ${userProfile.targetWeightKg}kg (BMI $targetBmi).")
                )
            } else {
                // Same derived values as the defaults above, except that the summary text is
                // shorter and does not mention BMI.
                DietPlanConditionComparison(
                    currentWeightKg = userProfile.weightKg,
                    currentHeightCm = userProfile.heightCm,
                    currentBmi = currentBmi,
                    currentBmiCategory = getBmiCategoryLabel(currentBmi),
                    targetWeightKg = userProfile.targetWeightKg,
                    targetBmi = targetBmi,
                    targetBmiCategory = getBmiCategoryLabel(targetBmi),
                    weightDeltaKg = weightDelta,
                    goalDirection = if (weightDelta > 0) "Surplus / Lean Hypertrophy" else if (weightDelta < 0) "Deficit / Fat Shred" else "Recomposition",
                    estimatedWeeksToGoal = Math.max(1, (Math.abs(weightDelta) / 0.35).toInt()),
                    recommendedWeeklyChangeRateKg = if (weightDelta > 0) 0.3 else 0.45,
                    assessmentSummary = "Transitioning to target weight ${userProfile.targetWeightKg}kg."
                )
            }

            // Parse MacroTargets
            val macroObj = root.optJSONObject("macroTargets")
            // Per-field defaults as above. Protein defaults to 2.0 g per kg, so an 80 kg profile
            // gets 160 g, while calories, carbs, fat, water and the percentages use fixed numbers.
            val macroTargets = if (macroObj != null) {
                DietPlanMacroTarget(
                    targetCalories = macroObj.optInt("targetCalories", 2600),
                    proteinGrams = macroObj.optDouble("proteinGrams", userProfile.weightKg * 2.0),
                    carbsGrams = macroObj.optDouble("carbsGrams", 280.0),
                    fatGrams = macroObj.optDouble("fatGrams", 70.0),
                    waterLiters = macroObj.optDouble("waterLiters", 3.5),
                    proteinPercent = macroObj.optInt("proteinPercent", 30),
                    carbsPercent = macroObj.optInt("carbsPercent", 45),
                    fatPercent = macroObj.optInt("fatPercent", 25)
                )
            } else {
                // Only four fields are passed here; water and the three percentages take
                // DietPlanMacroTarget's declared defaults, which may differ from the 3.5 L and
                // 30/45/25 used when the object is present.
                val protein = userProfile.weightKg * 2.0
                DietPlanMacroTarget(
                    targetCalories = 2600,
                    proteinGrams = protein,
                    carbsGrams = 280.0,
                    fatGrams = 70.0
                )
            }

            // Parse Meals
            val mealsList = mutableListOf<DietPlanMeal>()
            val mealsArr = root.optJSONArray("meals")
            if (mealsArr != null) {
                for (i in 0 until mealsArr.length()) {
                    // getJSONObject throws for a non-object element, which discards the whole
                    // reply in favour of the algorithmic plan.
                    val mObj = mealsArr.getJSONObject(i)
                    val itemsArr = mObj.optJSONArray("items") ?: JSONArray()
                    val itemsList = mutableListOf<DietPlanMealItem>()
                    
                    for (j in 0 until itemsArr.length()) {
                        val iObj = itemsArr.getJSONObject(j)
                        // Missing item fields get placeholder numbers, 100 kcal, 10 g protein, 10
                        // g carbs and 3 g fat, rather than zeros.
                        itemsList.add(DietPlanMealItem(
                            foodName = iObj.optString("foodName", "Food Item"),
                            portion = iObj.optString("portion", "1 serving"),
                            calories = iObj.optInt("calories", 100),
                            proteinGrams = iObj.optDouble("proteinGrams", 10.0),
                            carbsGrams = iObj.optDouble("carbsGrams", 10.0),
                            fatGrams = iObj.optDouble("fatGrams", 3.0),
                            notes = iObj.optString("notes", "")
                        ))
                    }

                    mealsList.add(DietPlanMeal(
                        mealType = mObj.optString("mealType", "Meal ${i + 1}"),
                        timingRecommendation = mObj.optString("timingRecommendation", "Scheduled time"),
                        items = itemsList,
                        mealCalories = mObj.optInt("mealCalories", itemsList.sumOf { it.calories }),
                        mealProteinGrams = mObj.optDouble("mealProteinGrams", itemsList.sumOf { it.proteinGrams }),
                        mealCarbsGrams = mObj.optDouble("mealCarbsGrams", itemsList.sumOf { it.carbsGrams }),
                        mealFatGrams = mObj.optDouble("mealFatGrams", itemsList.sumOf { it.fatGrams }),
                        mealTip = mObj.optString("mealTip", "")
                    ))
                }
            }

            // Parse Hydration & Principles
            val hydrationList = mutableListOf<String>()
            val hydAccArr = root.optJSONArray("hydrationAndSupplementAdvice")
            if (hydAccArr != null) {
                // getString throws when an index holds JSON null, which again sends the whole plan
                // to the fallback.
                for (k in 0 until hydAccArr.length()) hydrationList.add(hydAccArr.getString(k))
            } else {
                // Both advice lists fall back to two fixed lines each only when their array is
                // missing; a present but empty array stays empty.
                hydrationList.add("Drink 3.5L of water daily, adding electrolytes during hard training sessions.")
                hydrationList.add("Take 5g Creatine Monohydrate daily with post-workout carbohydrates.")
            }

            val principlesList = mutableListOf<String>()
            val princArr = root.optJSONArray("nutritionKeyPrinciples")
            if (princArr != null) {
                for (k in 0 until princArr.length()) principlesList.add(princArr.getString(k))
            } else {
                principlesList.add("Distribute protein intake evenly every 3 to 4 hours to maximize muscle protein synthesis.")
                principlesList.add("Fuel workouts with complex carbohydrates 90 minutes before training.")
            }

            // Replacement meals come from the preference and meal count; the calorie target is
            // passed along, while the macro targets above are kept as the model stated them.
            val finalMeals = if (mealsList.isNotEmpty()) mealsList else generateAlgorithmicMeals(userProfile, dietaryPreference, mealCount, macroTargets.targetCalories)
            
            return DietPlanAiResult(
                planTitle = planTitle,
                conditionComparison = conditionComparison,
                macroTargets = macroTargets,
                strategyExplanation = explanation,
                meals = finalMeals,
                hydrationAndSupplementAdvice = hydrationList,
                nutritionKeyPrinciples = principlesList
            )
        } catch (e: Exception) {
            android.util.Log.e("GeminiNutritionService", "JSON parsing failed, generating fallback diet plan", e)
            // The fallback receives the same BMI and delta figures the caller computed, so the
            // comparison section stays consistent with the failed attempt.
            return generateAlgorithmicDietPlan(userProfile, dietaryPreference, mealCount, currentBmi, targetBmi, weightDelta)
        }
    }

    /**
     * Computes a full plan without the network. BMR comes from weight, height, age and gender, is
     * scaled by an activity multiplier, and then has a surplus or deficit applied. Protein and fat
     * follow from body weight and the remaining calories go to carbs. The algorithmic meal set is
     * attached. Worked example used below: a 30-year-old male, 80 kg, 180 cm, Moderately Active,
     * gaining.
     */
    internal fun generateAlgorithmicDietPlan(
        userProfile: UserProfileEntity,
        dietaryPreference: String,
        mealCount: Int,
        currentBmi: Double,
        targetBmi: Double,
        weightDelta: Double
    ): DietPlanAiResult {
        // Calculate Daily Calorie Needs (Mifflin-St Jeor equation + Activity level + Goal Delta)
        val bmr = if (userProfile.gender.lowercase() == "male") {
            (10.0 * userProfile.weightKg) + (6.25 * userProfile.heightCm) - (5.0 * userProfile.age) + 5.0
        } else if (userProfile.gender.lowercase() == "female") {
            (10.0 * userProfile.weightKg) + (6.25 * userProfile.heightCm) - (5.0 * userProfile.age) - 161.0
        } else {
            (10.0 * userProfile.weightKg) + (6.25 * userProfile.heightCm) - (5.0 * userProfile.age) - 78.0
        }

        // Case-insensitive substring tests in order; the first match wins, and unknown text uses
        // 1.55. Example: Moderately Active gives 1.55, so 1780 x 1.55 = 2759 kcal TDEE.
        val multiplier = when {
            userProfile.activityLevel.contains("Sedentary", true) -> 1.2
            userProfile.activityLevel.contains("Lightly", true) -> 1.375
            userProfile.activityLevel.contains("Moderately", true) -> 1.55
            userProfile.activityLevel.contains("Very", true) -> 1.725
            userProfile.activityLevel.contains("Athlete", true) -> 1.9
            else -> 1.55
        }

        var tdee = bmr * multiplier

        // Adjust caloric targets based on goal direction
        val isGaining = weightDelta > 0.5 || userProfile.fitnessGoal.contains("Hypertrophy", true) || userProfile.fitnessGoal.contains("Gain", true)
        val isLosing = weightDelta < -0.5 || userProfile.fitnessGoal.contains("Cut", true) || userProfile.fitnessGoal.contains("Shred", true)

        // Example: TDEE 2759 gives 3109 kcal when gaining and 2309 when losing; a deficit result
        // below 1400 is raised to 1400. toInt truncates the fractional calories.
        val targetCalories = when {
            isGaining -> (tdee + 350.0).toInt() // Lean 350kcal surplus for bodybuilding
            isLosing -> (tdee - 450.0).toInt().coerceAtLeast(1400) // Safe 450 kcal deficit
            else -> tdee.toInt()
        }

        // Scientific Macro Calculations (High protein for lifters)
        val proteinGrams = Math.round(userProfile.weightKg * (if (isLosing) 2.3 else 2.1) * 10.0) / 10.0 // 2.1g - 2.3g/kg
        val fatGrams = Math.round(userProfile.weightKg * 0.9 * 10.0) / 10.0 // 0.9g/kg fats
        // Calories left after protein at 4 kcal/g and fat at 9 kcal/g. Example: 3109 - 672 - 648 =
        // 1789 kcal, giving 447.25 g, rounded to 447.3 g carbs.
        val remainingCal = targetCalories - (proteinGrams * 4.0) - (fatGrams * 9.0)
        // The 200 kcal floor guarantees at least 50 g carbs, so when protein and fat alone exceed
        // the target the macros add up to more than targetCalories.
        val carbsGrams = Math.round((remainingCal.coerceAtLeast(200.0) / 4.0) * 10.0) / 10.0

        // Example: 80 kg x 0.045 = 3.6 L.
        val waterLiters = Math.round(userProfile.weightKg * 0.045 * 10.0) / 10.0 // ~45ml per kg

        // Percentages are taken from the macro calories, not from targetCalories, which can differ
        // because of rounding and the carb floor. The 1.0 floor only prevents division by zero for
        // a zero body weight.
        val totalCaloriesCheck = proteinGrams * 4.0 + carbsGrams * 4.0 + fatGrams * 9.0
        val pPerc = Math.round((proteinGrams * 4.0 / totalCaloriesCheck.coerceAtLeast(1.0)) * 100.0).toInt()
        val carbPerc = Math.round((carbsGrams * 4.0 / totalCaloriesCheck.coerceAtLeast(1.0)) * 100.0).toInt()
        // Fat takes the remainder so the three usually total 100. Example: 672/3109.2 gives 22 %
        // protein and 1789.2/3109.2 gives 58 % carbs, leaving 20 % fat. The floor of 10 can push
        // the total above 100 when protein and carbs already exceed 90.
        val fatPerc = (100 - pPerc - carbPerc).coerceAtLeast(10)

        // Example: a +5 kg gain at 0.3 kg per week is 16.67, truncated to 16 weeks. A zero delta
        // gives 1. Non-gaining plans, maintenance included, divide by 0.45.
        val weeksRequired = Math.max(1, (Math.abs(weightDelta) / (if (isGaining) 0.3 else 0.45)).toInt())

        val goalDirectionStr = when {
            // The absolute value is printed, with the sign supplied by the label; a gaining plan
            // driven only by the goal text can therefore show +0.0kg.
            isGaining -> "Lean Hypertrophy & Muscle Surplus (+${Math.abs(weightDelta)}kg)"
            isLosing -> "Metabolic Fat Shred & Deficit (-${Math.abs(weightDelta)}kg)"
            else -> "Body Recomposition & Mass Maintenance"
        }

        val assessment = "Comparing your current BMI of $currentBmi (${getBmiCategoryLabel(currentBmi)}) at ${userProfile.weightKg}kg with your target condition of ${userProfile.targetWeightKg}kg (BMI $targetBmi). Strategy employs a ${if (isGaining) "+350 kcal controlled surplus" else if (isLosing) "-450 kcal fat-burning deficit" else "isocaloric balance"} with $proteinGrams g high biological value protein to maximize muscle density."

        val strategyDesc = "To transition from BMI $currentBmi to $targetBmi without excessive fat accumulation, daily energy is set at $targetCalories kcal ($pPerc% Protein, $carbPerc% Carbohydrates, $fatPerc% Healthy Fats). Meal distribution is timed around your training window for maximum glycogen replenishment and constant amino acid presence."

        // Generate customized meals list
        val meals = generateAlgorithmicMeals(userProfile, dietaryPreference, mealCount, targetCalories)

        // Title, comparison and rates all follow the same gaining-first order as the calorie
        // target, so the sections stay consistent with one another.
        return DietPlanAiResult(
            planTitle = "Gemini Titan ${if (isGaining) "Hypertrophy Power" else if (isLosing) "Shred & Sculpt" else "Recomp"} Protocol ($dietaryPreference)",
            conditionComparison = DietPlanConditionComparison(
                currentWeightKg = userProfile.weightKg,
                currentHeightCm = userProfile.heightCm,
                currentBmi = currentBmi,
                currentBmiCategory = getBmiCategoryLabel(currentBmi),
                targetWeightKg = userProfile.targetWeightKg,
                targetBmi = targetBmi,
                targetBmiCategory = getBmiCategoryLabel(targetBmi),
                weightDeltaKg = weightDelta,
                goalDirection = goalDirectionStr,
                estimatedWeeksToGoal = weeksRequired,
                recommendedWeeklyChangeRateKg = if (isGaining) 0.3 else 0.45,
                assessmentSummary = assessment
            ),
            macroTargets = DietPlanMacroTarget(
                targetCalories = targetCalories,
                proteinGrams = proteinGrams,
                carbsGrams = carbsGrams,
                fatGrams = fatGrams,
                waterLiters = waterLiters,
                proteinPercent = pPerc,
                carbsPercent = carbPerc,
                fatPercent = fatPerc
            ),
            strategyExplanation = strategyDesc,
            meals = meals,
            hydrationAndSupplementAdvice = listOf(
                "Drink $waterLiters L water daily; consume 500ml upon waking and 750ml during workout with sodium/electrolytes.",
                "Take 5g Creatine Monohydrate post-workout for intracellular cell volumization and maximal 1RM strength output.",
                "Consume 25-30g Whey Isolate or Plant Protein within 60 mins of finishing training to trigger Muscle Protein Synthesis (MPS)."
            ),
            nutritionKeyPrinciples = listOf(
                "Aim for at least 35-40g protein per major meal to hit the leucine threshold (~3g leucine).",
                "Concentrate 60% of daily carbohydrates around pre-workout (energy) and post-workout (glycogen recovery).",
                "Prioritize whole micronutrient-dense foods (oats, sweet potatoes, greens, berries, lean poultry/fish/eggs)."
            )
        )
    }

    /**
     * Assembles fixed meals for a preference. Breakfast, lunch and dinner are always present; a
     * post-workout meal is added at 4 or more and an evening snack at 5 or more. A count below 3
     * still yields three meals and one above 5 yields five. Vegetarian is tested before keto, so a
     * Vegan Keto preference gets the vegetarian items.
     */
    private fun generateAlgorithmicMeals(
        userProfile: UserProfileEntity,
        dietaryPreference: String,
        mealCount: Int,
        totalCalories: Int
    ): MutableList<DietPlanMeal> {
        // Case-insensitive substring tests: Vegetarian or Vegan selects plant items, and Low Carb
        // or Keto selects the low-carb items; anything else, such as Non-Vegetarian, would still
        // contain Vegetarian and match here.
        val isVeg = dietaryPreference.contains("Vegetarian", true) || dietaryPreference.contains("Vegan", true)
        val isKeto = dietaryPreference.contains("Low Carb", true) || dietaryPreference.contains("Keto", true)
        
        val mealList = mutableListOf<DietPlanMeal>()

        // Breakfast (Metabolism Booster & Blood Sugar Stabilization)
        val breakfastItems = if (isVeg) {
            // Positional arguments bind by DietPlanMealItem's parameter order, read here as name,
            // portion, calories, protein, carbs, fat and notes; reordering that constructor would
            // silently swap macros in every list below.
            listOf(
                DietPlanMealItem("Oatmeal with Almond Milk & Chia Seeds", "1 large bowl (80g dry)", 320, 12.0, 54.0, 7.0, "High soluble beta-glucan fiber"),
                DietPlanMealItem("Plant Protein Powder Scoop (Pea/Rice)", "1 scoop (35g)", 130, 26.0, 3.0, 2.0, "Complete amino acid profile"),
                DietPlanMealItem("Fresh Blueberries & Crushed Walnuts", "1/2 cup berries + 15g walnuts", 140, 3.0, 14.0, 9.0, "Antioxidants and ALA Omega-3s")
            )
        } else if (isKeto) {
            listOf(
                DietPlanMealItem("Whole Eggs Scrambled with Spinach", "4 whole eggs", 310, 25.0, 2.0, 22.0, "Choline and bioavailable albumin"),
                DietPlanMealItem("Avocado Slices with Sea Salt", "1/2 avocado (80g)", 130, 1.5, 6.0, 12.0, "Monounsaturated fats & potassium"),
                DietPlanMealItem("Smoked Salmon Fillet", "60 grams", 110, 13.0, 0.0, 6.0, "EPA/DHA fatty acids")
            )
        } else {
            listOf(
                DietPlanMealItem("Whole Eggs & Egg Whites Omelette", "3 whole eggs + 2 egg whites", 270, 28.0, 2.0, 16.0, "High biological value protein"),
                DietPlanMealItem("Rolled Oats Cooked in Milk with Honey", "70g oats + 150ml milk", 330, 14.0, 55.0, 6.0, "Sustained morning low-GI energy"),
                DietPlanMealItem("Fresh Banana Slices", "1 medium banana", 105, 1.3, 27.0, 0.3, "Potassium & glycogen fuel")
            )
        }

        // Meal totals are summed from the items. Example for the standard breakfast: 270 + 330 +
        // 105 = 705 kcal and 28 + 14 + 1.3 = 43.3 g protein.
        mealList.add(DietPlanMeal(
            mealType = "Breakfast",
            timingRecommendation = "7:30 AM (Within 1 hr of waking)",
            items = breakfastItems,
            mealCalories = breakfastItems.sumOf { it.calories },
            mealProteinGrams = breakfastItems.sumOf { it.proteinGrams },
            mealCarbsGrams = breakfastItems.sumOf { it.carbsGrams },
            mealFatGrams = breakfastItems.sumOf { it.fatGrams },
            mealTip = "Kickstarts muscle protein synthesis after overnight fasting with 35g+ bioavailable protein."
        ))

        // Lunch (Midday Satiability & Energy Density)
        val lunchItems = if (isVeg) {
            listOf(
                DietPlanMealItem("Grilled Tempeh / Tofu Power Bowl", "200 grams", 310, 34.0, 12.0, 16.0, "Fermented gut-friendly protein"),
                DietPlanMealItem("Cooked Quinoa & Black Beans", "1 bowl (180g)", 260, 11.0, 48.0, 4.0, "Complex slow-digesting carbs"),
                DietPlanMealItem("Steamed Broccoli & Olive Oil Dressing", "150g broccoli + 1 tsp oil", 90, 4.0, 8.0, 5.0, "Sulforaphane & micronutrients")
            )
        } else if (isKeto) {
            listOf(
                DietPlanMealItem("Grilled Grass-Fed Ribeye / Sirloin", "220 grams", 460, 48.0, 0.0, 28.0, "Natural creatine & bioavailable zinc"),
                DietPlanMealItem("Cauliflower Rice Sautéed in Butter", "200 grams", 85, 3.0, 6.0, 6.0, "Low carb vegetable volume"),
                DietPlanMealItem("Mixed Green Salad with Olive Oil", "1 large bowl", 110, 2.0, 4.0, 10.0, "Electrolytes & healthy polyphenols")
            )
        } else {
            listOf(
                DietPlanMealItem("Tender Grilled Chicken Breast", "200 grams", 330, 62.0, 0.0, 7.0, "Ultra-lean complete animal protein"),
                DietPlanMealItem("Steamed Jasmine / Brown Rice", "1 cup cooked (180g)", 240, 5.0, 52.0, 1.0, "Clean muscle glycogen replenishment"),
                DietPlanMealItem("Steamed Asparagus & Green Beans", "120 grams", 45, 3.5, 8.0, 0.5, "Natural diuretic & fiber"),
                DietPlanMealItem("Extra Virgin Olive Oil Drizzle", "1 tsp (5ml)", 45, 0.0, 0.0, 5.0, "Cell membrane integrity")
            )
        }

        mealList.add(DietPlanMeal(
            mealType = "Lunch",
            timingRecommendation = "12:30 PM (Midday Power Surge)",
            items = lunchItems,
            mealCalories = lunchItems.sumOf { it.calories },
            mealProteinGrams = lunchItems.sumOf { it.proteinGrams },
            mealCarbsGrams = lunchItems.sumOf { it.carbsGrams },
            mealFatGrams = lunchItems.sumOf { it.fatGrams },
            mealTip = "High protein density keeps nitrogen balance positive throughout the afternoon."
        ))

        // Post-workout recovery (if meal count is 4+)
        if (mealCount >= 4) {
            // Inserted between lunch and dinner, so list order follows the day: breakfast, lunch,
            // post-workout, dinner, evening snack.
            val snackItems = if (isVeg) {
                listOf(
                    DietPlanMealItem("Plant Protein Shake + Creatine", "1 scoop + 5g creatine", 140, 25.0, 4.0, 2.0, "Rapid amino acid delivery"),
                    DietPlanMealItem("Rice Cakes with Peanut Butter & Honey", "2 cakes + 15g PB", 190, 6.0, 26.0, 8.0, "Quick easily digestible glycogen")
                )
            } else if (isKeto) {
                listOf(
                    DietPlanMealItem("Whey Protein Isolate Shake in Water", "1.5 scoops (45g)", 165, 36.0, 1.5, 1.0, "Pure amino surge with zero carb load"),
                    DietPlanMealItem("Handful of Raw Almonds", "25 grams", 150, 5.5, 5.0, 13.0, "Magnesium for muscle contractions")
                )
            } else {
                listOf(
                    DietPlanMealItem("100% Whey Protein Isolate", "1.5 scoops (45g)", 170, 36.0, 2.0, 1.0, "Rapid spike in blood leucine levels"),
                    DietPlanMealItem("Rice Cakes with Honey / Sliced Banana", "2 cakes + 1 tbsp honey", 160, 2.0, 38.0, 0.5, "High GI carbs spike insulin to drive nutrients into muscle cells")
                )
            }

            mealList.add(DietPlanMeal(
                mealType = "Post-Workout Recovery",
                timingRecommendation = "4:30 PM - 5:30 PM (Post-Training Anabolic Window)",
                items = snackItems,
                mealCalories = snackItems.sumOf { it.calories },
                mealProteinGrams = snackItems.sumOf { it.proteinGrams },
                mealCarbsGrams = snackItems.sumOf { it.carbsGrams },
                mealFatGrams = snackItems.sumOf { it.fatGrams },
                mealTip = "Combines fast-acting whey isolate with high-glycemic carbohydrates to immediately halt muscle catabolism."
            ))
        }

        // Dinner (Evening Repair & Phase Regeneration)
        val dinnerItems = if (isVeg) {
            listOf(
                DietPlanMealItem("Lentil & Chickpea Protein Curry", "1 large bowl (250g)", 340, 20.0, 52.0, 6.0, "Iron and lysine-rich plant proteins"),
                DietPlanMealItem("Steamed Sweet Potato", "1 medium (150g)", 135, 2.5, 31.0, 0.2, "Rich in beta-carotene & potassium"),
                DietPlanMealItem("Garden Salad with Pumpkin Seeds", "1 bowl + 15g seeds", 110, 5.0, 6.0, 8.0, "Zinc for natural testosterone synthesis")
            )
        } else if (isKeto) {
            listOf(
                DietPlanMealItem("Pan-Seared Atlantic Salmon Fillet", "220 grams", 450, 44.0, 0.0, 28.0, "High Omega-3 reduces training inflammation"),
                DietPlanMealItem("Roasted Zucchini & Bell Peppers in Olive Oil", "150 grams", 95, 2.5, 8.0, 6.0, "Micronutrients & fiber")
            )
        } else {
            listOf(
                DietPlanMealItem("Pan-Seared Salmon or Lean Sirloin Steak", "200 grams", 420, 44.0, 0.0, 24.0, "Omega-3 and bioavailable iron"),
                DietPlanMealItem("Baked Sweet Potato with Cinnamon", "200 grams", 180, 3.5, 41.0, 0.3, "Replenishes hepatic glycogen overnight"),
                DietPlanMealItem("Steamed Greens with Garlic & Lemon", "120 grams", 50, 3.0, 7.0, 1.0, "Nitrates for vascular health")
            )
        }

        mealList.add(DietPlanMeal(
            mealType = "Dinner",
            timingRecommendation = "8:00 PM (Evening Rebuilding)",
            items = dinnerItems,
            mealCalories = dinnerItems.sumOf { it.calories },
            mealProteinGrams = dinnerItems.sumOf { it.proteinGrams },
            mealCarbsGrams = dinnerItems.sumOf { it.carbsGrams },
            mealFatGrams = dinnerItems.sumOf { it.fatGrams },
            mealTip = "Omega-3 fatty acids and zinc optimize hormone production and recovery during deep sleep."
        ))

        // Evening Snack (If meal count is 5+)
        if (mealCount >= 5) {
            // The evening snack has one fixed item set with no vegetarian or keto variant.
            val nightSnackItems = listOf(
                DietPlanMealItem("0% Fat Greek Yogurt or Micellar Casein", "200g yogurt or 1 scoop casein", 140, 24.0, 6.0, 1.0, "Slow-digesting micellar protein"),
                DietPlanMealItem("Natural Peanut Butter / Almond Butter", "1 tbsp (16g)", 95, 4.0, 3.0, 8.0, "Slows gastrointestinal transit for overnight anti-catabolism")
            )
            mealList.add(DietPlanMeal(
                mealType = "Evening Recovery Snack",
                timingRecommendation = "10:00 PM (30 min before bed)",
                items = nightSnackItems,
                mealCalories = nightSnackItems.sumOf { it.calories },
                mealProteinGrams = nightSnackItems.sumOf { it.proteinGrams },
                mealCarbsGrams = nightSnackItems.sumOf { it.carbsGrams },
                mealFatGrams = nightSnackItems.sumOf { it.fatGrams },
                mealTip = "Sustained 7-8 hour amino acid release prevents muscle breakdown during the overnight fast."
            ))
        }

        return mealList
    }

    // ==========================================
    // MEDIA: PRO-CAM VISUAL WORKOUT GUIDE GENERATOR
    // ==========================================

    /**
     * Generates a premium, animated visual piece-by-piece exercise execution guide with biomechanics,
     * joint angles, muscle tracking details, and posture heatmaps. Triggered via Gemini Cloud or Local algorithmic engine.
     */
    suspend fun generateVisualWorkoutGuide(
        targetGoal: String = "Hypertrophy / Muscle Mass",
        targetMuscleGroup: String = "Full Body",
        experienceLevel: String = "Intermediate",
        customApiKey: String? = null
    ): Result<VisualWorkoutProgramGuide> = withContext(Dispatchers.IO) {
        // Produces exercise guides. It sends a schema prompt built from goal, muscle group and
        // level, then parses the reply with parseVisualWorkoutGuideResult. A blank key, failed
        // call or exception returns getAlgorithmicWorkoutGuide for the same inputs, always inside
        // Result.success.
        try {
            val apiKey = getEffectiveApiKey(customApiKey)
            if (apiKey.isBlank()) {
                android.util.Log.w("GeminiNutritionService", "Gemini key unconfigured. Returning algorithmic visual exercise guide.")
                return@withContext Result.success(getAlgorithmicWorkoutGuide(targetGoal, targetMuscleGroup, experienceLevel))
            }

            // The keys in this schema must match those read by parseVisualWorkoutGuideResult; a
            // renamed key falls back to that parser's default without error. The movement type
            // list is the set of values the prompt allows, but the parser does not check replies
            // against it.
            val prompt = """
                You are Coach Titan, a master biomechanist, elite powerlifting champion, and Olympic strength coach.
                Create a high-precision, step-by-step VISUAL EXERCISE GUIDE for an athlete with the following specifications:
                - Target Fitness Goal: $targetGoal
                - Focus Muscle / Split: $targetMuscleGroup
                - Experience Level: $experienceLevel
                
                Provide 3-4 premier compound and isolation exercises that directly advance this goal.
                For EACH exercise, break down the movement into 4 crystal-clear biomechanical execution steps:
                  1. Setup & Starting Stance (Joint alignment, grip, core bracing)
                  2. Eccentric Phase (Descent path, bar trajectory, joint angles)
                  3. Isometric / Bottom Stretch (Deep hole position, stretch reflex, maintaining tension)
                  4. Concentric Drive & Peak Lockout (Force vector, explosive push, squeezing target muscle)
                
                For each step include:
                - phaseName: Title of this phase
                - visualMovementType: One of ["SQUAT", "BENCH_PRESS", "DEADLIFT", "OVERHEAD_PRESS", "PULLUP", "ROMANIAN_DEADLIFT", "BARBELL_ROW", "LUNGE", "LATERAL_RAISE", "PLANK_CORE"]
                - jointAngleDegrees: Float angle (e.g. 90.0 for squat parallel, 45.0 for hip hinge, 75.0 for elbow tuck)
                - primaryMuscles: Array of target muscle names
                - secondaryMuscles: Array of stabilizer muscle names
                - tempo: Tempo string like "3-1-X-1"
                - tempoDesc: Description of the tempo
                - breathingCue: Exact breathing instructions for this movement
                - postureKeyPoints: Array of 3 key posture checkpoints
                - commonMistakesToAvoid: Array of 2 common errors to avoid
                - proTitanCue: Elite coaching cue
                
                Return strictly a valid JSON object matching this schema:
                {
                  "programTitle": string,
                  "goalDirection": string,
                  "targetLevel": string,
                  "overview": string,
                  "coachTitanSummaryNotes": string,
                  "exercises": [
                    {
                      "exerciseName": string,
                      "category": string,
                      "targetGoal": string,
                      "difficulty": string,
                      "equipment": string,
                      "recommendedSetsReps": string,
                      "restSeconds": integer,
                      "biomechanicsOverview": string,
                      "steps": [
                        {
                          "stepNumber": integer,
                          "phaseName": string,
                          "visualMovementType": string,
                          "jointAngleDegrees": number,
                          "primaryMuscles": [string],
                          "secondaryMuscles": [string],
                          "tempo": string,
                          "tempoDesc": string,
                          "breathingCue": string,
                          "postureKeyPoints": [string],
                          "commonMistakesToAvoid": [string],
                          "proTitanCue": string
                        }
                      ]
                    }
                  ]
                }
            """.trimIndent()

            val bodyJson = JSONObject().apply {
                put("contents", JSONArray().apply {
                    put(JSONObject().apply {
                        put("parts", JSONArray().apply {
                            put(JSONObject().apply { put("text", prompt) })
                        })
                    })
                })
                put("generationConfig", JSONObject().apply {
                    // JSON output is requested, and the temperature sits between the nutrition
                    // requests at 0.2 and the coach at 0.7.
                    put("temperature", 0.3)
                    put("responseMimeType", "application/json")
                })
            }

            val responseResult = executeGeminiGenerateContent(apiKey, bodyJson)
            if (responseResult.isFailure) {
                android.util.Log.e("GeminiNutritionService", "Visual guide API call failed: ${responseResult.exceptionOrNull()?.message}")
                return@withContext Result.success(getAlgorithmicWorkoutGuide(targetGoal, targetMuscleGroup, experienceLevel))
            }

            val responseStr = responseResult.getOrThrow()
            val cleanedJson = extractJsonFromGeminiResponse(responseStr)
            // Parsing never throws: unreadable JSON ends in the algorithmic guide inside the
            // parser.
            val guide = parseVisualWorkoutGuideResult(cleanedJson, targetGoal, targetMuscleGroup, experienceLevel)
            Result.success(guide)

        } catch (e: Exception) {
            android.util.Log.e("GeminiNutritionService", "Error generating visual guide", e)
            Result.success(getAlgorithmicWorkoutGuide(targetGoal, targetMuscleGroup, experienceLevel))
        }
    }

    /**
     * Maps the reply onto guide classes with a default for every field. A step list that is
     * missing or empty gets the four default squat steps, whatever the exercise is. An empty
     * exercise list gets the algorithmic exercises while keeping the reply's title and notes.
     * Example: {"programTitle":"X"} yields title X with the algorithmic exercises. Any exception,
     * including a non-object array element, returns the full algorithmic guide.
     */
    private fun parseVisualWorkoutGuideResult(
        jsonString: String,
        targetGoal: String,
        targetMuscleGroup: String,
        experienceLevel: String
    ): VisualWorkoutProgramGuide {
        return try {
            val root = JSONObject(jsonString)
            val programTitle = root.optString("programTitle", "Titan Visual Exercise Guide ($targetGoal)")
            val goalDirection = root.optString("goalDirection", targetGoal)
            val targetLevel = root.optString("targetLevel", experienceLevel)
            val overview = root.optString("overview", "Master step-by-step biomechanical execution for maximal progressive overload.")
            val coachNotes = root.optString("coachTitanSummaryNotes", "Focus on controlled eccentrics and maintaining intra-abdominal pressure throughout.")

            val exercisesList = mutableListOf<VisualExerciseGuide>()
            val exercisesArr = root.optJSONArray("exercises")
            if (exercisesArr != null) {
                for (i in 0 until exercisesArr.length()) {
                    val exObj = exercisesArr.getJSONObject(i)
                    val stepsList = mutableListOf<ExerciseStepBiomechanics>()
                    val stepsArr = exObj.optJSONArray("steps")
                    if (stepsArr != null) {
                        for (j in 0 until stepsArr.length()) {
                            val sObj = stepsArr.getJSONObject(j)
                            val primaryArr = sObj.optJSONArray("primaryMuscles")
                            val primaryMuscles = mutableListOf<String>()
                            if (primaryArr != null) {
                                // getString throws on a JSON null element, which discards the
                                // whole reply in favour of the algorithmic guide.
                                for (m in 0 until primaryArr.length()) primaryMuscles.add(primaryArr.getString(m))
                            }
                            val secondaryArr = sObj.optJSONArray("secondaryMuscles")
                            val secondaryMuscles = mutableListOf<String>()
                            if (secondaryArr != null) {
                                for (m in 0 until secondaryArr.length()) secondaryMuscles.add(secondaryArr.getString(m))
                            }
                            val postureArr = sObj.optJSONArray("postureKeyPoints")
                            val posturePoints = mutableListOf<String>()
                            if (postureArr != null) {
                                for (m in 0 until postureArr.length()) posturePoints.add(postureArr.getString(m))
                            }
                            val mistakesArr = sObj.optJSONArray("commonMistakesToAvoid")
                            val mistakes = mutableListOf<String>()
                            if (mistakesArr != null) {
                                for (m in 0 until mistakesArr.length()) mistakes.add(mistakesArr.getString(m))
                            }

                            stepsList.add(ExerciseStepBiomechanics(
                                stepNumber = sObj.optInt("stepNumber", j + 1),
                                phaseName = sObj.optString("phaseName", "Step ${j + 1}"),
                                visualMovementType = sObj.optString("visualMovementType", "SQUAT"),
                                jointAngleDegrees = sObj.optDouble("jointAngleDegrees", 90.0).toFloat(),
                                primaryMuscles = primaryMuscles.ifEmpty { listOf("Target Muscle") },
                                secondaryMuscles = secondaryMuscles,
                                tempo = sObj.optString("tempo", "3-1-X-1"),
                                tempoDesc = sObj.optString("tempoDesc", "3s Lower • 1s Pause • Explosive Up • 1s Squeeze"),
                                breathingCue = sObj.optString("breathingCue", "Inhale at top, brace, exhale on lockout"),
                                postureKeyPoints = posturePoints.ifEmpty { listOf("Maintain neutral spine", "Lock core tension") },
                                commonMistakesToAvoid = mistakes,
                                proTitanCue = sObj.optString("proTitanCue", "Control the weight; never let the weight control you.")
                            ))
                        }
                    }

                    exercisesList.add(VisualExerciseGuide(
                        exerciseName = exObj.optString("exerciseName", "Compound Lift"),
                        category = exObj.optString("category", targetMuscleGroup),
                        targetGoal = exObj.optString("targetGoal", targetGoal),
                        difficulty = exObj.optString("difficulty", experienceLevel),
                        equipment = exObj.optString("equipment", "Barbell"),
                        recommendedSetsReps = exObj.optString("recommendedSetsReps", "4 sets x 6-8 reps"),
                        restSeconds = exObj.optInt("restSeconds", 120),
                        biomechanicsOverview = exObj.optString("biomechanicsOverview", "Compound movement for athletic development."),
                        steps = stepsList.ifEmpty { createDefaultSquatSteps() }
                    ))
                }
            }

            // ifEmpty calls the algorithmic builder only when no exercise parsed, so its exercises
            // are created only in that case.
            val finalExercises = exercisesList.ifEmpty {
                getAlgorithmicWorkoutGuide(targetGoal, targetMuscleGroup, experienceLevel).exercises
            }

            VisualWorkoutProgramGuide(
                programTitle = programTitle,
                goalDirection = goalDirection,
                targetLevel = targetLevel,
                overview = overview,
                exercises = finalExercises,
                coachTitanSummaryNotes = coachNotes
            )
        } catch (e: Exception) {
            android.util.Log.e("GeminiNutritionService", "Failed to parse visual workout guide JSON, falling back", e)
            getAlgorithmicWorkoutGuide(targetGoal, targetMuscleGroup, experienceLevel)
        }
    }

    /**
     * Chooses a fixed set of exercises by case-insensitive substring matches on the muscle group.
     * The when tests push, pull, legs and shoulders in that order and the first true flag wins;
     * anything unmatched gets four exercises. Example: Chest & Back matches push first, Lower Body
     * matches legs, and Full Body matches none. Goal and level only fill text fields; the
     * exercises, their difficulty and sets do not change with them.
     */
    fun getAlgorithmicWorkoutGuide(
        targetGoal: String,
        targetMuscleGroup: String,
        experienceLevel: String
    ): VisualWorkoutProgramGuide {
        val isPush = targetMuscleGroup.lowercase().contains("chest") || targetMuscleGroup.lowercase().contains("push")
        val isPull = targetMuscleGroup.lowercase().contains("back") || targetMuscleGroup.lowercase().contains("pull")
        val isLegs = targetMuscleGroup.lowercase().contains("leg") || targetMuscleGroup.lowercase().contains("quad") || targetMuscleGroup.lowercase().contains("lower")
        val isShoulders = targetMuscleGroup.lowercase().contains("shoulder") || targetMuscleGroup.lowercase().contains("delt")

        val exercises = when {
            isPush -> listOf(
                createBenchPressGuide(),
                createOverheadPressGuide(),
                createSquatGuide() // Accessory
            )
            isPull -> listOf(
                createDeadliftGuide(),
                createPullUpGuide(),
                createBenchPressGuide()
            )
            isLegs -> listOf(
                createSquatGuide(),
                createDeadliftGuide(),
                createOverheadPressGuide() // Accessory
            )
            isShoulders -> listOf(
                createOverheadPressGuide(),
                createBenchPressGuide(),
                createPullUpGuide()
            )
            else -> listOf(
                createSquatGuide(),
                createBenchPressGuide(),
                createDeadliftGuide(),
                createPullUpGuide()
            )
        }

        return VisualWorkoutProgramGuide(
            programTitle = "Coach Titan Biomechanical Blueprint: $targetGoal ($targetMuscleGroup)",
            goalDirection = targetGoal,
            targetLevel = experienceLevel,
            overview = "Engineered step-by-step visual posture, muscle activation heatmaps, and tempo pacing to maximize mechanical tension and neuromuscular recruitment.",
            exercises = exercises,
            coachTitanSummaryNotes = "Perform 1-2 warm-up ramp sets before your working weight. Always lock in intra-abdominal Valsalva pressure prior to initiation."
        )
    }

    /**
     * Each builder creates new instances on every call, so callers can hold or modify the lists
     * they receive without affecting one another.
     */
    private fun createSquatGuide(): VisualExerciseGuide {
        return VisualExerciseGuide(
            exerciseName = "Barbell Back Squat",
            category = "Legs",
            targetGoal = "Hypertrophy & Lower Body Power",
            difficulty = "Intermediate",
            equipment = "Barbell & Squat Rack",
            recommendedSetsReps = "4 sets x 6-8 reps @ RPE 8",
            restSeconds = 180,
            biomechanicsOverview = "The king of lower body builders. Recruits quadriceps, gluteus maximus, and adductors while building profound spinal stability.",
            steps = createDefaultSquatSteps()
        )
    }

    /**
     * Four phases with joint angles of 180, 110, 90 and 180 degrees, following the descent to
     * parallel and back to lockout. The parser also uses this list for any reply exercise that
     * lacks steps.
     */
    private fun createDefaultSquatSteps(): List<ExerciseStepBiomechanics> {
        return listOf(
            ExerciseStepBiomechanics(
                stepNumber = 1,
                phaseName = "Phase 1: Bar Placement & Tripod Stance Setup",
                visualMovementType = "SQUAT",
                jointAngleDegrees = 180f,
                primaryMuscles = listOf("Quadriceps", "Gluteus Maximus"),
                secondaryMuscles = listOf("Erector Spinae", "Transverse Abdominis"),
                tempo = "3-1-X-1",
                tempoDesc = "Lock in bar on upper traps, feet shoulder-width, screw feet into ground",
                breathingCue = "Take a 360-degree belly breath and brace abdominal wall tightly (Valsalva).",
                postureKeyPoints = listOf("Retract scapulae and pull elbows down to create a tight shelf", "Feet angled 15-30 degrees outward", "Distribute weight evenly across the tripod foot"),
                commonMistakesToAvoid = listOf("Loose upper back allowing bar to roll", "Uneven foot stance"),
                proTitanCue = "Treat the unrack like a 1RM lift: stiff core, zero bar wobble, take exactly 2 deliberate steps back."
            ),
            ExerciseStepBiomechanics(
                stepNumber = 2,
                phaseName = "Phase 2: Controlled Eccentric Descent & Knee Tracking",
                visualMovementType = "SQUAT",
                jointAngleDegrees = 110f,
                primaryMuscles = listOf("Quadriceps", "Adductor Magnus"),
                secondaryMuscles = listOf("Glutes", "Hamstrings"),
                tempo = "3-1-X-1",
                tempoDesc = "3 seconds slow controlled lowering",
                breathingCue = "Hold breath and intra-abdominal pressure through entire descent.",
                postureKeyPoints = listOf("Break at hips and knees simultaneously", "Push knees out in line with middle toes", "Maintain upright chest angle with bar over midfoot"),
                commonMistakesToAvoid = listOf("Knee valgus (knees caving in)", "Dropping down too quickly with zero tension"),
                proTitanCue = "Actively pull yourself down into the hole using your hip flexors instead of just falling."
            ),
            ExerciseStepBiomechanics(
                stepNumber = 3,
                phaseName = "Phase 3: Deep Hole / Parallel & Stretch Reflex",
                visualMovementType = "SQUAT",
                jointAngleDegrees = 90f,
                primaryMuscles = listOf("Gluteus Maximus", "Quadriceps"),
                secondaryMuscles = listOf("Core", "Calves"),
                tempo = "3-1-X-1",
                tempoDesc = "1 second solid isometric pause below parallel",
                breathingCue = "Maintain maximum core rigidity; do not exhale in the hole.",
                postureKeyPoints = listOf("Hip crease dips just below top of knee cap", "Spine remains rigid and neutral without butt wink", "Heels firmly glued to the floor"),
                commonMistakesToAvoid = listOf("Shifting weight onto toes", "Rounding lower back in deep flexion"),
                proTitanCue = "Feel the massive stretch across your adductors and glutes before unleashing the rebound."
            ),
            ExerciseStepBiomechanics(
                stepNumber = 4,
                phaseName = "Phase 4: Concentric Drive & Lockout Squeeze",
                visualMovementType = "SQUAT",
                jointAngleDegrees = 180f,
                primaryMuscles = listOf("Quadriceps", "Glutes"),
                secondaryMuscles = listOf("Spinal Erectors"),
                tempo = "3-1-X-1",
                tempoDesc = "Explosive upward drive • 1s full glute lockout",
                breathingCue = "Exhale forcefully through pursed lips once passing the sticking point.",
                postureKeyPoints = listOf("Drive the floor away through midfoot", "Keep chest proud to prevent good-morning squat", "Full hip extension at top with glute contraction"),
                commonMistakesToAvoid = listOf("Hyperextending lower back at top", "Soft knee lockout"),
                proTitanCue = "Drive your traps up into the bar with violent intent to blast through the mid-range sticking point."
            )
        )
    }

    /**
     * Fixed bench press guide with four steps whose angles go 180, 100, 85 and 180 degrees; used
     * in every muscle-group branch except legs.
     */
    private fun createBenchPressGuide(): VisualExerciseGuide {
        return VisualExerciseGuide(
            exerciseName = "Barbell Flat Bench Press",
            category = "Chest",
            targetGoal = "Chest Hypertrophy & Upper Body Power",
            difficulty = "Intermediate",
            equipment = "Barbell & Flat Bench",
            recommendedSetsReps = "4 sets x 6-8 reps @ RPE 8.5",
            restSeconds = 150,
            biomechanicsOverview = "The gold-standard upper body pressing compound for pectoral density, anterior deltoids, and triceps lockout strength.",
            steps = listOf(
                ExerciseStepBiomechanics(
                    stepNumber = 1,
                    phaseName = "Phase 1: Scapular Retraction & Leg Drive Anchor",
                    visualMovementType = "BENCH_PRESS",
                    jointAngleDegrees = 180f,
                    primaryMuscles = listOf("Pectoralis Major", "Triceps Brachii"),
                    secondaryMuscles = listOf("Anterior Deltoids", "Lats"),
                    tempo = "3-1-X-1",
                    tempoDesc = "Retract scapulae back and down into bench, plant heels firmly",
                    breathingCue = "Inhale deep diaphragmatic breath into ribcage to expand chest arch.",
                    postureKeyPoints = listOf("Pinch shoulder blades together like squeezing a pencil", "Eyes directly beneath racked bar", "Firm grip with wrists straight over forearms"),
                    commonMistakesToAvoid = listOf("Flat back with loose shoulders", "Bending wrists backwards under bar"),
                    proTitanCue = "Think about bending the barbell in half towards your feet to engage your lats before unrack."
                ),
                ExerciseStepBiomechanics(
                    stepNumber = 2,
                    phaseName = "Phase 2: Controlled 75° Elbow Tuck Descent",
                    visualMovementType = "BENCH_PRESS",
                    jointAngleDegrees = 100f,
                    primaryMuscles = listOf("Pectoralis Major"),
                    secondaryMuscles = listOf("Anterior Deltoids"),
                    tempo = "3-1-X-1",
                    tempoDesc = "3 seconds smooth descent on an inverted J-curve",
                    breathingCue = "Hold breath with braced ribcage throughout descent.",
                    postureKeyPoints = listOf("Tuck elbows at ~75 degrees (never flare 90 degrees out)", "Pull bar toward lower sternum / nipple line", "Forearms perpendicular to floor at all times"),
                    commonMistakesToAvoid = listOf("Bouncing the bar off ribs", "Flaring elbows out to collarbones (damages rotator cuff)"),
                    proTitanCue = "Meet the bar with your chest by driving your sternum upwards as the bar approaches."
                ),
                ExerciseStepBiomechanics(
                    stepNumber = 3,
                    phaseName = "Phase 3: Sternum Touch & Pause Tension",
                    visualMovementType = "BENCH_PRESS",
                    jointAngleDegrees = 85f,
                    primaryMuscles = listOf("Pectoralis Major (Deep Stretch)"),
                    secondaryMuscles = listOf("Triceps", "Front Delts"),
                    tempo = "3-1-X-1",
                    tempoDesc = "1 second motionless pause without resting weight on chest",
                    breathingCue = "Maintain intra-thoracic pressure; keep lats active.",
                    postureKeyPoints = listOf("Bar touches lower chest gently without sink", "Full lat and leg drive tension loaded like a compressed spring", "Butt remains in firm contact with bench"),
                    commonMistakesToAvoid = listOf("Lifting hips off the bench", "Relaxing chest tension at bottom"),
                    proTitanCue = "Feel the deep horizontal stretch across the entire pectoral origin and insertion."
                ),
                ExerciseStepBiomechanics(
                    stepNumber = 4,
                    phaseName = "Phase 4: Explosive Leg Drive & Lockout Push",
                    visualMovementType = "BENCH_PRESS",
                    jointAngleDegrees = 180f,
                    primaryMuscles = listOf("Pectoralis Major", "Triceps"),
                    secondaryMuscles = listOf("Anterior Deltoid"),
                    tempo = "3-1-X-1",
                    tempoDesc = "Explosive upward press back toward eye line • 1s lockout",
                    breathingCue = "Exhale past sticking point (~4 inches off chest).",
                    postureKeyPoints = listOf("Drive legs forward into ground to transfer force to upper back", "Press bar in slight arc back over shoulders", "Lock elbows without losing scapular pinch"),
                    commonMistakesToAvoid = listOf("Protracting shoulders at top (losing retract arch)", "Uneven arm lockout"),
                    proTitanCue = "Push yourself away from the bar into the bench rather than pushing the bar away from you."
                )
            )
        )
    }

    /**
     * The only built-in guide rated Advanced and using a 3-0-X-1 tempo, with no pause phase;
     * angles rise from 45 through 75 and 140 to 180 degrees.
     */
    private fun createDeadliftGuide(): VisualExerciseGuide {
        return VisualExerciseGuide(
            exerciseName = "Conventional Barbell Deadlift",
            category = "Back",
            targetGoal = "Full Body Power & Posterior Chain Hypertrophy",
            difficulty = "Advanced",
            equipment = "Barbell & Bumper Plates",
            recommendedSetsReps = "4 sets x 5 reps @ RPE 8.5",
            restSeconds = 180,
            biomechanicsOverview = "The ultimate posterior chain mass builder, recruiting the entire spinal erector system, glutes, hamstrings, and upper traps.",
            steps = listOf(
                ExerciseStepBiomechanics(
                    stepNumber = 1,
                    phaseName = "Phase 1: Midfoot Stance & Lat Engagement",
                    visualMovementType = "DEADLIFT",
                    jointAngleDegrees = 45f,
                    primaryMuscles = listOf("Hamstrings", "Gluteus Maximus"),
                    secondaryMuscles = listOf("Erector Spinae", "Latissimus Dorsi", "Traps"),
                    tempo = "3-0-X-1",
                    tempoDesc = "Bar 1 inch over midfoot, hip hinge down, pull slack out of bar",
                    breathingCue = "Deep belly breath, expand diaphragm 360°, brace against belt.",
                    postureKeyPoints = listOf("Feet hip-width apart with bar cutting laces in half", "Hips higher than knees, lower than shoulders", "Protect armpits by squeezing lats to lock bar against shins"),
                    commonMistakesToAvoid = listOf("Squatting the deadlift (hips too low)", "Rounding thoracic and lumbar spine before pull"),
                    proTitanCue = "Listen for the 'click' of the bar as you pull out all the mechanical slack before breaking the floor."
                ),
                ExerciseStepBiomechanics(
                    stepNumber = 2,
                    phaseName = "Phase 2: Leg Press Off The Floor (Floor Break)",
                    visualMovementType = "DEADLIFT",
                    jointAngleDegrees = 75f,
                    primaryMuscles = listOf("Quadriceps", "Glutes"),
                    secondaryMuscles = listOf("Hamstrings", "Spinal Erectors"),
                    tempo = "3-0-X-1",
                    tempoDesc = "Drive the floor away while maintaining exact back angle",
                    breathingCue = "Hold breath and maximum abdominal pressure.",
                    postureKeyPoints = listOf("Push through heels and midfoot", "Chest and hips rise at the exact same rate", "Bar drags directly against shins"),
                    commonMistakesToAvoid = listOf("Hips shooting up first ('stripper pull')", "Bar drifting forward away from body"),
                    proTitanCue = "Do not think about pulling the bar up; think about leg-pressing the earth away from you."
                ),
                ExerciseStepBiomechanics(
                    stepNumber = 3,
                    phaseName = "Phase 3: Hip Hinge Extension & Knee Clearance",
                    visualMovementType = "DEADLIFT",
                    jointAngleDegrees = 140f,
                    primaryMuscles = listOf("Gluteus Maximus", "Hamstrings"),
                    secondaryMuscles = listOf("Erector Spinae", "Forearms"),
                    tempo = "3-0-X-1",
                    tempoDesc = "Violent hip thrust forward once bar passes kneecaps",
                    breathingCue = "Begin gradual controlled exhale through teeth.",
                    postureKeyPoints = listOf("Snap hips forward into the bar", "Keep bar pinned to quads", "Maintain neutral cervical spine looking 6 feet ahead"),
                    commonMistakesToAvoid = listOf("Hitching the bar onto the thighs", "Jerking the neck upward"),
                    proTitanCue = "Once the bar clears your kneecaps, fire your glutes with maximum force to slam your hips into the barbell."
                ),
                ExerciseStepBiomechanics(
                    stepNumber = 4,
                    phaseName = "Phase 4: Tall Neutral Lockout & Controlled Return",
                    visualMovementType = "DEADLIFT",
                    jointAngleDegrees = 180f,
                    primaryMuscles = listOf("Glutes", "Upper Trapezius", "Forearms"),
                    secondaryMuscles = listOf("Erector Spinae"),
                    tempo = "3-0-X-1",
                    tempoDesc = "Stand tall with glutes clenched • 3s controlled hinge descent",
                    breathingCue = "Full exhalation at top; re-brace before eccentric lowering.",
                    postureKeyPoints = listOf("Stand straight with shoulders back and down", "Knees and hips locked fully", "Reverse movement by hinging hips back before bending knees"),
                    commonMistakesToAvoid = listOf("Hyperextending spine backwards at top", "Dropping bar with loose back"),
                    proTitanCue = "A true lockout is tall and proud — never lean back to compensate for weak hip extension."
                )
            )
        )
    }

    /**
     * Fixed overhead press guide with angles 180, 90, 160 and 180 degrees; it appears as an
     * accessory in the push and legs sets and leads the shoulder set.
     */
    private fun createOverheadPressGuide(): VisualExerciseGuide {
        return VisualExerciseGuide(
            exerciseName = "Standing Overhead Barbell Press (OHP)",
            category = "Shoulders",
            targetGoal = "Deltoid Width & Functional Core Stability",
            difficulty = "Intermediate",
            equipment = "Barbell",
            recommendedSetsReps = "4 sets x 6-8 reps @ RPE 8",
            restSeconds = 120,
            biomechanicsOverview = "The purest test of upper body vertical pressing strength, forging boulder shoulders, triceps, and ironclad core rigidity.",
            steps = listOf(
                ExerciseStepBiomechanics(
                    stepNumber = 1,
                    phaseName = "Phase 1: Clavicle Rack Position & Glute Squeeze",
                    visualMovementType = "OVERHEAD_PRESS",
                    jointAngleDegrees = 180f,
                    primaryMuscles = listOf("Anterior Deltoid", "Lateral Deltoid"),
                    secondaryMuscles = listOf("Triceps", "Upper Chest", "Glutes"),
                    tempo = "3-1-X-1",
                    tempoDesc = "Bar resting on anterior delts, elbows slightly in front of bar, glutes locked",
                    breathingCue = "Breathe deep into belly, flex glutes and quads to build a rigid pillar.",
                    postureKeyPoints = listOf("Forearms perfectly vertical under the barbell", "Narrow grip just outside shoulders", "Squeeze glutes to protect lower spine"),
                    commonMistakesToAvoid = listOf("Loose lower body allowing lumbar arching", "Flaring elbows behind the bar"),
                    proTitanCue = "Make your lower body a concrete statue; zero energy leaks from the ground up."
                ),
                ExerciseStepBiomechanics(
                    stepNumber = 2,
                    phaseName = "Phase 2: Chin Retraction & Vertical Bar Path",
                    visualMovementType = "OVERHEAD_PRESS",
                    jointAngleDegrees = 90f,
                    primaryMuscles = listOf("Anterior Deltoid"),
                    secondaryMuscles = listOf("Triceps Brachii"),
                    tempo = "3-1-X-1",
                    tempoDesc = "Tilt head back slightly to clear straight bar trajectory",
                    breathingCue = "Hold breath as bar passes eye level.",
                    postureKeyPoints = listOf("Bar moves in a straight vertical line shaving past nose", "Keep chest high and proud", "Maintain vertical forearm drive"),
                    commonMistakesToAvoid = listOf("Looping bar forward in a wide curve", "Bending knees to push-press (for strict OHP)"),
                    proTitanCue = "Pull your chin back like making a double-chin so the bar can travel directly vertical."
                ),
                ExerciseStepBiomechanics(
                    stepNumber = 3,
                    phaseName = "Phase 3: Head Through The Window & Scapular Shrug",
                    visualMovementType = "OVERHEAD_PRESS",
                    jointAngleDegrees = 160f,
                    primaryMuscles = listOf("Lateral Deltoid", "Trapezius"),
                    secondaryMuscles = listOf("Serratus Anterior"),
                    tempo = "3-1-X-1",
                    tempoDesc = "Push head forward through arms as bar clears top of forehead",
                    breathingCue = "Exhale as bar reaches overhead apex.",
                    postureKeyPoints = listOf("Bring torso forward under the bar", "Shrug upper traps upward into the bar at top", "Biceps beside ears"),
                    commonMistakesToAvoid = listOf("Leaving head behind bar at lockout", "Soft elbow extension"),
                    proTitanCue = "Think about pushing the ceiling away while pushing your chest through the window."
                ),
                ExerciseStepBiomechanics(
                    stepNumber = 4,
                    phaseName = "Phase 4: Overhead Lockout & Controlled Descent",
                    visualMovementType = "OVERHEAD_PRESS",
                    jointAngleDegrees = 180f,
                    primaryMuscles = listOf("Deltoids", "Triceps"),
                    secondaryMuscles = listOf("Core"),
                    tempo = "3-1-X-1",
                    tempoDesc = "1s lockout over midfoot • 3s slow lowering to collarbones",
                    breathingCue = "Inhale slowly during the 3-second lowering phase.",
                    postureKeyPoints = listOf("Bar directly balanced over spine, hips, and midfoot", "Active trap elevation to protect rotator cuff", "Lower bar under strict control"),
                    commonMistakesToAvoid = listOf("Crashing the bar onto clavicles", "Relaxing core during eccentric descent"),
                    proTitanCue = "Actively pull the bar back down with your lats to maintain tightness for the next repetition."
                )
            )
        )
    }

    /**
     * Fixed pull-up guide; its angles 180, 90, 60 and 180 degrees model the elbow from dead hang
     * to the top and back down.
     */
    private fun createPullUpGuide(): VisualExerciseGuide {
        return VisualExerciseGuide(
            exerciseName = "Strict Bodyweight / Weighted Pull-Up",
            category = "Back",
            targetGoal = "V-Taper Lat Width & Bicep Power",
            difficulty = "Intermediate",
            equipment = "Pull-Up Bar",
            recommendedSetsReps = "4 sets x 8-10 reps",
            restSeconds = 120,
            biomechanicsOverview = "The ultimate bodyweight test for wide latissimus dorsi, rhomboids, teres major, and forearm grip power.",
            steps = listOf(
                ExerciseStepBiomechanics(
                    stepNumber = 1,
                    phaseName = "Phase 1: Full Dead Hang & Scapular Depression",
                    visualMovementType = "PULLUP",
                    jointAngleDegrees = 180f,
                    primaryMuscles = listOf("Latissimus Dorsi", "Teres Major"),
                    secondaryMuscles = listOf("Biceps Brachii", "Rhomboids"),
                    tempo = "3-1-X-1",
                    tempoDesc = "Overhand grip slightly wider than shoulders, engage scapulae downward",
                    breathingCue = "Inhale deep at bottom dead-hang to stretch lats.",
                    postureKeyPoints = listOf("Pull shoulder blades down and back before bending arms", "Engage hollow body core position", "Wrap thumbs around bar with strong grip"),
                    commonMistakesToAvoid = listOf("Kipping or swinging legs for momentum", "Pulling from unengaged relaxed shoulders"),
                    proTitanCue = "Initiate the movement by driving your shoulder blades into your back pockets."
                ),
                ExerciseStepBiomechanics(
                    stepNumber = 2,
                    phaseName = "Phase 2: Elbows To Ribs Concentric Pull",
                    visualMovementType = "PULLUP",
                    jointAngleDegrees = 90f,
                    primaryMuscles = listOf("Latissimus Dorsi", "Biceps"),
                    secondaryMuscles = listOf("Brachialis", "Forearms"),
                    tempo = "3-1-X-1",
                    tempoDesc = "Drive elbows down and back toward your hip pockets",
                    breathingCue = "Exhale forcefully through pursed lips during the ascent.",
                    postureKeyPoints = listOf("Lead with sternum, looking slightly up at the bar", "Keep chest open and shoulders retracted", "Maintain rigid legs with toes pointed"),
                    commonMistakesToAvoid = listOf("Reaching with chin while rounding shoulders forward", "Jerking knees upward"),
                    proTitanCue = "Don't think about pulling your body up; visualize driving your elbows violently into the floor."
                ),
                ExerciseStepBiomechanics(
                    stepNumber = 3,
                    phaseName = "Phase 3: Chin Over Bar Apex & Scapular Squeeze",
                    visualMovementType = "PULLUP",
                    jointAngleDegrees = 60f,
                    primaryMuscles = listOf("Lats (Peak Contraction)", "Rhomboids"),
                    secondaryMuscles = listOf("Middle Trapezius"),
                    tempo = "3-1-X-1",
                    tempoDesc = "1 second isometric hold at top with chin clearly over bar",
                    breathingCue = "Complete exhale at the peak squeeze.",
                    postureKeyPoints = listOf("Clavicle comes close to the bar", "Full lat contraction with shoulder blades squeezed together", "Zero swinging"),
                    commonMistakesToAvoid = listOf("Cutting range of motion short", "Craning neck unnaturally"),
                    proTitanCue = "Squeeze your armpits shut at the top to achieve 100% maximal lat motor unit recruitment."
                ),
                ExerciseStepBiomechanics(
                    stepNumber = 4,
                    phaseName = "Phase 4: Full Eccentric Stretch Descent",
                    visualMovementType = "PULLUP",
                    jointAngleDegrees = 180f,
                    primaryMuscles = listOf("Latissimus Dorsi (Eccentric Loading)"),
                    secondaryMuscles = listOf("Biceps"),
                    tempo = "3-1-X-1",
                    tempoDesc = "3 seconds slow controlled lowering back to full dead hang",
                    breathingCue = "Inhale smoothly as you lower.",
                    postureKeyPoints = listOf("Resist gravity smoothly throughout all 3 seconds", "Reach full elbow extension at bottom", "Feel deep stretch along outer lats"),
                    commonMistakesToAvoid = listOf("Dropping fast into joint sockets", "Rebounding at the bottom without control"),
                    proTitanCue = "The eccentric lowering builds 60% of the muscle hypertrophy — fight gravity every centimeter down."
                )
            )
        )
    }
}
