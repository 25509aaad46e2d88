// Stand-in for the public crypto API server (RetrofitClient's default base URL), which these
// machines cannot reach: an HTTP server on 127.0.0.1 that computes per request the JSON that
// TickerData, GlobalResponse, FearAndGreedResponse and FearAndGreedData read, with the figures
// taken from stubs/api-data.json. The start command and the tests start and stop it.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

object CryptoApiStub {
    private val data: JsonObject by lazy {
        JsonParser.parseString(File(System.getProperty("basedir", "."), "stubs/api-data.json").readText()).asJsonObject
    }
    private var server: HttpServer? = null

    /** Chosen free on the first start and kept, so a stopped stand-in comes back at the same address. */
    private var port = 0

    fun start(): String {
        if (server == null) {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
                createContext("/") { handle(it) }
                start()
            }
            port = server!!.address.port
        }
        return "http://127.0.0.1:$port/"
    }

    /** Afterwards the address refuses connections, as an unreachable API does. */
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val body = when (exchange.requestURI.path) {
            "/v1/ticker/bitcoin/" -> JsonArray().apply { add(withLastUpdated("ticker")) }
            "/v1/global/" -> withLastUpdated("global")
            "/fng/" -> fearAndGreed(Regex("(?:^|&)limit=(\\d+)").find(exchange.requestURI.query ?: "")
                ?.groupValues?.get(1)?.toInt() ?: 1)
            else -> null
        }
        val bytes = (body ?: JsonObject().apply { addProperty("error", "not found") }).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun withLastUpdated(section: String) = data.getAsJsonObject(section).deepCopy().apply {
        addProperty("last_updated", Instant.now().epochSecond.toString())
    }

    /** limit entries, newest first: one a day at 00:00 UTC going back from today. */
    private fun fearAndGreed(limit: Int): JsonObject {
        val values = data.getAsJsonArray("fear_and_greed_values").map { it.asInt }
        val today = LocalDate.now(ZoneOffset.UTC)
        val entries = JsonArray()
        for (daysBack in 0 until limit) {
            val day = today.minusDays(daysBack.toLong())
            val value = values[Math.floorMod(day.toEpochDay(), values.size)]
            val timestamp = day.atStartOfDay(ZoneOffset.UTC).toEpochSecond()
            entries.add(JsonObject().apply {
                addProperty("value", value.toString())
                addProperty("value_classification", classification(value))
                addProperty("timestamp", timestamp.toString())
                if (daysBack == 0) addProperty("time_until_update", (timestamp + 86400 - Instant.now().epochSecond).toString())
            })
        }
        return JsonObject().apply {
            addProperty("name", "Fear and Greed Index")
            add("data", entries)
        }
    }

    private fun classification(value: Int) = when {
        value <= 24 -> "Extreme Fear"
        value <= 46 -> "Fear"
        value <= 54 -> "Neutral"
        value <= 75 -> "Greed"
        else -> "Extreme Greed"
    }
}
