// Stands in for the app's server (videoapi.example, the task server tasks.example) and the public pages it reads
// (the Instagram-style JSON pages, YouTube's video-info page, the video site's search and video pages, media files).
package com.valvavia.hot.video.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.LocalDate
import java.time.ZoneId
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One HTTP server on 127.0.0.1 (free port) serving every Api call and public page from
 * stubs/server/data/server-data.json, with answers computed from the request and [state].
 * Paths: /api/... (ApiClient), /tasks.example/v1/... (Api.baseUrl), /<original host>/<path> for
 * public pages, /media/<name>.jpg|.mp4 for media.
 */
class StubServer private constructor(private val data: JsonObject) {
    val state = StubState(data)
    private val sign = data.getAsJsonObject("signing")
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val pool: ExecutorService = Executors.newFixedThreadPool(4)
    val url: String get() = "http://127.0.0.1:" + http.address.port

    class Reply(val code: Int, val body: ByteArray, val type: String, val range: String? = null)

    private var stopped = false

    /** Stops serving (once); later calls fail with a connection error. */
    fun stop() {
        if (stopped) return
        stopped = true
        http.stop(0)
        pool.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val q = form(ex.requestURI.rawQuery ?: "")
            val p = q + form(ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val path = ex.requestURI.path
            synchronized(state) {
                state.requests.add(ex.requestMethod + " " + path)
                if (q["checksum"] != null && !signed(ex.requestMethod, ex.requestURI.rawPath, q)) error(403, "Invalid signature")
                else {
                    listOfNotNull(p["clientId"], q["deviceId"]).forEach { state.clients.add(it) }
                    route(path, p, ex.requestHeaders.getFirst("Range"))
                }
            }
        } catch (e: Exception) {
            error(500, e.toString())
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        reply.range?.let { ex.responseHeaders.add("Content-Range", it) }
        if (ex.requestMethod == "HEAD") {
            ex.responseHeaders.add("Content-Length", reply.body.size.toString())
            ex.sendResponseHeaders(reply.code, -1)
        } else ex.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        // video arrives at a network's pace (64 KiB per 100 ms), so a download can be paused midway
        if (reply.type == "video/mp4") ex.responseBody.use { out ->
            for (at in reply.body.indices step 65536) {
                out.write(reply.body, at, minOf(65536, reply.body.size - at)); out.flush(); Thread.sleep(100)
            }
        } else ex.responseBody.use { it.write(reply.body) }
    }

    /** A query string or url-encoded form as a map. */
    private fun form(text: String) = text.split('&').filter { it.contains('=') }
            .associate { dec(it.substringBefore('=')) to dec(it.substringAfter('=')) }

    /** SignatureInterceptor's checksum: md5(method + path + deviceId + bundleId + vn + locale + ts + salt). */
    private fun signed(method: String, path: String, q: Map<String, String>): Boolean {
        val salt = sign.str(if (method == "GET") "getSalt" else "postSalt")
        return md5(method.toLowerCase() + path + q["deviceId"] + q["bundleId"] + q["vn"] + q["locale"] + q["ts"] + salt) == q["checksum"]
    }

    private fun route(path: String, p: Map<String, String>, range: String?): Reply {
        if (path.startsWith("/api/")) return api(path, p)
        val host = path.substring(1).substringBefore('/')
        val rest = path.substring(1 + host.length)
        return when (host) {
            "tasks.example" -> task(rest, p)
            "www.instagram.com" -> instagram(rest, p)
            "www.youtube.com" -> youtube(p)
            "www.pornhub.com" -> site(rest, p)
            "media" -> media(rest, range)
            else -> error(404, "No such page")
        }
    }

    // ---- the app's server (ApiClient) ----

    private fun api(path: String, p: Map<String, String>): Reply {
        val s = state
        return when (path) {
            "/api/v1/index/tab/load" -> json("cateList" to data["categories"], "config" to data["config"])
            "/api/v1/index/tab/list", "/api/v1/index/tab/category/list" -> json("itemList" to data["categories"])
            "/api/v1/index/tab/home", "/api/v1/index/tab/rec" -> list(items(), byPage(p))
            "/api/v1/follow/videoList" -> list(items().filter { s.follows.contains(authorOf(it)) }, byStart(p))
            "/api/v1/follow/list/rec" -> json("recommend" to authors().filter { !s.follows.contains(it.int("id")) }.map(::account))
            "/api/v1/follow/list" -> json("itemList" to page(authors().filter { s.follows.contains(it.int("id")) }, byStart(p)).map(::account))
            "/api/v1/follow/add", "/api/v1/follow/cancel" -> {
                val id = p["itemId"]?.toIntOrNull()
                if (authors().none { it.int("id") == id }) return code(1, "No such author")
                if (path.endsWith("add")) s.follows.add(id!!) else s.follows.remove(id!!)
                code(0, "ok")
            }
            "/api/v1/follow/addMockFollow" -> {
                if (p["uniqueKey"].isNullOrEmpty()) return code(1, "No user")
                s.mockFollows.add(p["channel"] + ":" + p["uniqueKey"])
                code(0, "ok")
            }
            "/api/v1/consumption/count" -> {
                // count (videoId, name, action) and countSearch (name, query) share the path
                val q = p["query"]
                if (q != null) s.searches.add(q) else {
                    val id = p["videoId"]?.toLongOrNull() ?: return code(1, "No videoId")
                    val key = id.toString() + ":" + p["name"]
                    s.counts[key] = (s.counts[key] ?: 0) + if (p["action"] == "decrease") -1 else 1
                    if (p["name"] == "like") if (p["action"] == "decrease") s.likes.remove(id.toInt()) else s.likes.add(id.toInt())
                }
                code(0, "ok")
            }
            "/api/v1/consumption/list" -> list(items().filter { s.likes.contains(it.int("id")) }, byStart(p))
            "/api/third/video/failed" -> { s.reported.add(p["videoId"] + " " + p["desc"]); code(0, "ok") }
            "/api/third/video/library" -> { s.library.add(p["videoId"] + " " + p["library"] + " " + p["cate"]); code(0, "ok") }
            "/api/v1/device/load" -> code(0, "ok")
            "/api/v1/device/token/refresh" -> {
                if (p["token"].isNullOrEmpty()) return code(1, "No token")
                s.token = p["token"]; code(0, "ok")
            }
            "/api/v1/author/videoList" -> list(items().filter { authorOf(it).toString() == p["authorId"] }, byStart(p))
            "/api/v1/author/info" -> {
                val a = authors().firstOrNull { it.str("username") == p["uniqueKey"] } ?: return error(404, "No such author")
                json("author" to author(a))
            }
            "/api/v1/search/related" -> json("itemList" to arr(data.getAsJsonArray("hotWords")).take(p["num"]?.toIntOrNull() ?: 10))
            "/api/third/video/list" -> {
                val url = p["url"] ?: ""
                val found = items().filter { i -> authors().any { it.int("id") == authorOf(i) && url.contains(it.str("username")) } }
                json("count" to found.size, "itemList" to found.map(::item))
            }
            "/api/v1/duobao/period/list" -> json("itemList" to page(products(), byStart(p)).map(::product))
            "/api/v1/duobao/period/detail" -> {
                val pr = products().firstOrNull { it.str("periodId") == p["periodId"] || it.str("productId") == p["productId"] }
                        ?: return error(404, "No such period")
                text(gson.toJson(product(pr)), JSON)
            }
            "/api/v1/duobao/period/order/list" -> json("itemList" to s.orders.filter { it["periodId"].toString() == p["periodId"] })
            "/api/v1/duobao/order/list" -> json("itemList" to page(s.orders.reversed(), byStart(p)))
            "/api/v1/duobao/product/award/list" -> {
                val pr = products().firstOrNull { it.str("productId") == p["productId"] } ?: return error(404, "No such product")
                json("itemList" to page(arr(pr.getAsJsonArray("history")).map { h -> h.asJsonObject.also { copyProduct(pr, it) } }, byStart(p)))
            }
            "/api/v1/duobao/order/add" -> {
                val pr = products().firstOrNull { it.str("productId") == p["productId"] } ?: return code(1, "No such product")
                val times = p["times"]?.toIntOrNull() ?: 0
                val pid = pr.int("productId")
                val joined = pr.int("joinTimes") + (s.joins[pid] ?: 0)
                if (times < 1) return code(1, "Bad times")
                if (joined + times > pr.int("totalTimes")) return code(2, "This period is full")
                if (s.coins < times * pr.int("price")) return code(3, "Not enough coins")
                s.coins -= times * pr.int("price")
                s.joins[pid] = (s.joins[pid] ?: 0) + times
                s.orders.add(linkedMapOf("productId" to pid, "productName" to pr.str("productName"), "imageDesc" to pr.str("imageDesc"),
                        "showType" to pr.str("showType"), "periodId" to pr.int("periodId"), "periodIndex" to pr.int("periodIndex"),
                        "participateTimes" to times, "prizeStatus" to "WAIT", "awardNumber" to "", "createTime" to System.currentTimeMillis()))
                code(0, "ok")
            }
            else -> when {
                path.startsWith("/api/v1/index/tab/cate/") ->
                    list(items().filter { it.str("cate") == path.substringAfterLast('/') }, byPage(p))
                else -> error(404, "No such api")
            }
        }
    }

    // ---- the task server (Api.baseUrl) ----

    private fun task(path: String, p: Map<String, String>): Reply {
        val s = state
        val set = data.getAsJsonObject("settings")
        val now = now()
        return when (path) {
            "/v1/settings" -> taskJson(mapOf("coins" to s.coins, "currency" to mapOf("coins" to set.int("withdrawCoins"),
                    "amount" to set.str("currency") + String.format(java.util.Locale.US, "%.2f", s.coins.toDouble() / set.int("withdrawCoins") * set.get("withdrawAmount").asDouble))))
            "/v1/task/daily_check_in" -> {
                if (s.lastCheckIn == today()) return error(400, "You have already checked in today")
                s.checkInDay = if (s.lastCheckIn == today() - 1) s.checkInDay % 7 + 1 else 1
                s.lastCheckIn = today()
                s.coins += reward(s.checkInDay)
                taskJson("ok")
            }
            "/v1/task/daily_check_in/progress" -> {
                val done = s.lastCheckIn == today()
                val day = if (done) s.checkInDay else if (s.lastCheckIn == today() - 1) s.checkInDay % 7 + 1 else 1
                taskJson(mapOf("day" to day, "reward" to reward(day), "coins" to s.coins, "nextTime" to if (done) nextMidnight() else 0L))
            }
            "/v1/task/free_coins" -> {
                val key = "free_coins:" + p["source"]
                if (now - (s.taskTimes[key] ?: 0L) < set.int("freeCoinsInterval") * 1000L) return Reply(200, gson.toJson(mapOf("code" to 1, "data" to 0)).toByteArray(), JSON)
                s.taskTimes[key] = now
                s.coins += set.int("freeCoins")
                taskJson(set.int("freeCoins"))
            }
            "/v1/task/share" -> {
                if (s.taskTimes["share"]?.let { day(it) } == today()) return Reply(200, gson.toJson(mapOf("code" to 1, "data" to "Already shared today")).toByteArray(), JSON)
                s.taskTimes["share"] = now
                s.coins += set.int("shareReward")
                taskJson("+" + set.int("shareReward") + " coins")
            }
            "/v1/task/ad" -> {
                // checksum = md5(deviceId + bundle name + id + "42"), as the app builds it
                val id = p["id"] ?: ""
                if (s.clients.none { md5(it + sign.str("bundle") + id + sign.str("getSalt")) == p["checksum"] }) return error(403, "Invalid checksum")
                if (!s.adTasks.add(id)) return error(409, "Task already done")
                s.taskTimes["ad"] = now
                s.coins += set.int("adReward")
                taskJson("+" + set.int("adReward") + " coins")
            }
            "/v1/withdrawal/history" -> taskJson(s.withdrawals)
            "/v1/withdrawal" -> {
                val email = p["email"] ?: ""
                val multiple = p["multiple"]?.toIntOrNull() ?: 0
                val cost = multiple * set.int("withdrawCoins")
                if (!email.contains('@')) return Reply(200, gson.toJson(mapOf("code" to 2, "data" to "Invalid email")).toByteArray(), JSON)
                if (multiple < 1 || s.coins < cost) return Reply(200, gson.toJson(mapOf("code" to 1, "data" to "Not enough coins")).toByteArray(), JSON)
                s.coins -= cost
                s.withdrawals.add(linkedMapOf("email" to email, "coins" to cost, "amount" to set.str("currency") +
                        String.format(java.util.Locale.US, "%.2f", multiple * set.get("withdrawAmount").asDouble), "status" to "pending", "createTime" to now))
                taskJson("Withdrawal submitted")
            }
            else -> error(404, "No such task")
        }
    }

    // ---- public pages ----

    private fun instagram(path: String, p: Map<String, String>): Reply {
        val users = arr(data.getAsJsonArray("insUsers")).map { it.asJsonObject }
        // The topsearch answer lists only users, whereas the service's own answer also lists
        // places and hashtags.
        if (path.startsWith("/web/search/topsearch")) {
            val q = (p["query"] ?: "").toLowerCase()
            val found = users.filter { q.isNotEmpty() && (it.str("username") + " " + it.str("full_name")).toLowerCase().contains(q) }
            return json("users" to found.mapIndexed { i, u -> mapOf("position" to i, "user" to u.deepCopy().also { it.remove("posts") }) })
        }
        // The query_hash parameter is ignored, so every graphql query is answered as a user
        // timeline query. The user is looked up by the id variable, which may be a pk or, in this
        // stub only, a username.
        if (path.startsWith("/graphql/query")) {
            val v = JsonParser.parseString(p["variables"] ?: "{}").asJsonObject
            val id = v["id"]?.asString
            val u = users.firstOrNull { it.str("pk") == id || it.str("username") == id } ?: return error(404, "No such user")
            val start = v["after"]?.asString?.toIntOrNull() ?: 0
            return json("status" to "ok", "data" to mapOf("user" to mapOf("edge_owner_to_timeline_media" to timeline(u, start, v["first"]?.asInt ?: 12))))
        }
        if (path.startsWith("/p/")) {
            val post = post(path.removePrefix("/p/").trim('/')) ?: return error(404, "No such post")
            return json("graphql" to mapOf("shortcode_media" to post))
        }
        val u = users.firstOrNull { it.str("username") == path.trim('/') } ?: return error(404, "No such user")
        return json("graphql" to mapOf("user" to mapOf("id" to u.str("pk"), "username" to u.str("username"), "full_name" to u.str("full_name"),
                "profile_pic_url" to u.str("profile_pic_url"), "edge_owner_to_timeline_media" to timeline(u, 0, 12))))
    }

    private fun timeline(u: JsonObject, start: Int, n: Int): Map<String, Any> {
        val posts = arr(u.getAsJsonArray("posts")).mapNotNull { post(it.asString) }
        val part = posts.drop(start).take(n)
        // The end_cursor is the plain offset start + n and is given even on the last page, whereas
        // the service hands out an opaque cursor. An after value that is not a number falls back
        // to offset 0.
        return mapOf("count" to posts.size, "page_info" to mapOf("has_next_page" to (start + n < posts.size), "end_cursor" to (start + n).toString()),
                "edges" to part.map { po -> mapOf("node" to po.deepCopy().also { it.add("edge_media_to_caption", JsonParser.parseString(
                        gson.toJson(mapOf("edges" to listOf(mapOf("node" to mapOf("text" to po.str("caption")))))))) }) })
    }

    private fun post(code: String) = arr(data.getAsJsonArray("insPosts")).map { it.asJsonObject }.firstOrNull { it.str("shortcode") == code }

    private fun youtube(p: Map<String, String>): Reply {
        val v = arr(data.getAsJsonArray("youtube")).map { it.asJsonObject }.firstOrNull { it.str("id") == p["video_id"] }
                ?: return text("status=fail&errorcode=150&reason=" + enc("This video is unavailable"), "application/x-www-form-urlencoded; charset=utf-8")
        // Only one stream, itag 18, is listed, and length_seconds is always 30, whereas YouTube's
        // video-info page lists the formats it has and the video's own length.
        val map = "itag=18&url=" + enc(v.str("videoUrl").replace("{S}", url)) + "&type=" + enc("video/mp4")
        return text("status=ok&title=" + enc(v.str("title")) + "&url_encoded_fmt_stream_map=" + enc(map) + "&length_seconds=30", "application/x-www-form-urlencoded; charset=utf-8")
    }

    private fun site(path: String, p: Map<String, String>): Reply {
        val videos = arr(data.getAsJsonArray("siteVideos")).map { it.asJsonObject }
        if (path == "/video/search") {
            val words = (p["search"] ?: "").toLowerCase().split(' ').filter { it.isNotBlank() }
            val found = videos.filter { v -> words.isNotEmpty() && words.all { v.str("title").toLowerCase().contains(it) } }
            val links = found.joinToString("\n") {
                "<li><a href=\"{S}/www.pornhub.com/view_video.php?viewkey=${it.str("key")}\" title=\"${it.str("title")}\"><img data-src=\"${it.str("thumb")}\"></a>" +
                        "<a href=\"{S}/www.pornhub.com/view_video.php?viewkey=${it.str("key")}\">${it.str("title")}</a></li>"
            }
            return text("<html><body><ul id=\"videoSearchResult\">\n$links\n</ul></body></html>", "text/html; charset=utf-8")
        }
        val v = videos.firstOrNull { path == "/view_video.php" && it.str("key") == p["viewkey"] } ?: return error(404, "No such video")
        val defs = arr(v.getAsJsonArray("urls")).mapIndexed { i, u -> mapOf("quality" to listOf("240", "480", "720")[i], "videoUrl" to u.asString) }
        val flash = gson.toJson(linkedMapOf("disable_sharebar" to 0, "video_title" to v.str("title"), "mediaDefinitions" to defs, "language" to "en"))
        return text("<html><head><title>${v.str("title")}</title></head><body><div id=\"player\"></div>\n" +
                "<script type=\"text/javascript\">var flashvars_${v.str("key")} = $flash;\nplayer.init(flashvars_${v.str("key")});</script></body></html>", "text/html; charset=utf-8")
    }

    private fun media(path: String, range: String?): Reply {
        val ext = path.substringAfterLast('.', "")
        val b64 = data.getAsJsonObject("media")[ext]?.asString ?: return error(404, "No such file")
        // a video is its header padded to 512 KiB, an image is served as it is
        val bytes = Base64.getDecoder().decode(b64).let { if (ext == "mp4") it.copyOf(524288) else it }
        val type = if (ext == "mp4") "video/mp4" else "image/jpeg"
        // "Range: bytes=a-b" (as okdownload asks) gets that part
        val m = Regex("bytes=(\\d+)-(\\d*)").find(range ?: "") ?: return Reply(200, bytes, type)
        // Only a bytes=a-b header, with b optional, reaches this line, and only its first range is
        // served. A suffix range such as bytes=-500 fails the match above and gets the whole file
        // with status 200, whereas a server that honours HTTP ranges answers 206 with the last 500
        // bytes.
        val from = m.groupValues[1].toInt()
        val to = minOf(m.groupValues[2].toIntOrNull() ?: bytes.size - 1, bytes.size - 1)
        if (from > to) return Reply(416, ByteArray(0), type, "bytes */" + bytes.size)
        return Reply(206, bytes.copyOfRange(from, to + 1), type, "bytes $from-$to/" + bytes.size)
    }

    // ---- data and answers ----

    private fun items() = arr(data.getAsJsonArray("items")).map { it.asJsonObject }
    private fun authors() = arr(data.getAsJsonArray("authors")).map { it.asJsonObject }
    private fun products() = arr(data.getAsJsonArray("products")).map { it.asJsonObject }
    private fun authorOf(i: JsonObject) = i["author"]?.asInt ?: -1

    private fun author(a: JsonObject) = a.deepCopy().also { it.addProperty("followed", state.follows.contains(a.int("id"))) }
    private fun account(a: JsonObject) = author(a).also { it.addProperty("itemType", 0) }

    /** An item as the app reads it: author expanded, liked and counts from the state. */
    private fun item(i: JsonObject): JsonObject {
        val o = i.deepCopy()
        val id = i.int("id")
        o.remove("cate")
        authors().firstOrNull { it.int("id") == authorOf(i) }?.let { o.add("author", author(it)) } ?: o.remove("author")
        if (o["channel"] == null) o.addProperty("channel", "INSTAGRAM")
        o.addProperty("liked", state.likes.contains(id))
        for (n in listOf("like", "share", "download", "play", "comment")) {
            val c = state.counts["$id:$n"] ?: 0
            if (c != 0) o.addProperty(n + "Count", (o[n + "Count"]?.asInt ?: 0) + c)
        }
        return o
    }

    private fun product(pr: JsonObject) = pr.deepCopy().also {
        it.remove("history")
        it.addProperty("joinTimes", pr.int("joinTimes") + (state.joins[pr.int("productId")] ?: 0))
    }

    private fun copyProduct(pr: JsonObject, h: JsonObject) {
        for (k in listOf("productId", "productName", "imageDesc", "showType")) if (h[k] == null) h.add(k, pr[k])
    }

    private fun list(all: List<JsonObject>, range: IntRange) = json("count" to all.size, "itemList" to page(all, range).map(::item))
    private fun <T> page(all: List<T>, r: IntRange) = all.drop(r.first).take(r.last - r.first + 1)
    private fun byPage(p: Map<String, String>): IntRange {
        val n = p["num"]?.toIntOrNull() ?: 10
        val start = ((p["page"]?.toIntOrNull() ?: 1) - 1) * n
        return start until start + n
    }
    private fun byStart(p: Map<String, String>): IntRange {
        val n = p["num"]?.toIntOrNull() ?: 10
        val start = p["start"]?.toIntOrNull() ?: 0
        return start until start + n
    }

    private fun reward(day: Int) = data.getAsJsonObject("settings").getAsJsonArray("checkInRewards")[(day - 1) % 7].asInt
    private fun day(ms: Long) = java.time.Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay()
    private fun now() = System.currentTimeMillis() + state.clockShift
    private fun today() = day(now())
    private fun nextMidnight() = LocalDate.ofEpochDay(today() + 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - state.clockShift

    private fun json(vararg pairs: Pair<String, Any?>) = Reply(200, gson.toJson(linkedMapOf(*pairs)).replace("{S}", url).toByteArray(), JSON)
    private fun taskJson(d: Any?) = json("code" to 0, "data" to d)
    private fun code(c: Int, msg: String) = json("code" to c, "msg" to msg)
    private fun error(status: Int, msg: String) = Reply(status, gson.toJson(mapOf("message" to msg)).toByteArray(), JSON)
    private fun text(t: String, type: String) = Reply(200, t.replace("{S}", url).toByteArray(), type)

    companion object {
        private const val JSON = "application/json; charset=utf-8"
        private val gson = GsonBuilder().disableHtmlEscaping().create()

        /** The latest started server. */
        @Volatile
        var current: StubServer? = null
            private set

        fun start(): StubServer {
            val file = File(System.getProperty("stub.server.data", "stubs/server/data/server-data.json"))
            val server = StubServer(JsonParser.parseString(file.readText()).asJsonObject)
            server.http.createContext("/") { server.handle(it) }
            server.http.executor = server.pool
            server.http.start()
            current = server
            return server
        }

        fun md5(t: String) = MessageDigest.getInstance("MD5").digest(t.toByteArray()).joinToString("") { String.format("%02x", it) }
        private fun dec(s: String) = URLDecoder.decode(s, "UTF-8")
        private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
        private fun arr(a: JsonArray?): List<JsonElement> = a?.toList() ?: emptyList()
        private fun JsonObject.str(k: String) = this[k]?.takeIf { !it.isJsonNull }?.asString ?: ""
        private fun JsonObject.int(k: String) = this[k]?.asInt ?: 0
    }
}

/** What the server remembers; tests read it through StubServer.current!!.state. */
class StubState(data: JsonObject) {
    var coins = data["coins"].asInt
    /** Followed author ids (the data's "followed": true authors at start). */
    val follows = data.getAsJsonArray("authors").map { it.asJsonObject }.filter { it["followed"]?.asBoolean == true }.map { it["id"].asInt }.toMutableSet()
    /** "channel:uniqueKey" of followSearch calls. */
    val mockFollows = mutableSetOf<String>()
    /** Liked video ids (the data's "liked": true items at start, then count name=like). */
    val likes = data.getAsJsonArray("items").map { it.asJsonObject }.filter { it["liked"]?.asBoolean == true }.map { it["id"].asInt }.toMutableSet()
    /** "videoId:name" -> sum of count calls (+1 increase, -1 decrease). */
    val counts = mutableMapOf<String, Int>()
    val searches = mutableListOf<String>()
    /** Check-in streak day (1..7) and the epoch day of the last check-in. */
    var checkInDay = 0
    var lastCheckIn = Long.MIN_VALUE / 2
    /** Ms the server's clock runs ahead of the machine's (its days, midnights and task times follow it). */
    var clockShift = 0L
    /** Task -> time of its last reward (ms): "share", "ad", "free_coins:<source>". */
    val taskTimes = mutableMapOf<String, Long>()
    val adTasks = mutableSetOf<String>()
    /** Product id -> times bought in this run; orders and withdrawals as the app reads them. */
    val joins = mutableMapOf<Int, Int>()
    val orders = mutableListOf<Map<String, Any?>>()
    val withdrawals = mutableListOf<Map<String, Any?>>()
    /** "videoId desc" of reportError, "videoId library cate" of addVideo (tests read it while requests are served). */
    val reported = CopyOnWriteArrayList<String>()
    val library = mutableListOf<String>()
    /** Client ids seen in requests (checksums are checked against them); the FCM token. */
    val clients = mutableSetOf<String>()
    var token: String? = null
    /** "METHOD /path" of every request, in order (tests read it while requests are served). */
    val requests = CopyOnWriteArrayList<String>()
}
