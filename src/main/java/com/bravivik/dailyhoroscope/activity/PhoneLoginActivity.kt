/*
 * Runs phone-number sign-in: the user picks a country code and types a number, Firebase phone auth
 * sends an SMS code, and the six digits typed into separate boxes become a credential for Firebase
 * sign-in. A successful Firebase sign-in then logs in to the app's own server through ApiService
 * with the Firebase uid, the device ANDROID_ID and a messaging token, saves the returned access
 * token and opens SplashActivity. verificationId, set in onCodeSent, must exist before verifyCode
 * can build a credential. phoneNumber, set in validatePhone, is reused by the resend button. Views
 * are looked up on every access through the getters at the bottom, and one CountDownTimer tracks
 * the 120-second code timeout.
 */
package com.bravivik.dailyhoroscope.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.jakewharton.rxbinding2.view.RxView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ApiService
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse
import com.rilixtech.widget.countrycodepicker.CountryCodePicker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class PhoneLoginActivity : AppCompatActivity() {
    var mAuth: FirebaseAuth? = null
    /**
     * Local part of the number without the country prefix; written by validatePhone and read again
     * by verifyPhoneNumber on each resend.
     */
    var phoneNumber: String? = null
    /**
     * Holds the code from automatic retrieval in onVerificationCompleted; while it is non-null,
     * onCodeSent leaves the progress overlay as it is.
     */
    var smsCode: String? = null
    /**
     * Shared by all six GenericTextWatcher instances and overwritten on every edit, so it only
     * ever holds the latest box's text.
     */
    private var text: String? = null
    var context: Activity = this@PhoneLoginActivity
    /**
     * Id returned by onCodeSent; verifyCode needs it to pair with the typed code, so it must be
     * set before any code can be checked.
     */
    private var verificationId: String? = null

    private fun initFirebase() {
        mAuth = FirebaseAuth.getInstance()
    }

    fun showToast(s: String?) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show() }
    /**
     * Joins the six boxes in order into one code. Blank boxes add nothing, so
     * "1","2","","4","5","6" gives "12456", length 5, and a toast is shown instead of verifying.
     */
    fun confirmCode() {
        val d1 = findViewById<EditText>(R.id.edt1).text.toString().trim()
        val d2 = findViewById<EditText>(R.id.edt2).text.toString().trim()
        val d3 = findViewById<EditText>(R.id.edt3).text.toString().trim()
        val d4 = findViewById<EditText>(R.id.edt4).text.toString().trim()
        val d5 = findViewById<EditText>(R.id.edt5).text.toString().trim()
        val d6 = findViewById<EditText>(R.id.edt6).text.toString().trim()
        val smsCode = d1 + d2 + d3 + d4 + d5 + d6
        if (smsCode.length < 6) {
            showToast("Please enter complete code")
            return
        }
        verifyCode(smsCode)
    }

    /**
     * Receives Firebase phone verification events; every branch that ends the wait hides the
     * progress overlay.
     */
    private val mCallbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks =

        object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // When the credential carries the SMS code it goes through verifyCode, which rebuilds
            // a credential from verificationId; otherwise the given credential is used for sign-in
            // directly.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                smsCode = credential.smsCode
                if (smsCode != null) {
                    verifyCode(smsCode!!)
                    progressBarLayout!!.visibility = View.GONE
                } else signInWithPhoneAuthCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                showToast(e.message)
                progressBarLayout!!.visibility = View.GONE
            }

            // Stores the id, starts the 120-second countdown and swaps the number form for the
            // code form with the resend button visible.
            override fun onCodeSent(
                verificationId: String,
                forceResendingToken: PhoneAuthProvider.ForceResendingToken
            ) {
                super.onCodeSent(verificationId, forceResendingToken)
                this@PhoneLoginActivity.verificationId = verificationId
                if (smsCode == null) {
                    progressBarLayout!!.visibility = View.GONE
                }
                startTimer()
                layoutPhoneCode!!.visibility = View.GONE
                layoutConfirmCode.visibility = View.VISIBLE
                btnResendCode.visibility = View.VISIBLE
            }
        }

    /**
     * Each code box gets its own watcher bound to that box, so the watcher can tell which box
     * changed and move focus.
     */
    private fun initListeners() {
        findViewById<EditText>(R.id.edt1).addTextChangedListener(
            GenericTextWatcher(
                findViewById<EditText>(R.id.edt1)
            )
        )
        findViewById<EditText>(R.id.edt2).addTextChangedListener(
            GenericTextWatcher(
                findViewById<EditText>(R.id.edt2)
            )
        )
        findViewById<EditText>(R.id.edt3).addTextChangedListener(
            GenericTextWatcher(
                findViewById<EditText>(R.id.edt3)
            )
        )
        findViewById<EditText>(R.id.edt4).addTextChangedListener(
            GenericTextWatcher(
                findViewById<EditText>(R.id.edt4)
            )
        )
        findViewById<EditText>(R.id.edt5).addTextChangedListener(
            GenericTextWatcher(
                findViewById<EditText>(R.id.edt5)
            )
        )
        findViewById<EditText>(R.id.edt6).addTextChangedListener(
            GenericTextWatcher(
                findViewById<EditText>(R.id.edt6)
            )
        )
        // throttleFirst passes the first tap and drops any further taps in the next 2 seconds, so
        // a double tap cannot start two verifications or sign-ins.
        RxView.clicks(btnResendCode).throttleFirst(2, TimeUnit.SECONDS).subscribe { verifyPhoneNumber() }
        RxView.clicks(btnSubmit).throttleFirst(2, TimeUnit.SECONDS).subscribe { validatePhone() }
        RxView.clicks(btnBack).throttleFirst(2, TimeUnit.SECONDS).subscribe { onBackPressed() }
        RxView.clicks(btnConfirm).throttleFirst(2, TimeUnit.SECONDS).subscribe { confirmCode() }
    }

    /**
     * Checks run in order: empty, then plausibility of the full number with the country prefix,
     * then a leading zero. A number that fails the plausibility check gets the field error before
     * the zero check is reached.
     */
    private fun validatePhone() {
        phoneNumber = etPhone.text.toString().trim()
        if (phoneNumber!!.isEmpty()) {
            etPhone.error = "Required"
            etPhone.requestFocus()
            return
        }
        // The region argument is null because the string already starts with the "+" prefix from
        // the picker, which carries the country.
        if (!PhoneNumberUtil.getInstance().isPossibleNumber(ccp.selectedCountryCodeWithPlus + phoneNumber, null)) {
            etPhone.error = "Please Enter a Valid Phone"
            etPhone.requestFocus()
            return
        }
        if (phoneNumber!!.startsWith("0")) {
            Toast.makeText(this, "Phone number should not starts with zero", Toast.LENGTH_SHORT).show()
            return
        }



        verifyPhoneNumber() }

    /**
     * setContentView must run before anything else here, since every view getter calls
     * findViewById against this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login)
        ccp.registerPhoneNumberTextView(etPhone)

        initFirebase()
        initListeners()

        Config.showBannerAd(findViewById<AdView>(R.id.adView))
    }

    /**
     * Builds the full number from the picker's current prefix plus the stored local part; the
     * 120-second timeout matches the 120000 ms countdown in startTimer.
     */
    private fun verifyPhoneNumber() {
        progressBarLayout!!.visibility = View.VISIBLE
        val phone = ccp.selectedCountryCodeWithPlus + phoneNumber

        val options = PhoneAuthOptions.newBuilder(mAuth!!)
            .setPhoneNumber(phone)       // Phone number to verify
            .setTimeout(120L, TimeUnit.SECONDS) // Timeout and unit
            .setActivity(this)                 // Activity (for callback binding)
            .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)

    }

    private var termsCheck = false
    fun TermsClick(view: View) {
    }

    /**
     * Takes a View so it fits the android:onClick handler form.
     */
    fun BackClick(view: View) {
        onBackPressed()
    }

    /**
     * If verificationId is still null the !! throws and the catch ends the call without any
     * message.
     */
    private fun verifyCode(smsCode: String) {
        try {
            signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(verificationId!!, smsCode))
            progressBarLayout!!.visibility = View.GONE
            showToast("Verifying code...")
        } catch (e: Exception) {
        }
    }
    /**
     * Holds the server login subscription; disposed in onDestroy so its callbacks stop after the
     * activity is gone.
     */
    val disposable = CompositeDisposable()
    val apiService: ApiService by lazy { ApiClient.apiService }
    /**
     * Fetches the messaging token first, then sends providerKey, providerType, ANDROID_ID and the
     * token to the server on the io thread, with results handled on the main thread.
     */
    private fun loginWithProvider(providerKey: String, providerType: String, name : String?=null,email : String?=null,phone : String?=null) {
        /* Firebase Token */
        FirebaseMessaging.getInstance().token.addOnCompleteListener(object : OnCompleteListener<String> {
            override fun onComplete(task: Task<String>) {
                if (task.isComplete) {
                    // Without a messaging token (offline, no services) the login goes on with an empty one.
                    val deviceToken = if (task.isSuccessful) task.result.toString() else ""
                    disposable.add(
                        apiService.loginProvider(
                            providerKey,
                            providerType,
                            Settings.Secure.getString(
                                contentResolver,
                                Settings.Secure.ANDROID_ID
                            ),
                            deviceToken
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
                                // On success the access token is saved before SplashActivity
                                // starts, and this activity finishes so back does not return to
                                // the login screen.
                                override fun onSuccess(response: ServerResponse) {
                                    /* Stop Animating */
                                    progressBarLayout!!.visibility = View.GONE

                                    /* Send Message */
                                    Config.showToast(context, response.message)

                                    /* Setup Login */
                                    ResponseHandler.saveLoginAccessToken(context, response)

                                    /* Start Splash Activity */
                                    val mainIntent =
                                        Intent(context, SplashActivity::class.java)
                                    startActivity(mainIntent)

                                    /* Finish Activity */
                                    finish()
                                }

                                override fun onError(e: Throwable) {
                                    /* Stop Animating */
                                    progressBarLayout!!.visibility = View.GONE

                                    /* Handle Error */

                                    ResponseHandler.handleOnError(context, e)
                                }
                            })
                    )
                }
            }
        })
    }
    /**
     * The listener is tied to this activity, so it is removed if the activity stops before sign-in
     * completes.
     */
    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        mAuth!!.signInWithCredential(credential)
            .addOnCompleteListener(this, OnCompleteListener<AuthResult> { task ->
                progressBarLayout!!.visibility = View.GONE
                if (task.isSuccessful) {

                    // After a successful sign-in the current user is set, and its uid becomes the
                    // server provider key with type "phone".
                    val fUser = FirebaseAuth.getInstance().currentUser!!
                    loginWithProvider(
                        fUser.uid,
                        "phone",
                        fUser.displayName,
                        fUser.email,
                        fUser.phoneNumber
                    )

                } else {
                    // A wrong or expired code raises FirebaseAuthInvalidCredentialsException,
                    // which gets its own message; any other failure shows the exception text.
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        showToast("Incorrect verification code")
                        progressBarLayout!!.visibility = View.GONE
                    } else showToast(task.exception?.message)
                }
            })
    }

    override fun onDestroy() {

        // clear all the subscription
        disposable.dispose()
        // Cancels the countdown so no later tick writes to views of a destroyed activity.
        timer?.cancel()
        super.onDestroy()
    }

    private var timer: CountDownTimer? = null

    /**
     * Cancels any running timer first, so a resend restarts the count instead of running two
     * timers on the same label.
     */
    private fun startTimer() {
        timer?.cancel()
        timer = object : CountDownTimer(120000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(l: Long) {
                // l is the time left in milliseconds; for l = 95000, seconds is 95, minute 1,
                // second 35, shown as "01:35".
                val seconds = (l / 1000).toInt()
                val minute = seconds / 60
                val second = seconds % 60
                countDownTimer.text =
                    "Time Remaining : " + String.format("%02d:%02d", minute, second)
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                countDownTimer.text = "00:00"
                // Re-enables resend once the 120 seconds are up and gives the button its active
                // background.
                btnResendCode.isEnabled = true
                btnResendCode.setBackgroundResource(R.drawable.btn_round_corners_google)
            }
        }.start()
    }

    /**
     * Moves focus along the six code boxes: one character moves it to the next box, and an emptied
     * box moves it back to the previous one.
     */
    inner class GenericTextWatcher(private val view: View) :
        TextWatcher {
        private val code: String = ""
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            text = editable.toString()
            when (view.id) {
                // The first box has no box before it, so it only moves forward.
                R.id.edt1 -> if (text!!.length == 1) findViewById<EditText>(R.id.edt2).requestFocus()
                R.id.edt2 -> if (text!!.length == 1) findViewById<EditText>(R.id.edt3).requestFocus() else if (text!!.isEmpty()) findViewById<EditText>(R.id.edt1).requestFocus()
                R.id.edt3 -> if (text!!.length == 1) findViewById<EditText>(R.id.edt4).requestFocus() else if (text!!.isEmpty()) findViewById<EditText>(R.id.edt2).requestFocus()
                R.id.edt4 -> if (text!!.length == 1) findViewById<EditText>(R.id.edt5).requestFocus() else if (text!!.isEmpty()) findViewById<EditText>(R.id.edt3).requestFocus()
                R.id.edt5 -> if (text!!.length == 1) findViewById<EditText>(R.id.edt6).requestFocus() else if (text!!.isEmpty()) findViewById<EditText>(R.id.edt4).requestFocus()
                // The last box has no box after it, so it only moves back when cleared.
                R.id.edt6 -> if (text!!.isEmpty()) findViewById<EditText>(R.id.edt5).requestFocus()
            }
        }

    }
    /**
     * Each getter calls findViewById on every access and caches nothing; the nullable ones are
     * read with !! at their call sites.
     */
    private val layoutPhoneCode: LinearLayout?
        private get() = findViewById(R.id.layoutPhoneCode)
    private val layoutConfirmCode: LinearLayout
        private get() = findViewById(R.id.layoutConfirmCode)
    private val etPhone: EditText
        private get() = findViewById(R.id.etPhone)
    private val btnSubmit: Button
        private get() = findViewById(R.id.btnSubmit)
    private val btnBack: ImageButton
        private get() = findViewById(R.id.btnBack)
    private val btnResendCode: Button
        private get() = findViewById(R.id.btnResendCode)
    private val btnConfirm: Button
        private get() = findViewById(R.id.btnConfirm)
    private val countDownTimer: TextView
        private get() = findViewById(R.id.countDownTimer)
    private val ccp: CountryCodePicker
        private get() = findViewById(R.id.ccp)
    private val progressBarLayout: FrameLayout?
        private get() = findViewById(R.id.progressBarLayout)
}
