/*
 * Shows the zodiac signs from the API in a two-column grid and lets the user leave the screen.
 * onCreate builds the grid around a shared, initially empty list, then starts an asynchronous
 * fetch whose result is added to that list before the adapter is told to redraw. The back button
 * finishes without a result, while closeActivity reports RESULT_OK to the caller.
 */
package com.bravivik.dailyhoroscope.activity

import android.app.Activity
import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.adapter.ChangeZodiacsAdapter
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.ZodiacSign
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class ChangeZodiacSignActivity : AppCompatActivity() {

    private val context = this@ChangeZodiacSignActivity

    private val apiService by lazy { ApiClient.apiService }

    /**
     * Holds the fetch subscription so that onDestroy can cancel it.
     */
    private val disposable = CompositeDisposable()

    /**
     * The adapter keeps this same list object, so it must be filled in place rather than replaced.
     */
    val zodiacSignList = mutableListOf<ZodiacSign>()

    private lateinit var adapter: ChangeZodiacsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_zodiac_sign)

        // The adapter has to exist before the fetch starts, because onSuccess calls
        // notifyDataSetChanged on it.
        initRecyclerView()
        getZodiacs()
        setListeners()

        Config.showBannerAd(findViewById<AdView>(R.id.adView))
    }

    private fun setListeners() {
        RxView.clicks(findViewById<ImageButton>(R.id.ibBack))
            .throttleFirst(2000, TimeUnit.MILLISECONDS)
            .subscribe {
                finish()
            }
    }

    private fun initRecyclerView() {
        adapter = ChangeZodiacsAdapter(context, zodiacSignList)

        findViewById<RecyclerView>(R.id.rvZodiacs).layoutManager = GridLayoutManager(context, 2)

        findViewById<RecyclerView>(R.id.rvZodiacs).adapter = adapter
    }

    private fun getZodiacs() {
        disposable.add(
            apiService.getAllZodiacSigns()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {

                    override fun onSuccess(serverResponse: ServerResponse) {
                        // The untyped data field is turned back into JSON and parsed as a
                        // collection of ZodiacSign. addAll appends, so fetching again would
                        // duplicate entries.
                        zodiacSignList.addAll(Gson().fromJson(Gson().toJson(serverResponse.data),
                                object : TypeToken<Collection<ZodiacSign>>() {}.type))
                        adapter.notifyDataSetChanged()
                    }

                    override fun onError(throwable: Throwable) {
                        Timber.d("onError " + throwable.message)
                        // On failure the list stays empty.
                        ResponseHandler.handleOnError(context, throwable)
                    }
                })
        )
    }

    fun closeActivity() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        disposable.dispose()
        // Disposing first stops a late response from reaching the destroyed activity.
        super.onDestroy()
    }
}
