/*
 * Drives the profile screens under Robolectric against the loopback TestBackend: creating a
 * profile, viewing it, editing it and choosing the app language. Each test builds real activities
 * and taps views through small helpers. It then waits with waitUntil for the background request
 * before checking views, toasts, started intents, stored preferences and the multipart parts the
 * server received. setUp swaps Rx's computation scheduler for a TestScheduler and resets Config to
 * a signed-in user, Ann, born 1990-3-5, so every test starts from the same profile. tearDown puts
 * the Rx schedulers back.
 */
package com.bravivik.dailyhoroscope

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bravivik.dailyhoroscope.activity.CreateProfileActivity
import com.bravivik.dailyhoroscope.activity.EditProfileActivity
import com.bravivik.dailyhoroscope.activity.ProfileActivity
import com.bravivik.dailyhoroscope.activity.SplashActivity
import com.bravivik.dailyhoroscope.activity.main.MainActivity
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.User
import com.google.gson.Gson
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Stands in for Rx's computation scheduler from setUp on, so its time moves only when a helper
     * advances it.
     */
    private val clock = TestScheduler()
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches the language preferences afresh; the tests read its
     * "language" key to see what the app stored.
     */
    private val lang get() = ctx.getSharedPreferences(ctx.getString(R.string.pref_language), 0)

    /**
     * JSON of a user who has a profile; only name and zodiac sign vary, and the rest matches what
     * the forms below enter, such as gender "female" and birthday "1990-3-5".
     */
    private fun user(name: String, sign: String) = """{"has_profile":true,"id":7,"name":"$name","birthday":"1990-3-5",
        "gender":"female","birth_place":"Hanoi","image":"","zodiac_sign":{"id":12,"name":"$sign","image":"","date_formatted":""}}"""

    /**
     * Runs the tasks queued on the main looper, so posted UI work and delivered responses take
     * effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Throws when the view is missing, so a wrong id fails the test at the lookup.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)!!
    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()
    /**
     * Null when the view shows no error, which is how the tests tell a cleared field from one
     * still marked.
     */
    private fun Activity.error(id: Int) = v<TextView>(id).error?.toString()
    /**
     * Moves the test clock three seconds before the tap, so Rx timing on the computation scheduler
     * left over from an earlier tap has run out; it then drains the looper so the tap's effects
     * show.
     */
    private fun Activity.click(id: Int) { clock.advanceTimeBy(3, TimeUnit.SECONDS); v<View>(id).performClick(); idle() }

    /** Clicks row pos of the newest popup menu's list. */
    private fun popupPick(pos: Int) {
        // Popup windows are separate window roots, so the search starts from every root the window
        // manager holds.
        val g = WindowManagerGlobal.getInstance()
        val lists = ArrayList<ListView>()
        // Collects every ListView depth first, in the order the roots are listed.
        fun walk(v: View) { if (v is ListView) lists.add(v); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        g.viewRootNames.forEach { walk(g.getRootView(it)) }
        // Takes the last ListView found as the newest popup; in the gender popup, row 1 gives
        // "Female" and row 0 gives "Male".
        lists.last().performItemClick(null, pos, 0)
        idle()
    }

    /**
     * updateDate takes a zero-based month, so (1990, 2, 5) shows as "1990-3-5" and (2001, 11, 31)
     * as "2001-12-31", with no zero padding.
     */
    private fun Activity.pickDate(y: Int, m: Int, d: Int) {
        click(R.id.tvBirthday)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(y, m, d); getButton(BUTTON_POSITIVE).performClick() }
        idle()
    }

    /** Taps row pos (if any) of the open language dialog, then Apply; returns the row checked on opening. */
    private fun chooseLanguage(pos: Int?): Int {
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        // Read before any tap, so the caller learns which row was checked when the dialog opened,
        // which is the language the app already held.
        val checked = d.listView.checkedItemPosition
        // With pos null the dialog is confirmed with whatever was checked.
        if (pos != null) d.listView.performItemClick(null, pos, 0)
        d.getButton(BUTTON_POSITIVE).performClick()
        idle()
        return checked
    }

    /**
     * Fills every create-profile field except language with valid values; gender row 1 shows
     * "Female" and is sent as "female".
     */
    private fun fillCreateForm(a: Activity) {
        a.v<EditText>(R.id.etName).setText("Ann")
        a.pickDate(1990, 2, 5)
        a.click(R.id.tvGender); popupPick(1)
        a.v<EditText>(R.id.etBirthPlace).setText("Hanoi")
    }

    @Before fun setUp() {
        // Drops the routes and recorded requests of an earlier test, so request counts start at
        // zero.
        TestBackend.reset()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Config is shared state that outlives each test, so its token, language and current user
        // are set again every time.
        Config.token = ""
        Config.appLanguageCode = "en"
        Config.currentUser = Gson().fromJson(user("Ann", "Pisces"), User::class.java)
    }

    /**
     * Restores the default Rx schedulers so later test classes don't run on this clock.
     */
    @After fun tearDown() = RxJavaPlugins.reset()

    @Test fun createProfileSendsFormThenRestartsAtSplash() {
        // The server answers the create call with Ann's profile and the message the app should
        // toast.
        TestBackend.ok("create-profile", user("Ann", "Pisces"), "Profile created")
        val a = Robolectric.buildActivity(CreateProfileActivity::class.java).setup().get()
        fillCreateForm(a)
        // Row 1 of the language list shows "English" and stores "en".
        a.click(R.id.tvLanguage); chooseLanguage(1)
        assertEquals("1990-3-5" to "Female", a.text(R.id.tvBirthday) to a.text(R.id.tvGender))
        assertEquals("English" to "en", a.text(R.id.tvLanguage) to lang.getString("language", null))
        // The second tap follows at once, without the clock moving, and the single request counted
        // at the end shows it sent nothing.
        a.click(R.id.btnSubmit); a.v<View>(R.id.btnSubmit).performClick()
        var next: Intent? = null
        // The request runs off the main thread, so the loop keeps draining the looper until an
        // activity start appears, keeping that intent.
        waitUntil { shadowOf(a).nextStartedActivity?.also { next = it } != null }
        assertEquals(SplashActivity::class.java.name, next!!.component!!.className)
        // Both flags together start Splash as a fresh task with the old activities cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next!!.flags)
        assertEquals("Profile created", ShadowToast.getTextOfLatestToast())
        // Exactly these four text parts reach the server; the language appears only in
        // preferences.
        assertEquals(mapOf("name" to "Ann", "birthday" to "1990-3-5", "gender" to "female", "birth_place" to "Hanoi"),
            TestBackend.parts("create-profile"))
        assertEquals(1, TestBackend.requests.size)
    }

    @Test fun createProfileFormRulesAndServerErrors() {
        val a = Robolectric.buildActivity(CreateProfileActivity::class.java).setup().get()
        // Submitting the empty form marks all five fields "Required" and sends nothing.
        a.click(R.id.btnSubmit)
        val fields = listOf(R.id.etName, R.id.tvBirthday, R.id.tvGender, R.id.etBirthPlace, R.id.tvLanguage)
        assertEquals(List(5) { "Required" }, fields.map { a.error(it) })
        assertTrue(TestBackend.requests.isEmpty())
        fillCreateForm(a)
        // Picking a date and a gender clears those two errors.
        assertEquals(listOf(null, null), listOf(a.error(R.id.tvBirthday), a.error(R.id.tvGender)))
        // Confirming with no row picked leaves both the label and the stored language empty.
        a.click(R.id.tvLanguage); chooseLanguage(null)
        assertEquals("" to null, a.text(R.id.tvLanguage) to lang.getString("language", null))
        a.click(R.id.tvLanguage); chooseLanguage(2)
        // The 422 body gives errors for name and gender, plus an "email" key that matches no field
        // and must show nowhere.
        TestBackend.answer("create-profile", 422, """{"code":422,"data":null,"message":"bad",
            "errors":{"name":["taken","too short"],"gender":["invalid"],"email":["x"]}}""")
        a.click(R.id.btnSubmit)
        waitUntil { ShadowToast.getTextOfLatestToast() == ctx.getString(R.string.error_validation_message) }
        // Each field shows its server messages as "- " lines joined by newlines; fields without
        // server errors stay clear.
        assertEquals(listOf("- taken\n- too short", null, "- invalid", null, null), fields.map { a.error(it) })
        // After the failure the progress overlay is hidden again and no screen is started.
        assertEquals(View.GONE, a.v<View>(R.id.progressBarLayout).visibility)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test fun profileShowsUserMenuAndBack() {
        val p = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // The labels come from Config.currentUser as set in setUp, and gender shows as stored, in
        // lower case.
        assertEquals(listOf("Ann", "female", "1990-3-5", "Hanoi", "Pisces"),
            listOf(R.id.tvUsername, R.id.tvGender, R.id.tvBirthday, R.id.tvBirthPlace, R.id.tvZodiac).map { p.text(it) })
        p.click(R.id.ibMore)
        // Row 0 of the more-menu opens EditProfileActivity for a result.
        popupPick(0)
        assertEquals(EditProfileActivity::class.java.name, shadowOf(p).nextStartedActivityForResult.intent.component!!.className)
        assertFalse(p.isFinishing)
        // The back button finishes the profile screen.
        p.click(R.id.ibBack)
        assertTrue(p.isFinishing)
    }

    @Test fun editProfileUpdatesUserAndRefreshesProfile() {
        val p = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        p.click(R.id.ibMore); popupPick(0)
        // The intent ProfileActivity sent is reused to build the edit screen.
        val req = shadowOf(p).nextStartedActivityForResult.intent
        val e = Robolectric.buildActivity(EditProfileActivity::class.java, req).setup().get()
        // The edit form starts filled from the current user, with gender capitalised.
        assertEquals(listOf("Ann", "1990-3-5", "Female", "Hanoi"),
            listOf(R.id.etName, R.id.tvBirthday, R.id.tvGender, R.id.etBirthPlace).map { e.text(it) })
        e.v<EditText>(R.id.etName).setText("Bea")
        TestBackend.ok("update-profile", user("Bea", "Aries"), "Saved")
        e.click(R.id.btnSubmit)
        // Success finishes the edit screen with RESULT_OK once the response arrives.
        waitUntil { e.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(e).resultCode)
        assertEquals(mapOf("name" to "Bea", "birthday" to "1990-3-5", "gender" to "female", "birth_place" to "Hanoi"),
            TestBackend.parts("update-profile"))
        // Config.currentUser now holds the server's reply, which also carries the new sign Aries.
        assertEquals("Bea", Config.currentUser.name)
        // Handing RESULT_OK back to ProfileActivity makes it redraw its labels from
        // Config.currentUser.
        shadowOf(p).receiveResult(req, Activity.RESULT_OK, null)
        assertEquals("Bea" to "Aries", p.text(R.id.tvUsername) to p.text(R.id.tvZodiac))
    }

    @Test fun editProfileFormRulesAndServerErrors() {
        // Built without an intent, the form still starts filled from Config.currentUser.
        val e = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        e.v<EditText>(R.id.etName).setText("")
        e.v<EditText>(R.id.etBirthPlace).setText("")
        e.click(R.id.btnSubmit)
        val fields = listOf(R.id.etName, R.id.tvBirthday, R.id.tvGender, R.id.etBirthPlace)
        // Only the two cleared text fields are flagged, because birthday and gender are prefilled.
        assertEquals(listOf("Required", null, null, "Required"), fields.map { e.error(it) })
        assertTrue(TestBackend.requests.isEmpty())
        e.v<EditText>(R.id.etName).setText("Bea")
        e.v<EditText>(R.id.etBirthPlace).setText("Nowhere")
        // This 422 names birthday, gender and birth_place but not name.
        TestBackend.answer("update-profile", 422, """{"code":422,"data":null,"message":"bad",
            "errors":{"birthday":["too young"],"gender":["invalid"],"birth_place":["unknown"]}}""")
        e.click(R.id.btnSubmit)
        waitUntil { ShadowToast.getTextOfLatestToast() == ctx.getString(R.string.error_validation_message) }
        assertEquals(listOf(null, "- too young", "- invalid", "- unknown"), fields.map { e.error(it) })
        // After a validation failure the screen stays open and the current user is untouched.
        assertFalse(e.isFinishing)
        assertEquals("Ann", Config.currentUser.name)
        e.click(R.id.tvGender); popupPick(0)
        e.pickDate(2001, 11, 31)
        assertEquals(listOf("Male", "2001-12-31"), listOf(e.text(R.id.tvGender), e.text(R.id.tvBirthday)))
        // New picks clear the server errors on those two fields.
        assertEquals(listOf(null, null), listOf(e.error(R.id.tvGender), e.error(R.id.tvBirthday)))
        e.click(R.id.btnSubmit)
        // Two requests in all: the rejected one above and this one.
        waitUntil { TestBackend.requests.size == 2 }
        // parts reads the newest request, where gender goes in lower case.
        assertEquals("male" to "2001-12-31", TestBackend.parts("update-profile").let { it["gender"] to it["birthday"] })
    }

    @Test fun changeLanguageRestartsAtSplashAndLaterRequestsCarryIt() {
        // Stored "en", a saved token, a device id and a "me" answer set up a signed-in start, so
        // Splash later moves on to the main screen.
        lang.edit().putString("language", "en").commit()
        ctx.getSharedPreferences(ctx.getString(R.string.pref_user_data), 0).edit().putString("token", "t1").commit()
        Settings.Secure.putString(ctx.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        TestBackend.ok("me", user("Ann", "Pisces"))
        val p = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // Row 1 of the more-menu opens the language dialog.
        p.click(R.id.ibMore); popupPick(1)
        // The dialog opens on row 1, the stored "en"; row 2 stores "es".
        assertEquals(1, chooseLanguage(2))
        assertEquals("es", lang.getString("language", null))
        // On the profile screen a language change restarts the app at SplashActivity.
        val restart = shadowOf(p).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        val s = Robolectric.buildActivity(SplashActivity::class.java, restart).setup().get()
        // Splash reads the stored language into Config.appLanguageCode.
        assertEquals("es", Config.appLanguageCode)
        var main: Intent? = null
        waitUntil { shadowOf(s).nextStartedActivity?.also { main = it } != null }
        // MainActivity is built from the intent Splash started, and its zodiac-result request
        // should carry the new language.
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        waitUntil { TestBackend.requests.any { it.path == "/api/zodiac-result" } }
        assertEquals("es", TestBackend.parts("zodiac-result")["language_code"])
    }

    @Test fun languageChoiceRules() {
        val a = Robolectric.buildActivity(CreateProfileActivity::class.java).setup().get()
        a.click(R.id.tvLanguage)
        // The dialog rows are exactly Config.languages, in order.
        assertEquals(Config.languages.toList(), (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter
            .let { ad -> List(ad.count) { ad.getItem(it).toString() } })
        chooseLanguage(3)
        assertEquals("Vietnamese" to "vi", a.text(R.id.tvLanguage) to lang.getString("language", null))
        // On the create-profile screen a choice only updates the label and the preference; nothing
        // restarts.
        assertNull(shadowOf(a).nextStartedActivity)
        val again = Robolectric.buildActivity(CreateProfileActivity::class.java).setup().get()
        again.click(R.id.tvLanguage)
        // A fresh screen opens the dialog on the stored row 3 and shows that language's name.
        assertEquals(3, chooseLanguage(3))
        assertEquals("Vietnamese", again.text(R.id.tvLanguage))
        val p = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        p.click(R.id.ibMore); popupPick(1)
        assertEquals(3, chooseLanguage(3))
        // Choosing the language already held leaves the profile screen where it is.
        assertNull(shadowOf(p).nextStartedActivity)
        p.click(R.id.ibMore); popupPick(1)
        chooseLanguage(0)
        // Row 0 stores "auto" and restarts the app.
        assertEquals("auto", lang.getString("language", null))
        // Set to another code so the next check shows Splash replacing it.
        Config.appLanguageCode = "vi"
        val s = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(p).nextStartedActivity).setup().get()
        // With "auto" stored, Splash takes the device's default language.
        assertEquals(java.util.Locale.getDefault().language, Config.appLanguageCode)
        // Lets Splash finish its own navigation before the test ends.
        waitUntil { shadowOf(s).nextStartedActivity != null }
    }
}
