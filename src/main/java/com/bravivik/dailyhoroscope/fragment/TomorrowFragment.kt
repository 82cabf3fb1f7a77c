/*
 * Shows tomorrow's horoscope for the current user's zodiac sign, plus one random article and a
 * rewarded-ad prompt. When the view is ready, onViewCreated starts two independent requests whose
 * results arrive on the main thread. The horoscope result fills the summary and builds the
 * two-column sections grid. The article result fills the image and title and makes them tappable.
 * Both lateinit results are assigned only in their success callbacks, and the request
 * subscriptions share one CompositeDisposable that onDestroy disposes.
 */
package com.bravivik.dailyhoroscope.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.activity.ViewArticleActivity
import com.bravivik.dailyhoroscope.activity.main.MainActivity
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
import kotlinx.android.synthetic.main.fragment_tomorrow.*
import java.util.Calendar
import java.util.concurrent.TimeUnit

class TomorrowFragment : Fragment() {

    private lateinit var zodiacResult: ZodiacResult
    private lateinit var adapter: DailySectionsAdapter
    /**
     * Collects both request subscriptions so onDestroy can cancel any still pending in one call.
     */
    private val disposable = CompositeDisposable()
    private val apiService by lazy { ApiClient.apiService }
    private lateinit var randomArticle: Article

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tomorrow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        getDailyResult()
        getRandomArticle()
        Config.showNativeAd(requireContext(), requireView().findViewById(R.id.nativeAdTemplate))
    }

    private fun initListeners() {
        // throttleFirst passes the first tap and drops further taps for two seconds, so a quick
        // double tap requests the rewarded ad once. The cast requires the host activity to be
        // MainActivity.
        RxView.clicks(btnWatchVideo)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                (requireActivity() as MainActivity).showRewardedAd(1)
            }
    }

    private fun initSectionsRecyclerView() {
        adapter = DailySectionsAdapter(requireActivity(), zodiacResult, zodiacResult.sections)
        val layoutManager = GridLayoutManager(context, 2)
        rvSections.layoutManager = layoutManager
        rvSections.adapter = adapter
    }

    private fun getDailyResult() {
        // Request the daily result for tomorrow's date
        val cal = Calendar.getInstance()
        // Adding one day rolls month and year over as needed. MONTH is zero-based, hence the +1
        // below. The date string is not zero-padded, so month 3 and day 5 are sent as year-3-5.
        cal.add(Calendar.DATE, 1)
        val day = cal.get(Calendar.DATE)
        val month = cal.get(Calendar.MONTH) + 1
        val year = cal.get(Calendar.YEAR)
        disposable.add(
            apiService.getZodiacResult("daily", Config.currentUser.zodiacSign.id, "$year-$month-$day").subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                DisposableSingleObserver<ServerResponse>() {
                override fun onSuccess(t: ServerResponse) {
                    // The untyped data payload is serialized back to JSON and parsed again as a
                    // ZodiacResult, turning the generic response into the typed model.
                    zodiacResult = Gson().fromJson(
                        Gson().toJson(t.data),
                        object : TypeToken<ZodiacResult>() {
                        }.type
                    )
                    tvSummary.text = HtmlCompat.fromHtml(zodiacResult.summary, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    // The adapter is built only here because it needs zodiacResult, which is
                    // unassigned until this callback runs.
                    initSectionsRecyclerView()
                }

                override fun onError(e: Throwable) {
                    ResponseHandler.handleOnError(requireContext(), e)
                }
            }))
    }

    private fun getRandomArticle() {
        disposable.add(
            apiService.getRandomArticle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    DisposableSingleObserver<ServerResponse>() {
                    override fun onSuccess(t: ServerResponse) {
                        // Same JSON round trip as the horoscope request, this time producing the
                        // typed Article.
                        randomArticle = Gson().fromJson(
                            Gson().toJson(t.data),
                            object : TypeToken<Article>() {
                            }.type
                        )
                        setArticleData()
                    }

                    override fun onError(e: Throwable) {
                        ResponseHandler.handleOnError(requireContext(), e)
                    }
                })
        )
    }

    private fun setArticleData() {
        Glide.with(requireContext())
            .load(randomArticle.image)
            .into(ivRandomArticleImg)
        tvRandomArticleTitle.text = randomArticle.title

        // Image and title share one action: open the article, then let Config register the click.
        ivRandomArticleImg.setOnClickListener {
            openArticle()
            Config.checkClicks(requireActivity())
        }
        tvRandomArticleTitle.setOnClickListener {
            openArticle()
            Config.checkClicks(requireActivity())
        }
    }

    private fun openArticle() {
        val intent = Intent(requireContext(), ViewArticleActivity::class.java)
        // The whole Article goes into the intent, so it must be one of the Parcelable or
        // Serializable types that putExtra accepts.
        intent.putExtra("article", randomArticle)
        startActivity(intent)
    }

    fun checkRewardedAd() {
        // A reward flag on the host hides the prompt and is then reset, so the prompt shows again
        // on the next check. Without a reward the prompt stays visible.
        if ((requireContext() as MainActivity).isRewarded) {
            watchAdLayout.visibility = View.GONE
            (requireContext() as MainActivity).isRewarded = false
        } else {
            watchAdLayout.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, since returning from the rewarded ad resumes this fragment.
        checkRewardedAd()
    }

    override fun onDestroy() {
        // Disposing cancels pending requests so their callbacks do not update the views of a
        // destroyed fragment.
        disposable.dispose()
        super.onDestroy()
    }

}
