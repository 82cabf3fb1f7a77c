/*
 * Runs a sign-in screen with Google, Facebook and phone options. The Google and Facebook paths
 * turn the provider's result into a Firebase credential and sign into Firebase. They then pass the
 * Firebase uid and provider name to loginWithProvider, which gets the messaging token and calls
 * the app's backend. On success the backend's access token is saved, SplashActivity opens and this
 * screen finishes. Both provider results arrive through onActivityResult, so callbackManager and
 * the Google client must be built in onCreate before any button can be tapped.
 */
package com.bravivik.dailyhoroscope.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.jakewharton.rxbinding2.view.RxView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ApiService
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AuthenticationActivity : AppCompatActivity() {

    val context: Activity = this@AuthenticationActivity
    /**
     * Holds the backend login subscription so onDestroy can cancel it; the button click
     * subscriptions are not added here.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    private lateinit var mGoogleApiClient: GoogleApiClient
    private lateinit var callbackManager: CallbackManager
    private lateinit var mAuth: FirebaseAuth
    internal val apiService: ApiService by lazy {
        ApiClient.apiService
    }

    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to pick out
     * the Google result.
     */
    private var googleSignInRequest: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FacebookSdk.sdkInitialize(context)
        AppEventsLogger.activateApp(this)

        setContentView(R.layout.activity_authentication)

        // Must exist before initListeners, because both loginWithFaceBook and onActivityResult use
        // this lateinit field and would throw if it were unset.
        callbackManager = CallbackManager.Factory.create()

        initFirebase()
        initGoogleLogin()
        initListeners()

        Config.showBannerAd(findViewById(R.id.adView))
    }

    private fun initFirebase() {
        mAuth = FirebaseAuth.getInstance()
    }

    private fun initGoogleLogin() {
        // The ID token requested here becomes acct.idToken in firebaseAuthWithGoogle, which builds
        // the Firebase credential from it.
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail().build()

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle;
        // the empty listener means connection failures are not reported on this screen.
        mGoogleApiClient = GoogleApiClient.Builder(applicationContext)
            .enableAutoManage(this) { }
            .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build()
    }

    private fun loginWithFaceBook() {
        AppEventsLogger.activateApp(application)

        // Logging out first drops any cached Facebook session, so the login dialog runs again
        // instead of reusing the earlier account.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().logInWithReadPermissions(context, listOf("email", "public_profile"))
        // The callback only fires once onActivityResult passes the Facebook result to
        // callbackManager, so registering it after starting the login still catches the result.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                handleFacebookAccessToken(loginResult.accessToken)
            }

            override fun onCancel() {
                Toast.makeText(context, "Canceled", Toast.LENGTH_SHORT).show()
            }

            override fun onError(exception: FacebookException) {
                Log.d("resp", "" + exception.toString())
                Toast.makeText(context, "" + exception.message.toString(), Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Trades the Facebook access token for a Firebase credential. Any exception inside the
     * listener, including a null currentUser hitting !!, is only logged, so that case ends with no
     * toast and no backend call.
     */
    private fun handleFacebookAccessToken(token: AccessToken) {

        val credential = FacebookAuthProvider.getCredential(token.token)
        mAuth.signInWithCredential(credential)
            .addOnCompleteListener(this@AuthenticationActivity, object : OnCompleteListener<AuthResult> {
                override fun onComplete(task: Task<AuthResult>) {
                    try {
                        if (task.isSuccessful) {
                            val currentUser = mAuth.currentUser!!
                            loginWithProvider(currentUser.uid, "facebook")
                        } else {
                            Log.w("TAG", "signInWithCredential", task.exception)
                            Toast.makeText(context, "Login failed!", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        Log.v("Exception", e.message + "")
                    }
                }
            })

    }

    private fun initListeners() {
        // throttleFirst lets the first tap through and drops taps for the next 2 seconds. For
        // example, taps at 0 s and 1.5 s open one Google picker, and a tap at 2.1 s opens another.
        RxView.clicks(findViewById(R.id.btnGoogleLogin))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    val i = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
                    startActivityForResult(i, googleSignInRequest)
                }
            })

        RxView.clicks(findViewById(R.id.btnFacebookLogin))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    loginWithFaceBook()
                }
            })
        RxView.clicks(findViewById(R.id.btnPhoneLogin))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    startActivity(Intent(context, PhoneLoginActivity::class.java))
                }
            })
    }

    /**
     * Requires a non-null account; the !! throws otherwise, and the caller's catch only covers
     * ApiException.
     */
    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount?) {

        val credential = GoogleAuthProvider.getCredential(acct!!.idToken, null)

        mAuth.signInWithCredential(credential)
            .addOnCompleteListener(this@AuthenticationActivity, object : OnCompleteListener<AuthResult> {
                override fun onComplete(task: Task<AuthResult>) {
                    if (task.isSuccessful) {
                        val user = FirebaseAuth.getInstance().currentUser
                        loginWithProvider(user!!.uid, "google")
                    } else {
                        Config.showToast(context, "Authentication Failed.")
                        // Hides the progress overlay that loginWithProvider may have left visible
                        // from an earlier attempt.
                        findViewById<FrameLayout>(R.id.progressBarLayout).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * providerKey is the Firebase uid, and providerType is "google" or "facebook". Shows the
     * progress overlay, fetches the messaging token, then sends the uid, provider type, ANDROID_ID
     * and token to the backend. Both backend outcomes hide the overlay again.
     */
    private fun loginWithProvider(providerKey: String, providerType: String) {
        findViewById<FrameLayout>(R.id.progressBarLayout).visibility = View.VISIBLE
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(OnCompleteListener {
                // Inside a complete listener this is true; whether a token was obtained is decided
                // by isSuccessful on the next line.
                if (it.isComplete) {
                    // Without a messaging token (offline, no services) the login goes on with an empty one.
                    val deviceToken = if (it.isSuccessful) it.result.toString() else ""

                    // The request runs on the io scheduler and its result is delivered on the main
                    // thread, which the view and toast calls need. Adding it to disposable lets
                    // onDestroy cancel it.
                    disposable.add(apiService.loginProvider(
                        providerKey,
                        providerType,
                        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID), deviceToken
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
                            override fun onSuccess(value: ServerResponse) {
                                findViewById<FrameLayout>(R.id.progressBarLayout).visibility = View.GONE
                                Config.showToast(context, value.message)
                                // Stores the login token from the response before the next screen
                                // opens.
                                ResponseHandler.saveLoginAccessToken(context, value)
                                startActivity(Intent(context, SplashActivity::class.java))
                                // Finishing removes this screen from the back stack, so Back from
                                // the next screen does not return to login.
                                finish()
                            }

                            override fun onError(e: Throwable) {
                                findViewById<FrameLayout>(R.id.progressBarLayout).visibility = View.GONE
                                ResponseHandler.handleOnError(context, e)
                            }
                        }))
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarding to callbackManager is what triggers the FacebookCallback registered in
        // loginWithFaceBook.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == googleSignInRequest) {

            // A cancelled or failed picker yields a task whose getResult throws ApiException,
            // which the catch below handles.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                firebaseAuthWithGoogle(account)
            } catch (e: ApiException) {
                // The Task will encapsulate the result or ApiException
                Log.w("Google Sign In:", "Google sign in failed", e)
                findViewById<FrameLayout>(R.id.progressBarLayout).visibility = View.GONE
                // Stops here on failure, so firebaseAuthWithGoogle is never called without an
                // account.
                return
            }

        }
    }

    override fun onDestroy() {
        // Disposing cancels an in-flight backend login, so its onSuccess or onError never touches
        // this destroyed activity's views.
        disposable.dispose()
        super.onDestroy()
    }

}
