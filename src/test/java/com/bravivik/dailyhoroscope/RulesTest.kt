/*
 * Checks shared helpers directly rather than through screens. It covers how ResponseHandler turns
 * failed requests into toasts and return values, and the Config helpers for sharing the app,
 * hiding the keyboard, resolving a picked image to a path, building an upload part, converting
 * response data and counting clicks toward a dialog. A small ContentProvider answers both the
 * document and the media queries that the image lookup makes.
 */
package com.bravivik.dailyhoroscope

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.ZodiacSign
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse
import com.google.gson.Gson
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds the Retrofit exception a failed call raises; its body uses the server's format, with
     * two messages for "name".
     */
    private fun http(code: Int, message: String = "") = HttpException(Response.error<Any>(code,
        """{"code":$code,"data":null,"message":"$message","errors":{"name":["required","too short"]}}"""
            .toResponseBody()))

    /**
     * Adds a line to ApiClient.requestLog first and requires the log to be empty afterwards, so
     * every handled error is also checked to clear it.
     */
    private fun handle(e: Throwable): ServerResponse? {
        ApiClient.requestLog.append("POST /api/me -> 500\n")
        return ResponseHandler.handleOnError(app, e).also { assertEquals("", ApiClient.requestLog.toString()) }
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun errorsByStatus() {
        // A 400 yields null and toasts the server's own message.
        assertNull(handle(http(400, "Name taken")))
        assertEquals("Name taken", toast())
        handle(http(401))
        assertEquals(app.getString(R.string.error_authentication_failed), toast())
        handle(http(403))
        assertEquals(app.getString(R.string.error_unauthorized_request), toast())
        // Only 422 returns the parsed response, so callers can place its errors on fields.
        val invalid = handle(http(422))!!
        assertEquals(app.getString(R.string.error_validation_message), toast())
        // Each message under the key gets a "- " prefix, and they are joined with newlines.
        assertEquals("- required\n- too short", ResponseHandler.convertErrorsToText("name", invalid.errors!!))
        val e500 = http(500)
        assertNull(handle(e500))
        // For 500 the toast is the exception's own message, not the body's.
        assertEquals(e500.message(), toast())
        // A connection failure with no HTTP status gets the server-connection text.
        handle(IOException("reset"))
        assertEquals(app.getString(R.string.error_server_connection), toast())
        // With no active network even a 422 returns null with the internet text, so connectivity
        // is checked before the status.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertNull(handle(http(422)))
        assertEquals(app.getString(R.string.error_internet_connection), toast())
    }

    /**
     * "docs" answers with the document id from the URI's last segment; any other authority acts as
     * the media store and returns a row only when the first selection argument is "42". Every
     * media cursor is kept in media so the test can check that it was closed.
     */
    class Images : ContentProvider() {
        companion object { val media = ArrayList<MatrixCursor>() }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?) =
            if (uri.authority == "docs") MatrixCursor(arrayOf("document_id")).apply { addRow(arrayOf(uri.lastPathSegment)) }
            else MatrixCursor(arrayOf("_id", "_data")).also { media.add(it) }
                .apply { if (args?.get(0) == "42") addRow(arrayOf(42, "/sdcard/DCIM/a.png")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun configHelpers() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        Config.shareApp(a)
        // shareApp starts a chooser that wraps a plain-text send, with the app name as subject and
        // text ending in the app's store page link.
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", send.action to send.type)
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!
            .endsWith("https://play.google.com/store/apps/details?id=com.bravivik.dailyhoroscope"))

        // The EditText must be shown and focused for the soft keyboard to count as open.
        val edit = EditText(a).also { a.setContentView(it); it.requestFocus() }
        val imm = a.getSystemService(InputMethodManager::class.java)
        imm.showSoftInput(edit, 0)
        assertTrue(shadowOf(imm).isSoftInputVisible)
        Config.hideKeyboard(a)
        assertFalse(shadowOf(imm).isSoftInputVisible)

        Robolectric.setupContentProvider(Images::class.java, "docs")
        Robolectric.setupContentProvider(Images::class.java, MediaStore.AUTHORITY)
        // Document id "image:42" leads to media id 42 and its _data path.
        assertEquals("/sdcard/DCIM/a.png", Config.getimagePath(Uri.parse("content://docs/document/image:42"), a))
        // For id 7 the media query has no row, so the lookup throws, and the cursor is still
        // closed afterwards.
        assertThrows(NullPointerException::class.java) { Config.getimagePath(Uri.parse("content://docs/document/image:7"), a) }
        assertTrue(Images.media.last().isClosed)

        val file = File.createTempFile("pic", ".jpeg").apply { writeText("jpeg!") }
        val part = Config.prepareFilePart("image", file.path)
        // The header's file name is always "img.jpeg", whatever the temp file is called.
        assertEquals("form-data; name=\"image\"; filename=\"img.jpeg\"", part.headers!!["Content-Disposition"])
        assertEquals("file/*", part.body.contentType().toString())
        assertEquals("jpeg!", Buffer().also { part.body.writeTo(it) }.readUtf8())

        val json = """[{"id":3,"name":"Gemini","date_formatted":"May 21 - Jun 20"}]"""
        // Parsing to Any gives Gson's generic lists and maps, which convertJson maps to the
        // requested type, with date_formatted landing in dateFormatted.
        val signs: List<ZodiacSign> = ResponseHandler.convertJson(ServerResponse(200, Gson().fromJson(json, Any::class.java), "", null))
        assertEquals(listOf(3 to "Gemini"), signs.map { it.id to it.name })
        assertEquals("May 21 - Jun 20", signs[0].dateFormatted)
    }

    @Test
    fun checkClicksShowsAdOnEveryFifthClick() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        Config.appClicks = 0
        // Four clicks are only counted, with no dialog.
        repeat(4) { Config.checkClicks(a) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, Config.appClicks)
        assertNull(ShadowDialog.getLatestDialog())
        // The fifth click shows a dialog and resets the counter to zero.
        Config.checkClicks(a)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, Config.appClicks)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        repeat(5) { Config.checkClicks(a) }
        shadowOf(Looper.getMainLooper()).idle()
        // Five more clicks show exactly one more dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }
}
