package com.bravivik.dailyhoroscope

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The backend on loopback for the tests: each test sets the answer of the paths it calls;
 * ApiClient is pointed at it before its first use.
 */
object TestBackend {
    private val routes = HashMap<String, MockResponse>()
    val requests = LinkedBlockingQueue<RecordedRequest>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.path!!.removePrefix("/api/")
                return synchronized(routes) { routes[path] } ?: MockResponse().setResponseCode(404)
            }
        }
        start()
        System.setProperty("api.url", url("/api/").toString())
    }

    fun reset() {
        synchronized(routes) { routes.clear() }
        requests.clear()
    }

    fun ok(path: String, data: String, message: String = "ok", delayMs: Long = 0) =
        answer(path, 200, """{"code":200,"data":$data,"message":"$message","errors":null}""", delayMs)

    fun answer(path: String, status: Int, body: String, delayMs: Long = 0) {
        synchronized(routes) {
            routes[path] = MockResponse().setResponseCode(status).setBody(body).setHeadersDelay(delayMs, TimeUnit.MILLISECONDS)
        }
    }

    /** The text parts of each multipart request to path, by name, oldest first. */
    fun allParts(path: String): List<Map<String, String>> = requests.filter { it.path == "/api/$path" }.map { r ->
        Regex("name=\"([^\"]+)\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r]*)\\r\\n")
            .findAll(r.body.clone().readUtf8()).associate { it.groupValues[1] to it.groupValues[2] }
    }

    /** The text parts of the last multipart request to path, by name. */
    fun parts(path: String) = allParts(path).last()
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Lays the list out tall enough to hold its rows, and gives row pos. */
fun row(rv: RecyclerView, pos: Int): View {
    rv.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1000, 20000)
    return rv.findViewHolderForAdapterPosition(pos)!!.itemView
}

/** Runs block and gives what reached the thread's uncaught-exception handler: on a device, a crash. */
fun crashes(block: () -> Unit): List<Throwable> {
    val thread = Thread.currentThread()
    val handler = thread.uncaughtExceptionHandler
    val caught = ArrayList<Throwable>()
    thread.setUncaughtExceptionHandler { _, e -> caught.add(e) }
    try { block() } finally { thread.uncaughtExceptionHandler = handler }
    return caught
}

/** Runs the main looper until cond holds, while background requests finish. */
fun waitUntil(timeoutMs: Long = 5000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        Thread.sleep(20)
    }
    fail("condition not met in $timeoutMs ms")
}
