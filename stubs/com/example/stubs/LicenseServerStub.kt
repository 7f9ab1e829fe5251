// Stand-in for the GymFuel licence server (LicenseConfig.API_ENDPOINT, <base>/license.php), which can't be had
// here. It answers the JSON that LicenseService posts, in the shapes LicenseService parses. It grants nothing:
// check_trial, activate and verify get HTTP 200 with {"success": false, "status", "error"} (the only refusal
// those calls read as one; a non-2xx verify would count as an offline pass), and deactivate, which LicenseService
// judges by HTTP status alone, gets 403 with the same body. check_update is answered with the latest version,
// features and download path the stand-in is started with. The app reaches it through the system property
// gymfuel.license.url=http://127.0.0.1:<port>. Run: main(port, latestVersion, features, downloadPath).
package com.example.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class LicenseServerStub(
    private val latestVersion: String,
    private val features: String,
    private val downloadPath: String,
    port: Int = 0
) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The base URL to give gymfuel.license.url. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().decodeToString()
        val (code, reply) = if (exchange.requestMethod != "POST" || !exchange.requestURI.path.endsWith("/license.php")) {
            404 to refusal("NOT_FOUND", "No endpoint ${exchange.requestMethod} ${exchange.requestURI.path}")
        } else {
            answer(body)
        }
        val bytes = toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(body: String): Pair<Int, Map<String, Any>> {
        val device = field(body, "device_id")
        val key = field(body, "license_key")
        return when (val action = field(body, "action")) {
            "check_trial" -> 200 to refusal("NO_TRIAL", "No free trial is granted to device $device (${field(body, "device_model")}).")
            "activate" -> 200 to refusal("INVALID", "License key $key is not valid for ${field(body, "app_name")}.")
            "verify" -> 200 to refusal("INVALID", "License key $key is not active on device $device.")
            "deactivate" -> 403 to refusal("INVALID", "License key $key is not bound to device $device.")
            "check_update" -> 200 to mapOf(
                "success" to true,
                "app_slug" to field(body, "app_slug"),
                "latest_version" to latestVersion,
                "features" to features,
                "download_url" to downloadPath
            )
            else -> 400 to refusal("BAD_REQUEST", "Unknown action '$action'.")
        }
    }

    private fun refusal(status: String, error: String): Map<String, Any> =
        mapOf("success" to false, "status" to status, "error" to error)

    /** Reads one top-level string field of the flat JSON object LicenseService sends ("" when absent). */
    private fun field(json: String, name: String): String {
        val raw = Regex("\"${Regex.escape(name)}\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").find(json)?.groupValues?.get(1) ?: return ""
        return Regex("\\\\(u[0-9a-fA-F]{4}|.)").replace(raw) { m ->
            val c = m.groupValues[1]
            when (c[0]) {
                'u' -> c.substring(1).toInt(16).toChar().toString()
                'n' -> "\n"
                't' -> "\t"
                'r' -> "\r"
                'b' -> "\b"
                'f' -> "\u000c"
                else -> c
            }
        }
    }

    private fun toJson(map: Map<String, Any>): String = map.entries.joinToString(",", "{", "}") { (k, v) ->
        "\"$k\":" + if (v is String) quote(v) else v.toString()
    }

    private fun quote(s: String): String = buildString {
        append('"')
        for (c in s) when {
            c == '"' || c == '\\' -> append('\\').append(c)
            c < ' ' -> append("\\u%04x".format(c.code))
            else -> append(c)
        }
        append('"')
    }
}

fun main(args: Array<String>) {
    val stub = LicenseServerStub(
        latestVersion = args.getOrElse(1) { "1.0.0" },
        features = args.getOrElse(2) { "" },
        downloadPath = args.getOrElse(3) { "" },
        port = args.getOrElse(0) { "8090" }.toInt()
    ).start()
    println("Licence server stand-in at ${stub.url} (run the app with -Dgymfuel.license.url=${stub.url})")
}
