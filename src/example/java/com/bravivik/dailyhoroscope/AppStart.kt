/*
 * Starts the local backend, points the app at it, stores a fixed device ID and a token, then runs
 * SplashActivity under Robolectric until it starts another screen. That screen is polled for about
 * five seconds, and each new non-blank text from three views is printed once.
 */
package com.bravivik.dailyhoroscope

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import backend.BackendServer
import com.bravivik.dailyhoroscope.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of the start command (README): the backend stand-in on loopback, then the
 * launcher, SplashActivity, as Robolectric runs it; prints each screen the app reaches.
 * -Dtoken=... saves a token first, as a signed-in user has.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val server = BackendServer.start(Integer.getInteger("backend.port", 0))
        // Must be set before ApiClient.apiService is first read, because its lazy initializer
        // reads api.url only once.
        System.setProperty("api.url", "http://127.0.0.1:${server.address.port}/api/")
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "host-device")
        // Without -Dtoken an empty token is saved; commit() writes synchronously, so the token is
        // stored before the splash is built.
        app.getSharedPreferences(app.getString(R.string.pref_user_data), Context.MODE_PRIVATE)
            .edit().putString("token", System.getProperty("token", "")).commit()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("Screen: SplashActivity")
        val next = nextStarted(splash)
        println("Screen: ${next.component!!.shortClassName}")
        // Builds the started screen from the splash's own intent, so any extras the splash put in
        // reach it.
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
            .setup().get()
        val texts = HashSet<String>()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            for (id in listOf(R.id.tvZodiac, R.id.tvDate, R.id.tvSummary)) {
                // texts.add returns false for text already seen, so each text prints once; missing
                // views and blank text are skipped.
                screen.findViewById<TextView>(id)?.text?.toString()?.takeIf { it.isNotBlank() && texts.add(it) }
                    ?.let { println("  $it") }
            }
            Thread.sleep(50)
        }
        server.stop(0)
    }

    private fun nextStarted(activity: Activity): Intent {
        // Up to 200 rounds of 50 ms, about ten seconds; each round runs pending main-looper work
        // before checking.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        error("no screen started")
    }
}
