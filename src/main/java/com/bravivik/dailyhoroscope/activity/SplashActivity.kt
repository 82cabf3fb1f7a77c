/*
 * Shows the launch screen: it applies the saved or device language, plays the intro video, and
 * about a second later decides where the user goes. With no saved token it opens
 * AuthenticationActivity. Otherwise it stores the bearer token in Config and asks the server for
 * the user's data. From the reply it opens MainActivity or CreateProfileActivity, and on any error
 * it falls back to authentication. Pending requests are held in one CompositeDisposable that
 * onDestroy disposes.
 */
package com.bravivik.dailyhoroscope.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.activity.main.MainActivity
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.User
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ServerResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_splash.*
import java.util.Locale

class SplashActivity : AppCompatActivity() {

    private val context: Activity = this@SplashActivity
    private val disposable = CompositeDisposable()
    private val apiService by lazy { ApiClient.apiService }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Language is applied before the video starts and before any later screen opens, so the
        // screens started next use the chosen locale.
        checkAppLanguage()

        playVideo()
    }

    /** play intro video */
    private fun playVideo() {
        // Builds an android.resource URI from this app's package name and a fixed resource id
        // number.
        val uri = Uri.parse("android.resource://" + packageName + "/2131820544")
        videoView.setVideoURI(uri)
        videoView.setZOrderOnTop(true)
        videoView.start()

        videoView.setOnCompletionListener {
        }

        // check the saved token after a short delay
        Thread {
            try {
                Thread.sleep(1000)
                checkIfTokenIsValid()
            } catch (e: Exception) {
            }
        }.start()
    }

    /** check if saved token is valid or not */
    private fun checkIfTokenIsValid() {
        val pref = getSharedPreferences(getString(R.string.pref_user_data), Context.MODE_PRIVATE)
        // A missing key yields "", so the isEmpty check below treats an absent token and an empty
        // one the same way.
        val prefToken = pref.getString("token", "")!!

        if (prefToken.isEmpty()) {
            startActivity(Intent(context, AuthenticationActivity::class.java))
            finish()
            return
        }

        // The stored token gets a "Bearer " prefix before the request, e.g. a stored "abc" becomes
        // "Bearer abc".
        Config.token = "Bearer $prefToken"

        // Sends the device's ANDROID_ID and a fixed "notificationToken" string. The request runs
        // on the io scheduler and its result is delivered on the main thread.
        disposable.add(apiService.myData(
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
                "notificationToken")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {

                    override fun onSuccess(serverResponse: ServerResponse) {
                        // The untyped data payload is turned back into JSON and parsed again as a
                        // User.
                        Config.currentUser = Gson().fromJson(
                                Gson().toJson(serverResponse.data),
                                object : TypeToken<User>() {}.type)

                        if (Config.currentUser.hasProfile) { // user already has a profile
                            startActivity(Intent(context, MainActivity::class.java))
                        } else { // no profile yet
                            val intent = Intent(context, CreateProfileActivity::class.java)
                            startActivity(intent)
                        }
                        // In both branches the splash is finished, so Back does not return to it.
                        finish()

                        // The Crashlytics user id has the form "id:name", e.g. id 7 and name Ann
                        // give "7:Ann".
                        FirebaseCrashlytics.getInstance().setUserId(Config.currentUser.id.toString() +
                                ":" + Config.currentUser.name)
                        // clear old request logs
                        ApiClient.requestLog.clear()
                    }

                    // Any failure, such as a rejected token or no network, sends the user back to
                    // sign in.
                    override fun onError(e: Throwable) {
                        startActivity(Intent(context, AuthenticationActivity::class.java))
                        finish()
                    }
                })
        )
    }

    /** change app language to user saved language */
    private fun checkAppLanguage() {
        val languagePref = getSharedPreferences(getString(R.string.pref_language), Context.MODE_PRIVATE)
        val prefLanguage = languagePref.getString("language", "")!!

        // "auto" or no saved value falls back to the language code of the device's default locale.
        if (prefLanguage.isNotEmpty() && prefLanguage != "auto") {
            Config.changeAppLanguage(prefLanguage, this)
        } else { // no saved language or auto
            Config.changeAppLanguage(Locale.getDefault().language, this)
        }
    }

    override fun onDestroy() {
        // Disposing cancels a pending myData call, so its callbacks do not run after the activity
        // is gone.
        disposable.dispose()
        super.onDestroy()
    }
}
