/*
 * Follows the sign-in paths against TestBackend. SplashActivity picks the next screen from the
 * saved token and profile, AuthenticationActivity and PhoneLoginActivity handle Google, Facebook
 * and phone sign-in, and ProfileActivity handles logout. Each test taps real views, hands activity
 * results back by hand and waits for background requests. It then checks the screen started, the
 * stored token, toasts and the multipart parts sent. setUp resets the backend, puts a
 * TestScheduler in place of Rx's computation scheduler, fixes the device id and clears Config's
 * token and user.
 */
package com.bravivik.dailyhoroscope

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.bravivik.dailyhoroscope.activity.AuthenticationActivity
import com.bravivik.dailyhoroscope.activity.CreateProfileActivity
import com.bravivik.dailyhoroscope.activity.PhoneLoginActivity
import com.bravivik.dailyhoroscope.activity.ProfileActivity
import com.bravivik.dailyhoroscope.activity.SplashActivity
import com.bravivik.dailyhoroscope.activity.main.MainActivity
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.User
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        TestBackend.reset()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // A fixed device id, which the "me" request sends as device_id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        Config.token = ""
        // Clears any user an earlier test left in Config.
        Config.currentUser = User()
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun prefs(name: Int) = app.getSharedPreferences(app.getString(name), Context.MODE_PRIVATE)

    private fun click(v: View) {
        v.performClick()
        // The clock moves after the tap, so Rx timing that the tap starts on the computation
        // scheduler runs out before the looper is drained.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun started(a: Activity): Intent {
        var i: Intent? = null
        // Drains started intents, skipping those without a component, and retries until an
        // explicit start shows up.
        waitUntil { generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.component != null }.also { i = it } != null }
        return i!!
    }

    private fun splash(token: String?, language: String = ""): Pair<SplashActivity, String?> {
        // Clears the user-data preferences and stores a token only when one is given, so null
        // means signed out.
        prefs(R.string.pref_user_data).edit().clear().apply { token?.let { putString("token", it) } }.commit()
        prefs(R.string.pref_language).edit().putString("language", language).commit()
        val a = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Returns the splash screen and the class name of the first explicit screen it started.
        return a to started(a).component?.className
    }

    @Test
    fun splashOpensMainForTokenWithProfile() {
        TestBackend.ok("me", """{"has_profile":true,"id":7,"name":"Ann"}""")
        // "ES" is stored in upper case to show that Splash lowers it.
        val (a, next) = splash("tok7", "ES")
        assertEquals(MainActivity::class.java.name, next)
        // The saved token gets a "Bearer " prefix, both in Config and in the Authorization header.
        assertEquals("Bearer tok7", Config.token)
        assertEquals("Bearer tok7", TestBackend.requests.last().getHeader("Authorization"))
        assertEquals("test-device", TestBackend.parts("me")["device_id"])
        assertEquals("Ann", Config.currentUser.name)
        assertEquals("es", Config.appLanguageCode)
        // Splash also applies the language to its own resources' locale.
        assertEquals("es", a.resources.configuration.locales[0].language)
        assertTrue(a.isFinishing)
    }

    @Test
    fun splashSendsOthersToAuthOrProfileCreation() {
        // With no token and "auto", Splash goes to sign-in without any request and replaces the
        // preset "vi" with the device language.
        Config.appLanguageCode = "vi"
        assertEquals(AuthenticationActivity::class.java.name, splash(null, "auto").second)
        assertEquals(Locale.getDefault().language, Config.appLanguageCode)
        assertTrue(TestBackend.requests.isEmpty())
        TestBackend.ok("me", """{"has_profile":false,"id":8}""")
        // A token whose user has no profile leads to profile creation.
        assertEquals(CreateProfileActivity::class.java.name, splash("tok8").second)
        // A 401 for the token sends the user back to sign-in.
        TestBackend.answer("me", 401, """{"code":401,"data":null,"message":"bad token","errors":null}""")
        assertEquals(AuthenticationActivity::class.java.name, splash("old").second)
    }

    /**
     * Common end check for a provider sign-in: Splash is started, and login-provider got the
     * provider type and a non-empty key. The access_token is stored exactly as sent, without the
     * Bearer prefix, and the reply's message is toasted.
     */
    private fun loggedIn(a: Activity, type: String, token: String = "tok-$type") {
        assertEquals(SplashActivity::class.java.name, started(a).component?.className)
        assertEquals(type, TestBackend.parts("login-provider")["provider_type"])
        assertTrue(TestBackend.parts("login-provider")["provider_key"]!!.isNotEmpty())
        assertEquals(token, prefs(R.string.pref_user_data).getString("token", null))
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun googleSignIn() {
        TestBackend.ok("login-provider", """{"access_token":"g tok/1=="}""", "Welcome")
        val a = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        click(a.findViewById(R.id.btnGoogleLogin))
        var req = shadowOf(a).nextStartedActivityForResult
        // The Google button starts, for a result, an activity with the Google sign-in action.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", req.intent.action)
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_CANCELED, null)
        // A cancelled result hides the progress overlay again.
        assertEquals(View.GONE, a.findViewById<View>(R.id.progressBarLayout).visibility)
        click(a.findViewById(R.id.btnGoogleLogin))
        req = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().putExtra("idToken", "g-id"))
        // The stored token keeps its space, slash and padding unchanged.
        loggedIn(a, "google", "g tok/1==")
    }

    @Test
    fun facebookSignInWithCancelAndError() {
        TestBackend.ok("login-provider", """{"access_token":"tok-facebook"}""", "Welcome")
        val a = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        fun answer(code: Int, data: Intent?) {
            click(a.findViewById(R.id.btnFacebookLogin))
            val req = shadowOf(a).nextStartedActivityForResult
            // Each attempt starts the Facebook login with this action and request code.
            assertEquals("com.facebook.LOGIN" to 64206, req.intent.action to req.requestCode)
            shadowOf(a).receiveResult(req.intent, code, data)
            shadowOf(Looper.getMainLooper()).idle()
        }
        answer(Activity.RESULT_CANCELED, null)
        // A cancelled result toasts "Canceled".
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast())
        // A non-OK result with an "error" extra toasts that text; neither failure reaches the
        // server.
        answer(Activity.RESULT_FIRST_USER, Intent().putExtra("error", "No network"))
        assertEquals("No network", ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.requests.isEmpty())
        // An OK result with an access token completes sign-in.
        answer(Activity.RESULT_OK, Intent().putExtra("accessToken", "fb-token"))
        loggedIn(a, "facebook")
    }

    @Test
    fun phoneSignIn() {
        TestBackend.ok("login-provider", """{"access_token":"tok-phone"}""", "Welcome")
        val a = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        val phone = a.findViewById<EditText>(R.id.etPhone)
        val submit = a.findViewById<Button>(R.id.btnSubmit)
        click(submit)
        // An empty number gives "Required", and a six-digit one is rejected as not a valid phone.
        assertEquals("Required", phone.error)
        phone.setText("202555")
        click(submit)
        assertEquals("Please Enter a Valid Phone", phone.error)
        phone.setText("0025550123")
        click(submit)
        // A leading zero is refused with a toast before any SMS is logged.
        assertEquals("Phone number should not starts with zero", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty())
        phone.setText("2025550123")
        click(submit)
        // A valid number swaps the number layout for the code entry layout.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutConfirmCode).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.layoutPhoneCode).visibility)

        val fields = listOf(R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4, R.id.edt5, R.id.edt6)
            .map { a.findViewById<EditText>(it) }
        val confirm = a.findViewById<Button>(R.id.btnConfirm)
        fun enter(code: String) = fields.zip(code.toList()).forEach { (f, c) -> f.setText(c.toString()) }
        // The six code boxes move focus forward when filled and back when cleared.
        fields[0].setText("1")
        assertTrue(fields[1].hasFocus())
        fields[1].setText("2")
        assertTrue(fields[2].hasFocus())
        fields[1].setText("")
        assertTrue(fields[0].hasFocus())
        // With one box filled, confirm asks for the complete code.
        click(confirm)
        assertEquals("Please enter complete code", ShadowToast.getTextOfLatestToast())
        // The sent code is the last six characters of the latest PhoneAuthProvider log line.
        fun lastCode() = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.takeLast(6)
        // Picks a six-digit code that differs from the sent one, so it must be rejected.
        enter(if (lastCode() == "000000") "111111" else "000000")
        click(confirm)
        assertEquals("Incorrect verification code", ShadowToast.getTextOfLatestToast())

        val resend = a.findViewById<Button>(R.id.btnResendCode)
        // Resend is visible but disabled while the countdown runs.
        assertTrue(resend.visibility == View.VISIBLE && !resend.isEnabled)
        // After 121 seconds of looper time the timer reads "00:00" and resend is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        assertEquals("00:00", a.findViewById<TextView>(R.id.countDownTimer).text.toString())
        assertTrue(resend.isEnabled)
        click(resend)
        // Resending logs a second SMS, whose code is then entered.
        assertEquals(2, ShadowLog.getLogsForTag("PhoneAuthProvider").size)
        enter(lastCode())
        click(confirm)
        loggedIn(a, "phone")

        val home = Locale.getDefault()
        // Under en-SG the eight-digit number gets the +65 prefix, so the prefix follows the
        // default locale's country.
        Locale.setDefault(Locale("en", "SG"))
        try {
            val sg = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
            sg.findViewById<EditText>(R.id.etPhone).setText("81234567")
            click(sg.findViewById(R.id.btnSubmit))
            assertTrue(ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.startsWith("SMS to +6581234567"))
        } finally {
            // Restored in finally so later tests keep the original locale.
            Locale.setDefault(home)
        }
    }

    @Test
    fun logoutClearsUserDataAndRestarts() {
        // The logout route answers 200 with an empty body.
        TestBackend.answer("logout", 200, "")
        prefs(R.string.pref_user_data).edit().putString("token", "tok9").commit()
        val a = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        click(a.findViewById(R.id.btnLogout))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The negative button dismissed the dialog without logging out, and only one logout
        // request is counted below.
        click(a.findViewById(R.id.btnLogout))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val next = started(a)
        assertEquals(1, TestBackend.requests.count { it.path == "/api/logout" })
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        // Splash opens as a new task with the old activities cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertEquals("You are logged out", ShadowToast.getTextOfLatestToast())
        // Every user-data preference is removed, so the restarted Splash goes to sign-in.
        assertTrue(prefs(R.string.pref_user_data).all.isEmpty())
        val s = Robolectric.buildActivity(SplashActivity::class.java, next).setup().get()
        assertEquals(AuthenticationActivity::class.java.name, started(s).component?.className)
    }

    @Test
    fun failedLogoutKeepsUserData() {
        // Logout is refused with 403.
        TestBackend.answer("logout", 403, "")
        prefs(R.string.pref_user_data).edit().putString("token", "tok9").commit()
        val a = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        click(a.findViewById(R.id.btnLogout))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The 403 toasts the unauthorized-request text.
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_unauthorized_request) }
        // After the failure the overlay is hidden, the token is kept and no screen is started.
        assertEquals(View.GONE, a.findViewById<View>(R.id.progressBarLayout).visibility)
        assertEquals("tok9", prefs(R.string.pref_user_data).getString("token", null))
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
