/*
 * Lets the user edit the profile held in Config.currentUser and send it to the server. onCreate
 * fills the form from that user, builds the gender popup and then wires throttled click streams,
 * so the popup already exists when a tvGender click shows it. Birthday and gender come from a date
 * picker and a popup menu, whose picks are kept in day, month, year and selectedGender. On submit,
 * local checks run first, then the request runs on the io scheduler; success replaces
 * Config.currentUser and finishes with RESULT_OK, while a failure may mark fields with server-side
 * errors.
 */
package com.bravivik.dailyhoroscope.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.User
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_edit_profile.*
import java.util.Calendar
import java.util.concurrent.TimeUnit

class EditProfileActivity : AppCompatActivity() {

    private val context = this@EditProfileActivity

    /**
     * Holds the update request's subscription so onDestroy can cancel it and a late reply does not
     * touch this activity's views.
     */
    private val disposable = CompositeDisposable()

    private val apiService by lazy {
        ApiClient.apiService
    }

    private lateinit var popupMenu: PopupMenu
    private var mDateSetListener: DatePickerDialog.OnDateSetListener? = null
    /**
     * Seeds for the date picker, with month zero-based as in Calendar and DatePickerDialog, so
     * January is 0; set to today in setListeners and then to each date the user picks.
     */
    private var day: Int = 0
    private var month: Int = 0
    private var year: Int = 0

    /**
     * Lowercase value sent to the server, kept apart from the capitalized label shown in tvGender.
     */
    private var selectedGender: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)

        setData()

        initGenderPopup()

        setListeners()

        val adView = findViewById<AdView>(R.id.adView)
        Config.showBannerAd(adView)
    }

    private fun setData() {
        etName.setText(Config.currentUser.name)
        tvBirthday.text = Config.currentUser.birthday
        // Uppercases the first letter and lowercases the rest, so a stored "MALE" or "male" shows
        // as "Male".
        tvGender.text =
            Config.currentUser.gender.substring(0, 1).toUpperCase() + Config.currentUser.gender.substring(
                1
            ).toLowerCase()
        etBirthPlace.setText(Config.currentUser.birthPlace)
        selectedGender = Config.currentUser.gender

        // With an empty image URL nothing is loaded and ivUserImg keeps what the layout gives it.
        if (Config.currentUser.image.isNotEmpty()) {
            Glide.with(context)
                .load(Config.currentUser.image)
                .into(ivUserImg)
        }
    }

    private fun setListeners() {
        // throttleFirst passes the first click and drops any others within two seconds, so a
        // double tap opens one dialog or sends one request.
        RxView.clicks(tvBirthday)
            .throttleFirst(2000, TimeUnit.MILLISECONDS)
            .subscribe {
                displayDatePickerDialog()
            }

        RxView.clicks(tvGender)
            .throttleFirst(2000, TimeUnit.MILLISECONDS)
            .subscribe {
                popupMenu.show()
            }

        RxView.clicks(btnSubmit)
            .throttleFirst(2000, TimeUnit.MILLISECONDS)
            .subscribe {
                updateProfile()
            }

        // The picker therefore opens on today's date, not on the stored birthday, until the user
        // picks a date.
        val cal = Calendar.getInstance()
        day = cal.get(Calendar.DAY_OF_MONTH)
        month = cal.get(Calendar.MONTH)
        year = cal.get(Calendar.YEAR)
    }

    private fun initGenderPopup() {
        popupMenu = PopupMenu(context, tvGender)
        // Returning true marks the click as handled for the two known items; any other item
        // returns false. Clearing the error removes a required mark left by validateForm.
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem?.itemId) {
                R.id.type_male -> {
                    tvGender.text = "Male"
                    selectedGender = "male"
                    tvGender.error = null
                    return@setOnMenuItemClickListener true
                }
                R.id.type_female -> {
                    tvGender.text = "Female"
                    selectedGender = "female"
                    tvGender.error = null
                    return@setOnMenuItemClickListener true
                }
            }
            return@setOnMenuItemClickListener false
        }
        popupMenu.inflate(R.menu.gender_menu)
    }

    private fun displayDatePickerDialog() {
        // The lambda parameters shadow the fields, so the fields are written through context.
        // Picking 5 March 1990 arrives as month 2 and shows "1990-3-5", with no zero padding.
        mDateSetListener =
            DatePickerDialog.OnDateSetListener { _, year: Int, month: Int, dayOfMonth: Int ->
                context.day = dayOfMonth
                context.month = month
                context.year = year

                val display = year.toString() + "-" + (month + 1) + "-" + dayOfMonth
                tvBirthday.text = display
                tvBirthday.error = null
            }

        val dialog = DatePickerDialog(
            context,
            android.R.style.Theme_Holo_Dialog_MinWidth,
            mDateSetListener,
            year,
            month,
            day
        )

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * Every field is checked instead of stopping at the first failure, so all empty fields are
     * marked in one pass and fields now filled lose old marks.
     */
    private fun validateForm(): Boolean {
        var valid = true

        if (TextUtils.isEmpty(etName.text.toString())) {
            etName.error = getString(R.string.required)
            valid = false
        } else {
            etName.error = null
        }

        if (TextUtils.isEmpty(tvBirthday.text.toString())) {
            tvBirthday.error = getString(R.string.required)
            valid = false
        } else {
            tvBirthday.error = null
        }

        if (TextUtils.isEmpty(tvGender.text.toString())) {
            tvGender.error = getString(R.string.required)
            valid = false
        } else {
            tvGender.error = null
        }

        if (TextUtils.isEmpty(etBirthPlace.text.toString())) {
            etBirthPlace.error = getString(R.string.required)
            valid = false
        } else {
            etBirthPlace.error = null
        }

        return valid
    }

    private fun showServerValidationErrors(serverResponse: ServerResponse) {
        // Each field is marked only when its key is present; the keys are the server's names, such
        // as "birth_place" for etBirthPlace.
        serverResponse.errors?.let { error ->
            error.get("name")?.let {
                etName.error = ResponseHandler.convertErrorsToText("name", error)
            }

            error.get("birthday")?.let {
                tvBirthday.error = ResponseHandler.convertErrorsToText("birthday", error)
            }

            error.get("gender")?.let {
                tvGender.error = ResponseHandler.convertErrorsToText("gender", error)
            }

            error.get("birth_place")?.let {
                etBirthPlace.error = ResponseHandler.convertErrorsToText("birth_place", error)
            }
        }
    }

    private fun updateProfile() {
        if (validateForm()) {
            progressBarLayout.visibility = View.VISIBLE
            // Views are touched only in the callbacks, which observeOn moves back to the main
            // thread.
            disposable.add(
                apiService.updateProfile(
                    etName.text.toString(),
                    tvBirthday.text.toString(),
                    selectedGender,
                    etBirthPlace.text.toString(),
                    null
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
                        override fun onSuccess(serverResponse: ServerResponse) {
                            progressBarLayout.visibility = View.GONE
                            Config.showToast(context, serverResponse.message)

                            // The response data is turned into JSON and parsed again to map it
                            // onto User.
                            Config.currentUser = Gson().fromJson<User>(
                                Gson().toJson(serverResponse.data),
                                object : TypeToken<User>() {}.type
                            )

                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        override fun onError(e: Throwable) {
                            progressBarLayout.visibility = View.GONE
                            // handleOnError can return null, in which case only the progress
                            // layout is hidden and no field is marked.
                            ResponseHandler.handleOnError(context, e)?.let { serverResponse ->
                                showServerValidationErrors(serverResponse)
                            }
                        }
                    })
            )
        }
    }

    override fun onDestroy() {
        // Disposing cancels a pending update so its callbacks never run after the activity is
        // destroyed.
        disposable.dispose()
        super.onDestroy()
    }
}
