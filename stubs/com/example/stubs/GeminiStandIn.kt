/*
 * A plain stand-in for Google's Gemini API (generativelanguage.googleapis.com), which can't be had
 * here. It is no model: it answers on this machine in the API's shapes, with text built from the
 * request, enough for the app's own request building and parsing to run.
 * - GET  /v1beta/models?key=K: the model list (name, supportedGenerationMethods).
 * - POST /v1beta/models/{model}:generateContent?key=K: one candidate. When the prompt gives a JSON
 *   schema, its text is an object of that shape (fenced as ```json unless responseMimeType asks for
 *   JSON); otherwise it is prose echoing the prompt's "Label: value" lines.
 * A schema field takes the value of the prompt line whose label names it ("- Current Weight: 80.0
 * kg" fills currentWeightKg). Fields the prompt gives no value for take the user's words (the other
 * "Label: value" lines, or the photo's type and size): strings the words, numbers their length,
 * booleans true; arrays get one element. A key in rejectedKeys (or a blank key) gets the API's 400
 * API_KEY_INVALID error, a model it does not serve a 404. The app reaches it through the system
 * property gymfuel.gemini.url, set to [GeminiStandIn.baseUrl].
 */
package com.example.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

class GeminiStandIn(private val rejectedKeys: Set<String> = emptySet()) : AutoCloseable {

    /** The models listed; only the first two serve generateContent. */
    val models = listOf("gemini-2.5-flash", "gemini-2.5-pro", "text-embedding-004")

    /** Every request as "METHOD path", in order. */
    val received = mutableListOf<String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/v1beta/models") { ex -> try { answer(ex) } finally { ex.close() } }
        start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)

    private fun answer(ex: HttpExchange) {
        val path = ex.requestURI.path
        synchronized(received) { received.add("${ex.requestMethod} $path") }
        val key = ex.requestURI.query.orEmpty().split('&').firstOrNull { it.startsWith("key=") }?.removePrefix("key=").orEmpty()
        if (key.isBlank() || key in rejectedKeys) {
            return send(ex, 400, error(400, "API key not valid. Please pass a valid API key.", "INVALID_ARGUMENT")
                .apply { getJSONObject("error").put("details", JSONArray().put(JSONObject().put("reason", "API_KEY_INVALID"))) })
        }
        if (ex.requestMethod == "GET" && path == "/v1beta/models") {
            val list = JSONArray()
            models.forEachIndexed { i, m ->
                list.put(JSONObject().put("name", "models/$m").put("supportedGenerationMethods",
                    JSONArray(if (i < 2) listOf("generateContent", "countTokens") else listOf("embedContent"))))
            }
            return send(ex, 200, JSONObject().put("models", list))
        }
        val model = path.removePrefix("/v1beta/models/").substringBefore(':')
        if (ex.requestMethod != "POST" || !path.endsWith(":generateContent") || models.indexOf(model) !in 0..1) {
            return send(ex, 404, error(404, "models/$model is not found for API version v1beta, or is not supported for generateContent.", "NOT_FOUND"))
        }
        val request = JSONObject(ex.requestBody.readBytes().decodeToString())
        val parts = request.getJSONArray("contents").getJSONObject(0).getJSONArray("parts")
        val prompt = StringBuilder()
        var image = ""
        for (i in 0 until parts.length()) {
            val part = parts.getJSONObject(i)
            part.optString("text").takeIf { it.isNotEmpty() }?.let { prompt.append(it).append('\n') }
            (part.optJSONObject("inline_data") ?: part.optJSONObject("inlineData"))?.let {
                image = "${it.optString("mime_type", it.optString("mimeType"))} photo of ${it.getString("data").length * 3 / 4} bytes"
            }
        }
        val jsonMode = request.optJSONObject("generationConfig")?.optString("responseMimeType") == "application/json"
        val text = reply(prompt.toString(), image, jsonMode)
        val candidate = JSONObject()
            .put("content", JSONObject().put("role", "model").put("parts", JSONArray().put(JSONObject().put("text", text))))
            .put("finishReason", "STOP").put("index", 0)
        send(ex, 200, JSONObject().put("candidates", JSONArray().put(candidate)).put("modelVersion", model))
    }

    private fun reply(prompt: String, image: String, jsonMode: Boolean): String {
        val schemaAt = prompt.indexOf('{', prompt.indexOf("schema").takeIf { it >= 0 } ?: prompt.length)
        val schema = if (schemaAt >= 0) Template(prompt, schemaAt) else null
        val outside = if (schema != null) prompt.substring(0, schemaAt) + prompt.substring(schema.end) else prompt
        val facts = outside.lines().mapNotNull { FACT.matchEntire(it) }.map { it.groupValues[1].trim() to it.groupValues[2].trim() }
        if (schema == null) {
            return "Stand-in reply (no model), built from your request:\n" + facts.joinToString("\n") { "- **${it.first}**: ${it.second}" }
        }
        val keyFacts = facts.filter { (label, _) -> words(label).joinToString("") in schema.keys }
        val subject = (facts - keyFacts.toSet()).joinToString(" · ") { it.second }.ifBlank { image.ifBlank { prompt.lineSequence().first() } }
        val json = schema.fill(schema.root, "", facts, subject).let { (it as JSONObject).toString(2) }
        return if (jsonMode) json else "```json\n$json\n```"
    }

    private fun send(ex: HttpExchange, code: Int, body: JSONObject) {
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun error(code: Int, message: String, status: String) =
        JSONObject().put("error", JSONObject().put("code", code).put("message", message).put("status", status))

    /**
     * The schema as the prompt writes it: JSON whose values may be type words (string, number,
     * integer, boolean), examples, `"a" | "b"` choices or `[string]`. Parsed from [start]; [end] is
     * just past its closing brace.
     */
    private class Template(val text: String, start: Int) {
        var end = start
        val keys = mutableSetOf<String>()
        val root: Any = value()

        private fun skip() { while (end < text.length && text[end].isWhitespace()) end++ }

        private fun value(): Any {
            skip()
            return when (text[end]) {
                '{' -> {
                    end++
                    val members = LinkedHashMap<String, Any>()
                    while (true) {
                        skip()
                        if (text[end] == ',') { end++; continue }
                        if (text[end] == '}') { end++; break }
                        val key = quoted()
                        skip(); end++ // ':'
                        keys.add(key.lowercase())
                        members[key] = value()
                    }
                    members
                }
                '[' -> {
                    end++
                    val items = mutableListOf<Any>()
                    while (true) {
                        skip()
                        if (text[end] == ',') { end++; continue }
                        if (text[end] == ']') { end++; break }
                        items.add(value())
                    }
                    items
                }
                '"' -> {
                    quoted()
                    while (true) { skip(); if (text[end] == '|') { end++; skip(); quoted() } else break }
                    "string"
                }
                else -> {
                    val from = end
                    while (end < text.length && text[end] !in ",}] \n") end++
                    val word = text.substring(from, end)
                    when {
                        word.toIntOrNull() != null || word == "integer" -> "integer"
                        word.toDoubleOrNull() != null || word == "number" -> "number"
                        word == "true" || word == "false" -> "boolean"
                        else -> word
                    }
                }
            }
        }

        private fun quoted(): String {
            val from = ++end
            while (text[end] != '"') end += if (text[end] == '\\') 2 else 1
            return text.substring(from, end++)
        }

        /** Fills [node] for [key] from the prompt's [facts], else from the user's words, [subject]. */
        fun fill(node: Any, key: String, facts: List<Pair<String, String>>, subject: String): Any {
            if (node is Map<*, *>) return JSONObject().apply { node.forEach { (k, v) -> put(k as String, fill(v!!, k, facts, subject)) } }
            if (node is List<*>) return JSONArray().apply { node.firstOrNull()?.let { put(fill(it, key, facts, subject)) } }
            val keyWords = words(key).toSet()
            val fact = (facts.firstOrNull { words(it.first).toSet() == keyWords }
                ?: facts.firstOrNull { (label, _) -> words(label).toSet().let { keyWords.containsAll(it) || it.containsAll(keyWords) } })?.second
            return when (node) {
                "integer" -> NUMBER.find(fact.orEmpty())?.value?.toDouble()?.toInt() ?: subject.length
                "number" -> NUMBER.find(fact.orEmpty())?.value?.toDouble() ?: subject.length.toDouble()
                "boolean" -> true
                else -> fact?.let { QUOTED.find(it)?.groupValues?.get(1) ?: it } ?: subject
            }
        }
    }

    private companion object {
        /** A prompt line "Label: value" or "- Label: value". */
        val FACT = Regex("""\s*(?:-\s*)?([A-Za-z][A-Za-z0-9 /&()_-]*):\s*(\S.*)""")
        val NUMBER = Regex("""-?\d+(\.\d+)?""")
        val QUOTED = Regex("\"([^\"]+)\"")

        /** "currentWeightKg" or "Current Weight" to lowercase words. */
        fun words(s: String) = s.replace(Regex("([a-z])([A-Z])"), "$1 $2").lowercase().split(Regex("[^a-z0-9]+")).filter { it.isNotEmpty() }
    }
}
