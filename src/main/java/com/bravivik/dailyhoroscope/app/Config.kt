/*
 * Keeps app-wide mutable state and helpers in a companion object, so all callers share one current
 * user, token, language code and click counter. The helpers hide the keyboard, share the app,
 * check connectivity, resolve an image URI to a file path, switch the locale, build multipart
 * upload parts, request storage permission and show ads. checkClicks drives the interstitial
 * loader through the shared counter. changeAppLanguage updates appLanguageCode together with the
 * configuration it applies.
 */
package com.bravivik.dailyhoroscope.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.model.User
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.Locale

class Config {

    companion object {

        var currentUser = User()
        var token = ""
        var animoId = ""

        var appLanguageCode = "en"
        /**
         * languages and codes are parallel arrays: index 2, for example, pairs Spanish with es.
         */
        var languages = arrayOf("Auto", "English", "Spanish", "Vietnamese")
        var codes = arrayOf("auto", "en", "es", "vi")

        var appClicks = 0

        fun hideKeyboard(activity: Activity) {

            val view = activity.currentFocus
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // When nothing has focus, a new unattached View stands in, so currentFocus is never
            // dereferenced.
            imm.hideSoftInputFromWindow((view ?: View(activity)).windowToken, 0)
        }

        fun shareApp(context: Context) {
            val sendIntent = Intent(Intent.ACTION_SEND)
            val body =
                "Download app from here" + "\n\n" + "https://play.google.com/store/apps/details?id=" + context.packageName
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            sendIntent.putExtra(Intent.EXTRA_TEXT, body)
            context.startActivity(Intent.createChooser(sendIntent, "Share with"))
        }

        fun isNetworkConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            // False both when there is no active network and when one exists but is not connected.
            return activeNetwork != null && activeNetwork.isConnected
        }

        fun getimagePath(uri: Uri, context: Context): String {
            // Reads column 0 of the first row as a document id and keeps the text after the last
            // colon, so image:42 becomes 42. With no colon, lastIndexOf gives -1 and the whole
            // string is kept.
            var cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor!!.moveToFirst()
            var documentId = cursor.getString(0)
            documentId = documentId.substring(documentId.lastIndexOf(":") + 1)
            cursor.close()

            // Looks that id up in the external images table and reads its DATA column as the path.
            cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", arrayOf(documentId), null
            )
            val hasRow = cursor?.moveToFirst() == true
            var path: String? = null
            if (cursor != null && hasRow) {
                path =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            }
            cursor?.close()
            // Throws NullPointerException if the second query returned null or no row.
            return path!!
        }

        fun changeAppLanguage(languageCode: String, context: Context) {
            val res = context.resources
            // Change locale settings in the app.
            val conf = res.configuration
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(Locale(languageCode.lowercase(Locale.getDefault())))
            } else {
                conf.locale = Locale(languageCode.lowercase(Locale.getDefault()))
            }
            // The code is lowercased the same way here and when it is stored, so appLanguageCode
            // matches the locale that was applied.
            context.resources.updateConfiguration(conf, context.resources.displayMetrics)
            appLanguageCode = languageCode.lowercase(Locale.getDefault())
        }

        fun prepareFilePart(partName: String, filePath: String): MultipartBody.Part {
            val file = File(filePath)
            val requestFile = RequestBody.create("file/*".toMediaTypeOrNull(), file)
            // Extension including its leading dot
            val ext = filePath.substring(filePath.lastIndexOf("."))
            // filePath must contain a dot, since lastIndexOf would give -1 and substring would
            // throw. The uploaded filename is img plus the extension, so /sdcard/a/photo.jpg is
            // sent as img.jpg.
            return MultipartBody.Part.createFormData(partName, "img$ext", requestFile)
        }

        /**
         * Returns true when read access is already granted. Otherwise it requests read and write
         * storage access and returns false, leaving the outcome to the activity's permission
         * callback under permissionRequest.
         */
        private fun checkStoragePermission(activity: Activity, permissionRequest: Int): Boolean {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity, arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    permissionRequest
                )
                return false
            }
            return true
        }

        fun showToast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }

        fun showBannerAd(bannerView: AdView) {
            val adRequest = AdRequest.Builder().build()
            bannerView.loadAd(adRequest)
        }

        // Shows an interstitial ad on every fifth click
        fun checkClicks(activity: Activity){
            // The counter runs from 0 to 4. From 0, calls one to four increment it, and the fifth
            // resets it and requests an ad, so calls 5, 10 and 15 each trigger one.
            if (appClicks == 4){
                appClicks = 0
                showInterstitialAd(activity)
            }
            else{
                appClicks += 1
            }
        }

        private fun showInterstitialAd(activity: Activity) {

            val adRequest = AdRequest.Builder().build()
            // The ad appears when loading finishes, not at the click. The counter has already been
            // reset, so a failed load waits for the next fifth click.
            InterstitialAd.load(
                activity, activity.getString(R.string.interstitial_ad),
                adRequest, object : InterstitialAdLoadCallback() {

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        interstitialAd.show(activity)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {

                    }
                })
        }

        fun showNativeAd(context: Context, templateView: TemplateView){
            // Each call builds a new loader and request, and the loaded ad is pushed into the
            // template from the load callback.
            AdLoader.Builder(context,context.getString(R.string.native_ad))
                .forNativeAd {
                    templateView.setNativeAd(it)
                }
                .build()
                .loadAd(AdRequest.Builder().build())
        }

    }
}
