/*
 * Shows the signed-in user's profile from Config.currentUser and gives access to back navigation,
 * logout, profile editing and the language choice. onCreate fills the views and wires the click
 * handlers, each throttled with RxBinding. Profile edits return through onActivityResult, which
 * fills the views again. Changing the language or logging out writes to SharedPreferences and
 * restarts the app at SplashActivity in a new, cleared task. The logout network call is held in a
 * CompositeDisposable that onDestroy disposes.
 */
package com.bravivik.dailyhoroscope.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding2.view.RxView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ApiService
import com.bravivik.dailyhoroscope.network.ResponseHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_profile.*

import timber.log.Timber

class ProfileActivity : AppCompatActivity() {
    private val context = this
    /**
     * Holds the logout request so onDestroy can dispose it if it is still running.
     */
    private val disposable = CompositeDisposable()
    private val apiService: ApiService by lazy {
        ApiClient.apiService
    }
    /**
     * Request code for EditProfileActivity, checked in onActivityResult.
     */
    private val editProfileRequestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        setData()
        setListeners()
        Config.showBannerAd(adView)
    }

    /**
     * Called from onCreate and again after a successful edit, so every field is rewritten from
     * Config.currentUser each time.
     */
    private fun setData() {
        // An empty image URL skips Glide, so ivImg keeps whatever the layout or an earlier load
        // set.
        if (Config.currentUser.image.isNotEmpty()) {
            Glide.with(context).load(Config.currentUser.image).into(ivImg)
        }
        tvUsername.text = Config.currentUser.name
        tvGender.text = Config.currentUser.gender
        tvBirthPlace.text = Config.currentUser.birthPlace
        tvBirthday.text = Config.currentUser.birthday
        tvZodiac.text = Config.currentUser.zodiacSign.name
    }

    private fun setListeners() {
        // throttleFirst passes the first click and drops any others for 2000 ms, so a fast double
        // tap opens only one dialog or menu.
        RxView.clicks(ibBack).throttleFirst(2000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    finish()
                }
        RxView.clicks(btnLogout).throttleFirst(2000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    logout()
                }
        RxView.clicks(ibMore).throttleFirst(2000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // A new PopupMenu is built on each accepted click of ibMore and anchored to
                    // it.
                    val menu = PopupMenu(context, ibMore)
                    menu.setOnMenuItemClickListener { item ->
                        when (item?.itemId) {
                            R.id.update_profile -> {
                                val intent = Intent(context, EditProfileActivity::class.java)
                                // The result comes back in onActivityResult under
                                // editProfileRequestCode.
                                startActivityForResult(intent, editProfileRequestCode)
                                true
                            }
                            R.id.change_language -> {
                                updateLanguage()
                                true
                            }
                            else -> false
                        }
                    }
                    menu.inflate(R.menu.options_menu)
                    menu.show()
                }
    }

    private fun updateLanguage() {
        // Reads the stored language code, with an empty string when none has been saved.
        val languageCode = getSharedPreferences(getString(R.string.pref_language), Context.MODE_PRIVATE)
                .getString("language", "")
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Language")
        // indexOf gives -1 for a code not in Config.codes, and the dialog then opens with no item
        // checked.
        val selectedIndex = Config.codes.indexOf(languageCode)
        var idx = selectedIndex
        // idx tracks the latest tap, so only the final choice counts when Apply is pressed.
        builder.setSingleChoiceItems(Config.languages, selectedIndex) { _, which ->
            idx = which
            Timber.d("Position: $which Value: ${Config.languages[which]}")
        }
        builder.setPositiveButton("Apply") { dialog, _ ->
            if (selectedIndex == idx) {
                dialog.dismiss()
                return@setPositiveButton
            }
            // Config.codes and Config.languages are read at the same index, so the two arrays must
            // stay in the same order.
            val prefs = getSharedPreferences(getString(R.string.pref_language), Context.MODE_PRIVATE).edit()
            prefs.putString("language", Config.codes[idx])
            prefs.apply()
            val intent = Intent(context, SplashActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes the current back stack, so the app restarts at
            // SplashActivity and the new language is picked up from the start.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun logout() {
        val builder = MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
        builder.setMessage("Are you sure you want to logout?")
        builder.setCancelable(true)
        builder.setPositiveButton("Yes", { _, _ ->
            progressBarLayout.visibility = View.VISIBLE
            // The call runs on the io scheduler, and its result is delivered on the main thread so
            // the views and Toast can be touched.
            disposable.add(apiService.logout()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver() {
                        override fun onComplete() {
                            Toast.makeText(context, "You are logged out", Toast.LENGTH_LONG).show()
                            val pref = getSharedPreferences(getString(R.string.pref_user_data), Context.MODE_PRIVATE)
                            // Stored user data is cleared only after the server confirms the
                            // logout. A failed call leaves it in place.
                            pref.edit().clear().apply()
                            val intent = Intent(context, SplashActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }

                        override fun onError(e: Throwable) {
                            Timber.d("onError ${e.message}")
                            progressBarLayout.visibility = View.GONE
                            // ResponseHandler decides how the error is shown to the user.
                            ResponseHandler.handleOnError(context, e)
                        }
                    })
            )
        })
        builder.setNegativeButton("No") { dialog, _ -> dialog.cancel() }
        val dialog = builder.create()
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled edits, and results for other request codes, leave the shown data unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == editProfileRequestCode) {
                setData()
            }
        }
    }

    override fun onDestroy() {
        // Disposing before super stops a late logout callback from touching views of a destroyed
        // activity.
        disposable.dispose()
        super.onDestroy()
    }
}
