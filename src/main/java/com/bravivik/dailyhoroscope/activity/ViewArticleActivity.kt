/*
 * Shows one article passed in the intent extra "article": its image and title, its contents in a
 * RecyclerView, and a banner ad. Below it goes a random article fetched from the server. Tapping
 * the random article's image or title starts another ViewArticleActivity for it, so these screens
 * stack. onCreate must read the intent before setData and initRecyclerView, because both use the
 * lateinit article. randomArticle is set only when the request succeeds.
 */
package com.bravivik.dailyhoroscope.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.adapter.ArticleContentsAdapter
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.Article
import com.bravivik.dailyhoroscope.model.Content
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_view_article.*
import java.util.concurrent.TimeUnit

class ViewArticleActivity : AppCompatActivity() {

    private val context: ViewArticleActivity = this@ViewArticleActivity

    private lateinit var adapter: ArticleContentsAdapter
    private val disposable = CompositeDisposable()
    private val apiService by lazy { ApiClient.apiService }

    private lateinit var article: Article
    private lateinit var randomArticle: Article

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_article)

        getIntentData()
        setListeners()
        setData()
        initRecyclerView()

        Config.showBannerAd(adView)
        getRandomArticle()
    }

    /** get article from intent */
    private fun getIntentData() {
        // Casts the serialized extra; a missing or differently typed extra makes this cast throw.
        article = intent.getSerializableExtra("article") as Article
    }

    /** set view listeners */
    private fun setListeners() {
        // throttleFirst passes the first click and ignores further clicks for two seconds, so
        // quick repeated taps call finish only once.
        RxView.clicks(findViewById<ImageButton>(R.id.ibBack))
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe { finish() }
    }

    /** set chosen article data to views */
    private fun setData() {
        Glide.with(context)
                .load(article.image)
                .into(ivImg)

        tvTitle.text = article.title
    }

    /** init chosen article contents */
    private fun initRecyclerView() {
        // An article with no contents leaves the list without a layout manager or adapter.
        if (article.contents.isNotEmpty()) {
            // Inserts a blank Content at index 1, e.g. contents [A, B, C] become [A, blank, B, C].
            // With a single item the blank is appended at the end. This changes the article's own
            // list.
            article.contents.add(1, Content()) // empty item after the first content

            adapter = ArticleContentsAdapter(context, article.contents)
            val lm = LinearLayoutManager(context)

            rvContents.layoutManager = lm
            rvContents.adapter = adapter
        }
    }

    /** get random article from server */
    private fun getRandomArticle() {
        // The request runs on the io scheduler and its result arrives on the main thread. Errors
        // go to ResponseHandler together with this activity.
        disposable.add(apiService.getRandomArticle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {

                    override fun onSuccess(serverResponse: ServerResponse) {
                        // The same JSON round trip turns the untyped payload into an Article.
                        randomArticle = Gson().fromJson(
                                Gson().toJson(serverResponse.data),
                                object : TypeToken<Article>() {}.type)

                        // Click listeners are attached only here, so the random-article views do
                        // nothing until the request succeeds.
                        setArticleData()
                    }

                    override fun onError(e: Throwable) {
                        ResponseHandler.handleOnError(context, e)
                    }
                })
        )
    }

    /** set random article data to views */
    private fun setArticleData() {
        Glide.with(context)
                .load(randomArticle.image)
                .into(ivRandomArticleImg)

        tvRandomArticleTitle.text = randomArticle.title

        /** open article details page if user click on article view */
        ivRandomArticleImg.setOnClickListener {
            openArticle()
            // Config.checkClicks runs after the new screen is requested, once for each tap on the
            // image or the title.
            Config.checkClicks(context)
        }

        tvRandomArticleTitle.setOnClickListener {
            openArticle()
            Config.checkClicks(context)
        }
    }

    /** open article details page */
    private fun openArticle() {
        val intent = Intent(context, ViewArticleActivity::class.java)
        // The article goes under the same extra key that getIntentData reads, so the new screen
        // shows it as its main article.
        intent.putExtra("article", randomArticle)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing after super.onDestroy still drops a pending random-article request, so
        // setArticleData cannot run on a destroyed screen.
        disposable.dispose()
    }
}
