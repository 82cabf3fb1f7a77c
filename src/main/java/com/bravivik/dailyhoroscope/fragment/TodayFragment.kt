/*
 * Shows the current user's daily horoscope and one random article. Both are fetched from the API
 * on an IO thread and applied to the views on the main thread. onViewCreated starts both requests
 * together, so their results can arrive in either order. The zodiac result fills the summary text
 * and a two-column sections grid. The article fills an image and a title, and tapping either opens
 * the full article. Both subscriptions share one CompositeDisposable, which onDestroy disposes.
 */
package com.bravivik.dailyhoroscope.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.ads.nativetemplates.TemplateView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.activity.ViewArticleActivity
import com.bravivik.dailyhoroscope.adapter.DailySectionsAdapter
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.Article
import com.bravivik.dailyhoroscope.model.ZodiacResult
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class TodayFragment : Fragment() {
    /**
     * Collects both network subscriptions so onDestroy can cancel them together.
     */
    private val disposable = CompositeDisposable()
    private val apiService by lazy { ApiClient.apiService }
    /**
     * Assigned only in the daily request's onSuccess, and initSectionsRecyclerView reads it, so
     * that method must run after the assignment.
     */
    private lateinit var zodiacResult : ZodiacResult
    /**
     * Assigned only when the article request succeeds, before setArticleData runs; openArticle
     * reads it from the click listeners that setArticleData installs.
     */
    private lateinit var randomArticle : Article
    private lateinit var adapter : DailySectionsAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_today, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDailyResult()
        getRandomArticle()

        // Loads the native ad into its template while the two requests are still in flight.
        Config.showNativeAd(requireContext(), requireView().findViewById<TemplateView>(R.id.nativeAdTemplate))
    }

    /**
     * Runs from the daily success callback, after zodiacResult is set and while the view exists.
     * The adapter receives both the whole result and its sections list.
     */
    private fun initSectionsRecyclerView() {
        // creating adapter object
        adapter = DailySectionsAdapter(requireActivity(), zodiacResult, zodiacResult.sections)
        // Lays the section cards out in two columns.
        val layoutManager = GridLayoutManager(context, 2)

        requireView().findViewById<RecyclerView>(R.id.rvSections).apply {
            setLayoutManager(layoutManager)
        }

        //setting adapter to recyclerview
        requireView().findViewById<RecyclerView>(R.id.rvSections).adapter = adapter
    }

    /**
     * Builds the request date as year-month-day with no zero padding. Calendar.MONTH is
     * zero-based, so one is added: day 5 of month index 2 gives a string ending in "-3-5".
     */
    private fun getDailyResult(){
        val c: Calendar = Calendar.getInstance()
        val day: Int = c.get(Calendar.DAY_OF_MONTH)
        val month: Int = c.get(Calendar.MONTH) + 1
        val year: Int = c.get(Calendar.YEAR)

        // Requests the "daily" period for the current user's zodiac sign id on that date.
        disposable.add(apiService.getZodiacResult("daily", Config.currentUser.zodiacSign.id, "$year-$month-$day")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ServerResponse>(){
                    override fun onSuccess(serverResponse: ServerResponse) {
                        // round-trip the response data through JSON to map it onto the model
                        zodiacResult = Gson().fromJson(Gson().toJson(serverResponse.data), object : TypeToken<ZodiacResult>() {}.type)

                        // The summary arrives as HTML and is rendered with legacy mode, so its
                        // markup shows as formatting.
                        requireView().findViewById<TextView>(R.id.tvSummary).text = HtmlCompat.fromHtml(zodiacResult.summary, HtmlCompat.FROM_HTML_MODE_LEGACY)

                        //init recyclerView
                        initSectionsRecyclerView()
                    }

                    override fun onError(e: Throwable) {
                        // Hides the progress overlay here; the success path in this method does
                        // not touch it.
                        requireView().findViewById<FrameLayout>(R.id.progressBarLayout).visibility = View.GONE
                        ResponseHandler.handleOnError(requireContext(), e)
                    }
                })
        )
    }

    private fun getRandomArticle(){
        disposable.add(apiService.getRandomArticle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ServerResponse>(){
                override fun onSuccess(serverResponse: ServerResponse) {
                    // round-trip the response data through JSON to map it onto the model
                    randomArticle = Gson().fromJson(Gson().toJson(serverResponse.data), object : TypeToken<Article>() {}.type)
                    setArticleData()
                }

                override fun onError(e: Throwable) {
                    ResponseHandler.handleOnError(requireContext(), e)
                }
            })
        )
    }

    private fun setArticleData() {
        // Glide loads the image asynchronously into the ImageView.
        Glide.with(requireContext()).load(randomArticle.image).into(requireView().findViewById<ImageView>(R.id.iv_random_article_img))
        requireView().findViewById<TextView>(R.id.tv_random_article_title).text = randomArticle.title

        // The image and the title share one action: open the article, then pass the activity to
        // Config.checkClicks.
        requireView().findViewById<ImageView>(R.id.iv_random_article_img).setOnClickListener {
            openArticle()
            Config.checkClicks(requireActivity())
        }
        requireView().findViewById<TextView>(R.id.tv_random_article_title).setOnClickListener {
            openArticle()
            Config.checkClicks(requireActivity())
        }
    }

    private fun openArticle() {
        val intent = Intent(requireContext(), ViewArticleActivity::class.java)
        // Sends the whole article object to ViewArticleActivity under the key "article".
        intent.putExtra("article", randomArticle)
        startActivity(intent)
    }

    override fun onDestroy() {
        // Cancels any request still pending, so its callbacks do not run after the fragment is
        // destroyed.
        disposable.dispose()
        super.onDestroy()
    }
}
