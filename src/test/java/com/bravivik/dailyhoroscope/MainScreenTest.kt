/*
 * Robolectric tests for MainActivity's header, its five reading pages, the section details screen
 * and sign changing, run against replies seeded in TestBackend. setUp signs in a user with sign 5
 * and serves one zodiac-result reply for every request, plus a random article titled Stars. launch
 * waits until every page has its sections and suggestion, so asserts don't race the replies. Tests
 * then click views and check started intents, logged request parameters and Config's click
 * counter.
 */
package com.bravivik.dailyhoroscope

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bravivik.dailyhoroscope.activity.ArticlesActivity
import com.bravivik.dailyhoroscope.activity.ChangeZodiacSignActivity
import com.bravivik.dailyhoroscope.activity.LuckyCardActivity
import com.bravivik.dailyhoroscope.activity.ProfileActivity
import com.bravivik.dailyhoroscope.activity.SectionDetailsActivity
import com.bravivik.dailyhoroscope.activity.ViewArticleActivity
import com.bravivik.dailyhoroscope.activity.main.MainActivity
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.fragment.MonthlyFragment
import com.bravivik.dailyhoroscope.fragment.SectionDetailsFragment
import com.bravivik.dailyhoroscope.fragment.TodayFragment
import com.bravivik.dailyhoroscope.fragment.TomorrowFragment
import com.bravivik.dailyhoroscope.fragment.WeeklyFragment
import com.bravivik.dailyhoroscope.fragment.YearlyFragment
import com.bravivik.dailyhoroscope.model.Article
import com.bravivik.dailyhoroscope.model.User
import com.bravivik.dailyhoroscope.model.ZodiacSign
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Three sections; only Love's description has HTML, so rows showing Love text prove the tags
     * are stripped.
     */
    private val sections = """[{"id":1,"title":"Love","description":"<b>Love</b> text"},""" +
        """{"id":2,"title":"Career","description":"Career text"},{"id":3,"title":"Health","description":"Health text"}]"""

    /**
     * Result JSON for sign 5 with the given summary and these sections; setUp serves it for every
     * zodiac-result request.
     */
    private fun result(summary: String) = """{"id":1,"zodiac_id":5,"summary":"$summary","sections":$sections}"""

    @Before
    fun setUp() {
        TestBackend.reset()
        Config.token = "Bearer t"
        Config.appClicks = 0
        Config.appLanguageCode = "en"
        // The user already has a profile and sign 5, Leo, whose name and date range the header
        // must show.
        Config.currentUser = User().apply {
            hasProfile = true
            zodiacSign = ZodiacSign().apply { id = 5; name = "Leo"; dateFormatted = "Jul 23 - Aug 22" }
        }
        TestBackend.ok("zodiac-result", result("<b>Fire</b> day"))
        TestBackend.ok("random-article", """{"id":9,"title":"Stars","image":"","contents":[]}""")
    }

    /**
     * single() throws unless exactly one fragment of type T is attached, so a duplicated or
     * missing page fails here.
     */
    private inline fun <reified T : Fragment> page(a: MainActivity) =
        a.supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    private fun launch(): MainActivity {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until five attached fragments each have a section adapter and show the suggestion
        // Stars; the count reaches 5 only if all five pages' views exist at once.
        waitUntil {
            a.supportFragmentManager.fragments.mapNotNull { it.view }.count {
                it.findViewById<RecyclerView>(R.id.rvSections)?.adapter != null && it.text(R.id.tv_random_article_title) == "Stars"
            } == 5
        }
        return a
    }

    /**
     * Consumes the next started intent and returns its class name.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity.component!!.className

    /**
     * Four header clicks each start their screen and raise appClicks to 4, with no dialog shown.
     * The fifth click, on Today's suggestion, resets the count to 0 and shows a dialog.
     */
    @Test
    fun headerTabsButtonsBannerAndEveryFifthClickAd() {
        val a = launch()
        val root = a.window.decorView
        assertEquals("Leo", root.text(R.id.tvZodiac))
        assertEquals("Jul 23 - Aug 22", root.text(R.id.tvDate))
        assertEquals("Ad", root.text(R.id.adView))
        val tabs = a.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Today", "Tomorrow", "Weekly", "Monthly", "Yearly"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        for ((id, cls) in listOf(R.id.btnProfile to ProfileActivity::class.java, R.id.btnArticles to ArticlesActivity::class.java,
                R.id.btnLuckyCard to LuckyCardActivity::class.java, R.id.ivZodiac to ChangeZodiacSignActivity::class.java)) {
            a.findViewById<View>(id).performClick()
            assertEquals(cls.name, started(a))
        }
        // Runs the work the clicks posted, so appClicks is read only after it settles.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, Config.appClicks)
        assertNull(ShadowDialog.getLatestDialog())
        page<TodayFragment>(a).findViewById<View>(R.id.iv_random_article_img).performClick()
        assertEquals(ViewArticleActivity::class.java.name, started(a))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, Config.appClicks)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * Today's and tomorrow's dates are requested as daily readings for sign 5, and both pages show
     * the summary and three sections. A section click opens the details screen at that position,
     * and recreation keeps that position.
     */
    @Test
    fun todayAndTomorrowDailyReadingsOpenSectionDetails() {
        val a = launch()
        val c = Calendar.getInstance()
        for (day in 0..1) {
            // add is cumulative: round 0 adds nothing and round 1 adds one day. The date has no
            // zero padding and MONTH is 0-based, so the fifth day of the third month gives Y-3-5
            // for year Y.
            c.add(Calendar.DATE, day)
            val date = "${c.get(Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}"
            assertTrue(date, TestBackend.allParts("zodiac-result").contains(mapOf("type" to "daily", "zodiac_id" to "5", "date" to date, "language_code" to "en")))
        }
        for (v in listOf(page<TodayFragment>(a), page<TomorrowFragment>(a))) {
            assertEquals("Fire day", v.text(R.id.tvSummary))
            val rv = v.findViewById<RecyclerView>(R.id.rvSections)
            assertEquals(listOf("Love", "Career", "Health"), (0..2).map { row(rv, it).text(R.id.tv_section_title) })
        }
        row(page<TomorrowFragment>(a).findViewById(R.id.rvSections), 1).findViewById<View>(R.id.btn_section).performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(SectionDetailsActivity::class.java.name, intent.component!!.className)
        val dc = Robolectric.buildActivity(SectionDetailsActivity::class.java, intent).setup()
        val d = dc.get()
        val frags = d.supportFragmentManager.fragments.filterIsInstance<SectionDetailsFragment>()
        waitUntil { frags.all { it.requireView().text(R.id.tv_random_article_title) == "Stars" } }
        val tabs = d.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Love", "Career", "Health"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(1, d.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(setOf("Love text", "Career text", "Health text"), frags.map { it.requireView().text(R.id.tvDescription) }.toSet())
        val current = frags.single { it.isResumed }.requireView()
        assertEquals("Career text", current.text(R.id.tvDescription))
        current.findViewById<View>(R.id.tv_random_article_title).performClick()
        val open = shadowOf(d).nextStartedActivity
        assertEquals("Stars", (open.getSerializableExtra("article") as Article).title)
        // recreate() rebuilds the activity from saved state; the resumed page must still be
        // Career.
        val restored = dc.recreate().get().supportFragmentManager.fragments.filterIsInstance<SectionDetailsFragment>()
        assertEquals("Career text", restored.single { it.isResumed }.requireView().text(R.id.tvDescription))
        TestBackend.requests.clear()
        // The new suggestion reply is delayed 500 ms, so the page switch below happens while
        // replies are still pending.
        TestBackend.ok("random-article", """{"id":10,"title":"Moon","image":"","contents":[]}""", delayMs = 500)
        val swiped = Robolectric.buildActivity(SectionDetailsActivity::class.java, intent.putExtra("position", 0)).setup().get()
        // Waits for two requests to reach the backend before switching page.
        waitUntil { TestBackend.requests.size == 2 }
        swiped.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(2, false)
        val last = swiped.supportFragmentManager.fragments.filterIsInstance<SectionDetailsFragment>().single { it.isResumed }
        // Switching to page 2 mid-request must cause no crash, and the new page must still show
        // Moon.
        assertEquals(emptyList<Throwable>(), crashes { waitUntil { last.requireView().text(R.id.tv_random_article_title) == "Moon" } })
    }

    /**
     * Weekly, monthly and yearly readings are requested for sign 5. Their lists show four rows:
     * Love with its description, an ad at index 1, then Career. Each paid page, Tomorrow included,
     * has a watch-video overlay, and clicking it hides the overlay for that page only.
     */
    @Test
    fun paidPagesListSectionsWithAdRowAndRewardedVideoUnlocksThatPage() {
        val a = launch()
        for (t in listOf("weekly", "monthly", "yearly")) assertTrue(t, TestBackend.allParts("zodiac-result").any { it["type"] == t && it["zodiac_id"] == "5" })
        val pages = listOf(page<TomorrowFragment>(a), page<WeeklyFragment>(a), page<MonthlyFragment>(a), page<YearlyFragment>(a))
        for (v in pages.drop(1)) {
            val rv = v.findViewById<RecyclerView>(R.id.rvSections)
            // Rows here use tv_title and tv_description, unlike the tv_section_title rows on Today
            // and Tomorrow.
            assertEquals(4, rv.adapter!!.itemCount)
            assertEquals("Love text", row(rv, 0).text(R.id.tv_description))
            assertTrue(row(rv, 1).findViewById<View>(R.id.native_ad_template) != null)
            assertEquals("Career", row(rv, 2).text(R.id.tv_title))
        }
        val overlays = pages.map { it.findViewById<View>(R.id.watchAdLayout) }
        // The pager index is i + 1 because Today sits at 0; overlays from i onward are still shown
        // because the earlier ones were already unlocked.
        pages.forEachIndexed { i, v ->
            a.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(i + 1, false)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(overlays.drop(i).all { it.visibility == View.VISIBLE })
            v.findViewById<View>(R.id.btnWatchVideo).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.GONE, overlays[i].visibility)
            assertFalse(a.isRewarded)
        }
    }

    /**
     * Picking the fourth sign finishes the chooser with RESULT_OK. The result carries no data, yet
     * the pages reload with Water day, the header shows Sign4 and d4, and every zodiac-result
     * request since the clear asks for id 4.
     */
    @Test
    fun changingSignRebuildsHeaderAndPages() {
        // Twelve signs, each with id n, name Sign<n> and date d<n>, so row 3 is id 4.
        TestBackend.ok("zodiac", (1..12).joinToString(",", "[", "]") { """{"id":$it,"name":"Sign$it","image":"","date_formatted":"d$it"}""" })
        val a = launch()
        a.findViewById<View>(R.id.ivZodiac).performClick()
        val req = shadowOf(a).nextStartedActivityForResult
        val c = Robolectric.buildActivity(ChangeZodiacSignActivity::class.java, req.intent).setup().get()
        val rv = c.findViewById<RecyclerView>(R.id.rvZodiacs)
        waitUntil { rv.adapter!!.itemCount == 12 }
        assertEquals("d4", row(rv, 3).text(R.id.tv_date))
        TestBackend.requests.clear()
        TestBackend.ok("zodiac-result", result("Water day"))
        row(rv, 3).performClick()
        assertTrue(c.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(c).resultCode)
        // Delivers the result to MainActivity as the system would once the chooser finishes.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null)
        waitUntil { page<TodayFragment>(a).text(R.id.tvSummary) == "Water day" }
        assertEquals("Sign4", a.window.decorView.text(R.id.tvZodiac))
        assertEquals("d4", a.window.decorView.text(R.id.tvDate))
        assertTrue(TestBackend.allParts("zodiac-result").map { it["zodiac_id"] }.toSet() == setOf("4"))
    }
}
