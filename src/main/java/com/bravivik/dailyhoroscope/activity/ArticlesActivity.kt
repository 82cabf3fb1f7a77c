/*
 * Fetches articles from the API service and shows them in a vertical RecyclerView list, with a
 * banner ad and a throttled back button. onCreate builds the adapter over the shared articleList
 * before starting the request, so the adapter is ready when onSuccess calls notifyDataSetChanged.
 * The request runs on the IO scheduler and delivers its result on the main thread. Its
 * subscription is held in a CompositeDisposable that onDestroy disposes.
 */
package com.bravivik.dailyhoroscope.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.adapter.ArticlesAdapter
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.Article
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ApiService
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_articles.*
import timber.log.Timber

class ArticlesActivity : AppCompatActivity() {

    private val context = this
    private val disposable = CompositeDisposable()
    private val apiService: ApiService by lazy { ApiClient.apiService }
    /**
     * The adapter holds this same list, so the view changes only after items are added here and
     * notifyDataSetChanged is called.
     */
    val articleList: MutableList<Article> = ArrayList()
    private lateinit var adapter : ArticlesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_articles)

        initRecyclerView()
        getArticles()
        setListeners()

        Config.showBannerAd(adView)
    }

    private fun setListeners() {
        // throttleFirst lets the first click through and drops any others within the next two
        // seconds, so a double tap runs finish and checkClicks only once.
        RxView.clicks(ibBack)
            .throttleFirst(2000, TimeUnit.MILLISECONDS)
            .subscribe {
                finish()
                Config.checkClicks(context)
            }
    }

    private fun initRecyclerView() {
        adapter = ArticlesAdapter(context, articleList)
        val layoutManager = LinearLayoutManager(context)
        rvArticles.layoutManager = layoutManager
        rvArticles.adapter = adapter
    }

    private fun getArticles() {

        disposable.add(
            apiService.getArticles()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
                    override fun onSuccess(serverResponse: ServerResponse) {
                        // Round-trip the untyped response data through Gson to get typed articles
                        articleList.addAll(
                            Gson().fromJson<Collection<Article>>(
                                Gson().toJson(serverResponse.data),
                                object : TypeToken<Collection<Article>>() {}.type
                            )
                        )

                        // With more than three articles, an empty Article is inserted at index 3.
                        // For example, five fetched items become six, with the blank fourth. Three
                        // or fewer are left unchanged.
                        if (articleList.size > 3)
                            articleList.add(3, Article())

                        adapter.notifyDataSetChanged()
                    }

                    // On failure the list keeps whatever it already held, and the error is logged
                    // and passed to ResponseHandler.
                    override fun onError(e: Throwable) {
                        Timber.d("onError " + e.message)
                        ResponseHandler.handleOnError(context, e)
                    }
                })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels a request still in flight, so its callbacks do not touch the adapter
        // after the activity is destroyed.
        disposable.dispose()
    }
}
