/*
 * Collects a new profile's name, birthday, gender, birth place and language, checks that every
 * field is filled, and sends all but the language to the server through ApiService.createProfile.
 * Clicks on the birthday, gender, language and submit views open a date picker, the gender popup
 * or a language dialog, or start the submission. The picked date is kept in day, month and year,
 * and the picked gender in selectedGender; the request reads these. On success the app restarts at
 * SplashActivity; on failure, field errors from the server are shown on the matching views.
 */
package com.bravivik.dailyhoroscope.activity

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu

import com.google.android.gms.ads.AdView
import com.jakewharton.rxbinding2.view.RxView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ApiService
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_create_profile.*

import timber.log.Timber

class CreateProfileActivity : AppCompatActivity()
{
    /**
     * The activity itself, used as the Context inside lambdas and the anonymous observer, where
     * this would mean something else.
     */
    private val mContext = this
    private val mDisposable = CompositeDisposable()
    /**
     * Resolved on first use, which is the first createProfile request that passes validation.
     */
    private val apiService: ApiService by lazy { ApiClient.apiService }

    /**
     * Start at today's date in setListeners and are replaced on each pick, so the picker reopens
     * at the last chosen date. month is zero-based, as in Calendar, so March is 2.
     */
    private var day = 0
    private var month = 0
    private var year = 0

    private lateinit var mDateSetListener: DatePickerDialog.OnDateSetListener

    private lateinit var popupMenu: PopupMenu
    /**
     * Lowercase code sent to the server, while tvGender shows a capitalized label. It stays empty
     * until a menu item is chosen.
     */
    private var selectedGender = ""

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_profile)

        // popupMenu is lateinit, so it is built here before any click can reach popupMenu.show().
        initGenderPopup()
        setListeners()

        // Initialize banner
        val adView = findViewById<AdView>(R.id.adView)
        Config.showBannerAd(adView)
    }

    private fun setListeners()
    {
        // throttleFirst lets the first click through and drops the rest for 2000 ms, so a double
        // tap does not open two dialogs or send two requests.
        RxView.clicks(tvBirthday)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe { displayDatePickerDialog() }

        RxView.clicks(tvGender)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe { popupMenu.show() }

        RxView.clicks(tvLanguage)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe { updateLanguage() }

        RxView.clicks(btnSubmit)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe { createProfile() }

        // Initialize date picker
        val c = Calendar.getInstance()
        day = c.get(Calendar.DAY_OF_MONTH)
        month = c.get(Calendar.MONTH)
        year = c.get(Calendar.YEAR)
    }

    private fun initGenderPopup()
    {
        popupMenu = PopupMenu(mContext, tvGender)
        // Returning true marks the item as handled; any other id returns false and is left to the
        // menu.
        popupMenu.setOnMenuItemClickListener { item ->
            when (item?.itemId)
            {
                R.id.type_male ->
                {
                    tvGender.text = "Male"
                    selectedGender = "male"
                    // Clears the required error that validateForm may have set on this view.
                    tvGender.error = null
                    true
                }
                R.id.type_female ->
                {
                    tvGender.text = "Female"
                    selectedGender = "female"
                    tvGender.error = null
                    true
                }
                else -> false
            }
        }
        popupMenu.inflate(R.menu.gender_menu)
    }

    private fun updateLanguage()
    {
        // Read the selected language from sharedPreferences
        val sharedPref = getSharedPreferences(getString(R.string.pref_language), Context.MODE_PRIVATE)
        // Returns an empty string when no language has been saved; indexOf then gives -1 unless a
        // code matches it.
        val savedLanguage = sharedPref.getString("language", "")

        // Show languages list
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Language")

        // Initial value
        var checkedItem = Config.codes.indexOf(savedLanguage)
        // safeChecked freezes the starting index while checkedItem follows taps, so Apply can tell
        // whether the choice changed. An unchanged saved choice still fills the field. If the saved
        // code is not in Config.codes, indexOf gives -1, no row starts checked, and Apply without a
        // tap just dismisses.
        val safeChecked = checkedItem

        builder.setSingleChoiceItems(Config.languages, safeChecked) { _, newCheckedItem ->
            checkedItem = newCheckedItem
            Timber.d("Position: $newCheckedItem Value: ${Config.languages[checkedItem]}")
        }
        builder.setPositiveButton("Apply", { dialog, _ ->

            // If language was not changed
            if (safeChecked == checkedItem)
            {
                // Guards the lookup, since -1 would be out of range for Config.languages.
                if (checkedItem != -1)
                    tvLanguage.text = Config.languages[checkedItem]
                dialog.dismiss()
            }
            else
            {
                // The new code is stored only in local preferences and is not part of the profile
                // request. Pressing a positive button closes an AlertDialog on its own, so this
                // branch needs no dismiss.
                val sharedPref = this@CreateProfileActivity.getSharedPreferences(getString(R.string.pref_language), Context.MODE_PRIVATE)
                val editor: SharedPreferences.Editor = sharedPref.edit()

                // Save selected language to sharedPreferences
                editor.putString("language", Config.codes[checkedItem])

                // Update the view according to the selected value
                tvLanguage.text = Config.languages[checkedItem]

                // apply the change
                editor.apply()
            }

        })

        // Display the list
        val dialog = builder.create()
        dialog.show()
    }

    private fun displayDatePickerDialog()
    {
        // Writes the birthday as year-month-day, with month shifted to one-based and no zero
        // padding, so month index 0 and day 7 give "-1-7" after the year. This exact text is later
        // sent as the birthday.
        mDateSetListener = DatePickerDialog.OnDateSetListener { _, mYear, mMonth, mDay ->
            day = mDay
            month = mMonth
            year = mYear
            tvBirthday.text = "$mYear-${mMonth + 1}-$mDay"
            tvBirthday.error = null
        }

        val dialog = DatePickerDialog(
                this,
                android.R.style.Theme_Holo_Dialog_MinWidth,
                mDateSetListener,
                year, month, day)

        // A transparent window background lets the Holo dialog theme draw without the default
        // frame behind it; the !! throws if the dialog has no window.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * Every field is checked, not just up to the first empty one, so all missing fields are marked
     * in one pass. Birthday, gender and language can only be filled through their pickers.
     */
    private fun validateForm(): Boolean
    {
        var valid = true

        if (TextUtils.isEmpty(etName.text.toString()))
        {
            etName.error = getString(R.string.required)
            valid = false
        } else
            etName.error = null

        if (TextUtils.isEmpty(tvBirthday.text.toString()))
        {
            tvBirthday.error = getString(R.string.required)
            valid = false
        } else
            tvBirthday.error = null

        if (TextUtils.isEmpty(tvGender.text.toString()))
        {
            tvGender.error = getString(R.string.required)
            valid = false
        } else
            tvGender.error = null

        if (TextUtils.isEmpty(etBirthPlace.text.toString()))
        {
            etBirthPlace.error = getString(R.string.required)
            valid = false
        } else
            etBirthPlace.error = null

        // Language is required here even though it is only saved locally and not sent to the
        // server.
        if (TextUtils.isEmpty((tvLanguage.text.toString())))
        {
            tvLanguage.error = getString(R.string.required)
            valid = false
        } else
          tvLanguage.error = null

        return valid
    }

    /**
     * Server errors are keyed by field name, and only these four keys are mapped to views. A field
     * with no entry keeps whatever error it already shows.
     */
    private fun showServerValidationErrors(serverResponse: ServerResponse)
    {
        if (serverResponse.errors != null)
        {
            val errors = serverResponse.errors

            // show name error field if it exists
            if (errors["name"] != null)
                etName.error = ResponseHandler.convertErrorsToText("name", errors)

            // show birthday error field if it exists
            if (errors["birthday"] != null)
                tvBirthday.error = ResponseHandler.convertErrorsToText("birthday", errors)

            // show gender error field if it exists
            if (errors["gender"] != null)
                tvGender.error = ResponseHandler.convertErrorsToText("gender", errors)

            // show birth_place error field if it exists
            if (errors["birth_place"] != null)
                etBirthPlace.error = ResponseHandler.convertErrorsToText("birth_place", errors)
        }
    }

    private fun createProfile()
    {
        // Nothing is sent if any field is empty; validateForm has already marked those fields.
        if (!validateForm())
            return

        // The progress overlay stays up until onSuccess or onError hides it.
        progressBarLayout.visibility = View.VISIBLE

        // Create Profile on server
        mDisposable.add(
                apiService.createProfile(
                        etName.text.toString(),
                        tvBirthday.text.toString(),
                        selectedGender,
                        etBirthPlace.text.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<ServerResponse>()
                        {
                            // Runs on the main thread because of observeOn, so views can be
                            // updated directly.
                            override fun onSuccess(serverResponse: ServerResponse)
                            {
                                progressBarLayout.visibility = View.GONE

                                Config.showToast(mContext, serverResponse.message)

                                // Redirect to splash page again to handle logic
                                val intent = Intent(mContext, SplashActivity::class.java).apply {
                                    // NEW_TASK together with CLEAR_TASK removes this activity and
                                    // the rest of the back stack, so Back cannot return to the
                                    // form. SplashActivity then decides which screen comes next.
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                }
                                startActivity(intent)
                            }

                            override fun onError(e: Throwable)
                            {
                                progressBarLayout.visibility = View.GONE

                                // Show field errors returned by the server, if any
                                val serverResponse = ResponseHandler.handleOnError(mContext, e)
                                if (serverResponse != null)
                                    showServerValidationErrors(serverResponse)
                            }
                        })
        )
    }

    override fun onDestroy()
    {
        // Disposing cancels a request that is still pending, so its callbacks cannot touch the
        // views of a destroyed activity.
        mDisposable.dispose()

        super.onDestroy()
    }
}
