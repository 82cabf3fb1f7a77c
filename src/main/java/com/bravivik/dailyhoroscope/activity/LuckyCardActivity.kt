/*
 * Fetches a lucky card and a random article from the API, shows both, and lets the user save the
 * card image to the public Downloads folder. onCreate starts both requests at once; each runs on
 * the io scheduler, returns on the main thread, and is converted to its model before being bound
 * to views. The lateinit fields luckyCard and randomArticle are set only by those success
 * callbacks. Downloading needs write-storage permission, so a click first checks it and, if it is
 * missing, the permission callback retries the download. Both request subscriptions are held in
 * one CompositeDisposable that is disposed in onDestroy.
 */
package com.bravivik.dailyhoroscope.activity

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.Article
import com.bravivik.dailyhoroscope.model.LuckyCard
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ApiService
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit

import timber.log.Timber

class LuckyCardActivity : AppCompatActivity() {
    private val context: LuckyCardActivity = this
    private lateinit var luckyCard: LuckyCard
    private lateinit var randomArticle: Article
    /**
     * Collects the two API subscriptions so onDestroy can cancel any still pending and stop them
     * from touching views afterwards.
     */
    private val disposable = CompositeDisposable()
    private val apiService: ApiService by lazy {
        ApiClient.apiService
    }
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult never compares against
     * it and rechecks the permission instead.
     */
    private val writeExternalStorageRequest = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lucky_card)
        // The two requests are independent, so either may finish first, and one can fail while the
        // other still shows its data.
        getLuckyCard()
        getRandomArticle()
        Config.showBannerAd(findViewById<AdView>(R.id.adView))
        initListeners()
    }

    private fun initListeners() {
        // throttleFirst lets the first click through and drops the rest for two seconds, so taps
        // at 0s and 1.5s run finish only once.
        RxView.clicks(findViewById<ImageButton>(R.id.ibBack)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            finish()
            Config.checkClicks(context)
        }
        RxView.clicks(findViewById<TextView>(R.id.tvDownloadCard)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            checkPermissions()
        }
    }

    private fun getLuckyCard() {
        // Observing on the main thread is what lets setData write to views directly from
        // onSuccess.
        disposable.add(apiService.getLuckyCard().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
            override fun onSuccess(serverResponse: ServerResponse) {
                // Round-trip the untyped response data through JSON to get the model
                luckyCard = Gson().fromJson(Gson().toJson(serverResponse.data), object : TypeToken<LuckyCard>() {}.type)
                setData()
            }

            override fun onError(e: Throwable) {
                Timber.d("onError " + e.message)
                ResponseHandler.handleOnError(context, e)
            }
        }))

    }

    private fun setData() {
        // The card text is served as HTML, so it is parsed into styled text rather than shown raw.
        findViewById<TextView>(R.id.tvText).text = HtmlCompat.fromHtml(luckyCard.text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        Glide
                .with(context)
                .load(luckyCard.image)
                .into(findViewById<ImageView>(R.id.ivImg))
    }

    /**
     * If permission is already granted the download starts at once. Otherwise the download waits
     * for the system dialog's answer in onRequestPermissionsResult.
     */
    private fun checkPermissions() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadCard()
        } else {
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), writeExternalStorageRequest)
        }
    }

    private fun downloadCard() {
        // Nothing to download until getLuckyCard has succeeded and set luckyCard.
        if (!::luckyCard.isInitialized) return
        // The URL is trimmed because surrounding whitespace in the served value would break Uri
        // parsing.
        val url: Uri = Uri.parse(luckyCard.image.trim())
        val request: DownloadManager.Request = DownloadManager.Request(url)
        // A random UUID file name stops repeated downloads from overwriting each other, for
        // example two saves give two different .jpg files.
        val uuid: String = UUID.randomUUID().toString()

        request.apply {
            // Allows Wi-Fi or mobile data but not roaming, writes into the public Downloads
            // directory, and shows a notification while running and after completion.
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle("LuckyCards").setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$uuid.jpg").setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        }

        val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The download is handed to the system service, and the id it returns is not kept.
        dm.enqueue(request)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // This decides from the current permission state rather than grantResults, so a grant made
        // by any path starts the download.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
        } else {
            downloadCard()
        }
    }

    private fun getRandomArticle() {
        disposable.add(apiService.getRandomArticle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
            override fun onSuccess(serverResponse: ServerResponse) {
                // Uses the same JSON round-trip as getLuckyCard to turn the untyped data into an
                // Article.
                randomArticle = Gson().fromJson(Gson().toJson(serverResponse.data), object : TypeToken<Article>() {}.type)
                setArticleData()
            }

            override fun onError(e: Throwable) {
                ResponseHandler.handleOnError(context, e)
            }
        }))
    }

    private fun setArticleData() {
        Glide.with(context).load(randomArticle.image).into(findViewById<ImageView>(R.id.ivRandomArticleImg))
        findViewById<TextView>(R.id.tvRandomArticleTitle).text = randomArticle.title
        // Click listeners are attached only here, after randomArticle is set, so openArticle
        // cannot run before the article has loaded.
        findViewById<ImageView>(R.id.ivRandomArticleImg).setOnClickListener {
            openArticle()
            Config.checkClicks(context)
        }
        findViewById<TextView>(R.id.tvRandomArticleTitle).setOnClickListener {
            openArticle()
            Config.checkClicks(context)
        }
    }

    private fun openArticle() {
        val intent = Intent(context, ViewArticleActivity::class.java)
        // The loaded article is passed to ViewArticleActivity under the "article" key.
        intent.putExtra("article", randomArticle)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

}
