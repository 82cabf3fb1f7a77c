/*
 * Robolectric tests for the article list, a single article and the lucky card screen, run against
 * replies seeded per path in TestBackend. Before each test the backend is reset, Config gets a
 * token, zero clicks and language en, and the suggested random article is seeded with title A9.
 * Each test builds an activity, waits until network results reach its views, then checks rows,
 * clicks, started intents and download requests.
 */
package com.bravivik.dailyhoroscope

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravivik.dailyhoroscope.activity.ArticlesActivity
import com.bravivik.dailyhoroscope.activity.LuckyCardActivity
import com.bravivik.dailyhoroscope.activity.ViewArticleActivity
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.Article
import com.google.gson.Gson
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ArticlesTest {
    /**
     * Article JSON for an id: title A<id>, the description <b>D<id></b> so tests can check that
     * tags are removed (e.g. D4), and an empty contents array unless one is given.
     */
    private fun art(id: Int, contents: String = "[]") =
        """{"id":$id,"title":"A$id","description":"<b>D$id</b>","image":"","contents":$contents}"""

    @Before
    fun setUp() {
        TestBackend.reset()
        Config.token = "Bearer t"
        // Reset so that click counts from an earlier test carry into none of these.
        Config.appClicks = 0
        Config.appLanguageCode = "en"
        TestBackend.ok("random-article", art(9))
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call checks the next started
     * screen in order.
     */
    private fun opened(a: Activity): String {
        val i = shadowOf(a).nextStartedActivity
        assertEquals(ViewArticleActivity::class.java.name, i.component!!.className)
        return (i.getSerializableExtra("article") as Article).title
    }

    /**
     * Builds a fresh ArticlesActivity for n seeded articles and waits until its adapter has rows.
     */
    private fun articles(n: Int): RecyclerView {
        TestBackend.ok("article", (1..n).joinToString(",", "[", "]") { art(it) })
        val rv = Robolectric.buildActivity(ArticlesActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rvArticles)
        waitUntil { rv.adapter!!.itemCount > 0 }
        return rv
    }

    /**
     * With five articles the list has six rows: an ad row sits at index 3, so rows 4 and 5 hold A4
     * and A5, and clicking row 4 still opens A4. With three articles no ad row appears and the
     * count stays 3.
     */
    @Test
    fun articlesListHasAdRowAtThreeAndOpensArticle() {
        val rv = articles(5)
        assertEquals("en", TestBackend.parts("article")["language_code"])
        assertEquals(listOf("A1", "A2", "A3", null, "A4", "A5"),
            (0..5).map { row(rv, it).findViewById<TextView?>(R.id.tvTitle)?.text?.toString() })
        assertNotNull(row(rv, 3).findViewById<View>(R.id.native_ad_template))
        assertEquals("D4", row(rv, 4).text(R.id.tvDescription))
        row(rv, 4).performClick()
        assertEquals("A4", opened(rv.context as Activity))
        val three = articles(3)
        assertEquals(listOf("A1", "A2", "A3"), (0..2).map { row(three, it).text(R.id.tvTitle) })
        assertEquals(3, three.adapter!!.itemCount)
    }

    /**
     * Contents of text, image and text give four rows because an ad row is inserted at index 1,
     * which pushes the image (type 2) to index 2. Empty contents leave rvContents without an
     * adapter.
     */
    @Test
    fun viewArticleShowsContentsWithAdRowAndSuggestion() {
        val img = System.getProperty("api.url") + "img.png"
        val contents = """[{"type":1,"text":"<b>Intro</b> part"},{"type":2,"text":"$img"},{"type":1,"text":"End"}]"""
        fun launch(json: String) = Robolectric.buildActivity(ViewArticleActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewArticleActivity::class.java)
                .putExtra("article", Gson().fromJson(json, Article::class.java))).setup().get()
        val a = launch(art(1, contents))
        val root = a.window.decorView
        assertEquals("A1", root.text(R.id.tvTitle))
        val rv = a.findViewById<RecyclerView>(R.id.rvContents)
        assertEquals(4, rv.adapter!!.itemCount)
        // The text <b>Intro</b> part shows as Intro part, so the HTML is rendered rather than
        // shown raw.
        assertEquals("Intro part", row(rv, 0).text(R.id.tv_content_txt))
        assertNotNull(row(rv, 1).findViewById<View>(R.id.native_ad_template))
        assertNotNull(row(rv, 2).findViewById<View>(R.id.iv_content_img))
        assertEquals("End", row(rv, 3).text(R.id.tv_content_txt))
        waitUntil { root.text(R.id.tvRandomArticleTitle) == "A9" }
        a.findViewById<View>(R.id.ivRandomArticleImg).performClick()
        assertEquals("A9", opened(a))
        val empty = launch(art(2))
        assertEquals("A2", empty.window.decorView.text(R.id.tvTitle))
        assertNull(empty.findViewById<RecyclerView>(R.id.rvContents).adapter)
    }

    /**
     * The card's image field has spaces around the URL, and the download must use the trimmed URL.
     * A denial shows a toast and queues nothing, and a grant queues one download. A later launch
     * with the permission already held downloads at once without asking.
     */
    @Test
    fun luckyCardDownloadsAfterPermissionAndOpensSuggestion() {
        val img = System.getProperty("api.url") + "card.jpg"
        TestBackend.ok("lucky-card", """{"id":1,"date":"2024-1-1","text":"<b>Lucky</b> day","image":" $img "}""")
        fun launch() = Robolectric.buildActivity(LuckyCardActivity::class.java).setup().get().also { a ->
            waitUntil { a.window.decorView.let { it.text(R.id.tvText) == "Lucky day" && it.text(R.id.tvRandomArticleTitle) == "A9" } }
        }
        val a = launch()
        // Both launches add to this one shadow's count, which is why the second download makes it
        // 2 and getRequest(1) is that second request.
        val dm = shadowOf(a.getSystemService(DownloadManager::class.java))
        a.findViewById<View>(R.id.tvDownloadCard).performClick()
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE), shadowOf(a).lastRequestedPermission.requestedPermissions)
        // Calls the result callback directly, as the system would after a denial.
        a.onRequestPermissionsResult(1, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(a.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(0, dm.requestCount)
        shadowOf(a.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        a.onRequestPermissionsResult(1, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(1, dm.requestCount)
        val b = launch()
        b.findViewById<View>(R.id.tvDownloadCard).performClick()
        assertNull(shadowOf(b).lastRequestedPermission)
        assertEquals(2, dm.requestCount)
        val req = shadowOf(dm.getRequest(1))
        assertEquals(Uri.parse(img), req.uri)
        assertEquals("LuckyCards", req.title)
        assertTrue(req.destination.path!!.let { it.contains("/Download/") && it.endsWith(".jpg") })
        b.findViewById<View>(R.id.tvRandomArticleTitle).performClick()
        assertEquals("A9", opened(b))
        // With the card reply failing, the screen has no card, and a click on download must
        // neither crash nor queue a download.
        TestBackend.answer("lucky-card", 500, "")
        val early = Robolectric.buildActivity(LuckyCardActivity::class.java).setup().get()
        assertEquals(emptyList<Throwable>(), crashes { early.findViewById<View>(R.id.tvDownloadCard).performClick() })
        assertEquals(2, dm.requestCount)
    }
}
