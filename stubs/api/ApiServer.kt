// Stand-in for the web APIs the app reads (news, almanac, star match, oil prices, today in
// history, weather, IP location), which cannot be reached here: a small HTTP server answering
// each path in that API's response shape from the data files in stubs/api/data, chosen by the
// request's parameters. Input it holds no data for gets the API's error answer.
package api

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class ApiServer(dataDir: File = File("stubs/api/data")) {

    /**
     * The data files by name; tests may change an entry to make other input.
     */
    val data: Map<String, JsonObject> = dataDir.listFiles()!!.filter { it.name.endsWith(".json") }
        .associate { it.name.removeSuffix(".json") to JsonParser.parseString(it.readText()).asJsonObject }

    private lateinit var server: HttpServer

    val origin get() = "http://127.0.0.1:${server.address.port}"

    fun start(port: Int = 0): ApiServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange ->
            val answer = answer(exchange)
            val bytes = Gson().toJson(answer).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange): JsonElement {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        return when (exchange.requestURI.path) {
            "/v3/ip" -> location(query["ip"] ?: exchange.remoteAddress.address.hostAddress)
            "/toutiao/index" -> news(query["type"], query["page"]?.toIntOrNull() ?: 1, query["page_size"]?.toIntOrNull() ?: 30)
            "/laohuangli/d" -> juhe(data["laohuangli"]!![normalDate(query["date"], "-", true) ?: ""])
            "/xzpd/query" -> juhe(data["xzpd"]!!["${query["men"]},${query["women"]}"])
            "/gnyj/query" -> juhe(data["gnyj"]!!["result"])
            "/todayOnhistory/queryEvent.php" -> juhe(data["history"]!!["events"].asJsonObject[normalDate(query["date"], "/", false) ?: ""])
            "/todayOnhistory/queryDetail.php" -> juhe(data["history"]!!["details"].asJsonObject[query["e_id"] ?: ""])
            "/simpleWeather/query" -> juhe(data["weather"]!![query["city"] ?: ""])
            else -> juhe(null)
        }
    }

    /**
     * Dates come as y-M-d or yyyy-MM-dd, and as M/d; each is looked up in one written form.
     */
    private fun normalDate(date: String?, separator: String, padded: Boolean): String? {
        val parts = date?.split(separator)?.map { it.toIntOrNull() ?: return null } ?: return null
        return parts.mapIndexed { i, n -> if (padded && i > 0) "%02d".format(n) else "$n" }.joinToString(separator)
    }

    private fun juhe(result: JsonElement?) = JsonObject().apply {
        if (result == null) {
            addProperty("reason", "暂无数据")
            add("result", null)
            addProperty("error_code", 10012)
        } else {
            addProperty("reason", "success")
            add("result", result)
            addProperty("error_code", 0)
        }
    }

    private fun news(type: String?, page: Int, size: Int): JsonObject {
        val all = data["news"]!![type ?: ""]?.asJsonArray ?: return juhe(null)
        val from = (page - 1) * size
        if (page < 1 || from >= all.size()) return juhe(null)
        val rows = JsonArray().apply { for (i in from until minOf(from + size, all.size())) add(all[i]) }
        return juhe(JsonObject().apply {
            addProperty("stat", "1")
            add("data", rows)
            addProperty("page", "$page")
            addProperty("pageSize", "$size")
        })
    }

    private fun location(ip: String): JsonObject {
        val place = data["ip"]!![ip]?.asJsonObject
            ?: return JsonObject().apply {
                addProperty("status", "0")
                addProperty("info", "INVALID_IP")
                addProperty("infocode", "10015")
            }
        return place.deepCopy().apply {
            addProperty("status", "1")
            addProperty("info", "OK")
            addProperty("infocode", "10000")
        }
    }
}
