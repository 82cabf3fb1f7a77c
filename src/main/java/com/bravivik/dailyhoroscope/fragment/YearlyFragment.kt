/*
 * Shows the current user's yearly zodiac reading and one random article, both fetched from the API
 * once the view is created. onViewCreated wires the watch-video button and then starts two
 * independent requests whose results arrive on the main thread. Each result is round-tripped
 * through Gson into a typed model and then drawn into the views. Both request subscriptions live
 * in one CompositeDisposable that onDestroy disposes. On every resume, the watch-ad layout is
 * shown or hidden from a reward flag on MainActivity, which this fragment reads and resets.
 */
package com.bravivik.dailyhoroscope.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.activity.ViewArticleActivity
import com.bravivik.dailyhoroscope.activity.main.MainActivity
import com.bravivik.dailyhoroscope.adapter.SectionsAdapter
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.Article
import com.bravivik.dailyhoroscope.model.Section
import com.bravivik.dailyhoroscope.model.ZodiacResult
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ApiService
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_yearly.*

import java.util.Calendar
import java.util.concurrent.TimeUnit

class YearlyFragment : Fragment() {

    /**
     * Holds both network subscriptions so onDestroy can cancel any that are still pending.
     */
    private val disposable = CompositeDisposable()
    private val apiService: ApiService by lazy { ApiClient.apiService }
    /**
     * Assigned only in the success callback of getYearlyResult, and read only by
     * initSectionsRecyclerView, which that callback calls afterwards.
     */
    private lateinit var zodiacResult: ZodiacResult
    private lateinit var adapter: SectionsAdapter
    /**
     * Assigned only in the success callback of getRandomArticle, before setArticleData and the
     * click listeners read it.
     */
    private lateinit var randomArticle: Article

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_yearly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        getYearlyResult()
        getRandomArticle()
    }

    // init all listeners
    private fun initListeners() {
        // throttleFirst passes the first tap and drops any further taps for 2 seconds, so a quick
        // burst of taps asks MainActivity for one rewarded ad.
        RxView.clicks(btnWatchVideo).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            (requireActivity() as MainActivity).showRewardedAd(4)
        }
    }


    // get yearly result from api server
    private fun getYearlyResult() {
        // get current date
        val calendar: Calendar = Calendar.getInstance()
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based, so the third month reads 2 and becomes 3. Values are not
        // zero-padded, so day 5 of that month gives "year-3-5".
        val month: Int = calendar.get(Calendar.MONTH) + 1
        val year: Int = calendar.get(Calendar.YEAR)

        disposable.add(
            apiService.getZodiacResult(
                "yearly",
                Config.currentUser.zodiacSign.id,
                "$year-$month-$day"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
                    // serverResponse.data is serialized back to JSON and parsed with a TypeToken
                    // to get a typed ZodiacResult.
                    override fun onSuccess(serverResponse: ServerResponse) {
                        zodiacResult = Gson().fromJson(
                            Gson().toJson(serverResponse.data),
                            object :
                                TypeToken<ZodiacResult>() {}.type
                        )
                        // Inserts an empty Section at index 1, right after the first section. The
                        // list must already hold at least one section, otherwise add throws
                        // IndexOutOfBoundsException.
                        zodiacResult.sections.add(1, Section())
                        initSectionsRecyclerView()
                    }

                    override fun onError(e: Throwable) {
                        // Both requests report failures through ResponseHandler using the
                        // fragment's context.
                        ResponseHandler.handleOnError(requireContext(), e)
                    }
                })
        )

    }

    // init sections recyclerView
    private fun initSectionsRecyclerView() {
        // The adapter receives the same list, including the empty Section inserted at index 1.
        adapter = SectionsAdapter(requireContext(), zodiacResult.sections)
        val layoutManager = LinearLayoutManager(context)
        rvSections.layoutManager = layoutManager
        rvSections.adapter = adapter
    }

    // check if user has been rewarded after watching ad or not
    // if it is we hide watch video layout
    fun checkRewardedAd() {
        if ((requireContext() as MainActivity).isRewarded) {
            // we hide watch ad layout
            watchAdLayout.visibility = View.GONE
            // we set isRewarded to false so next time we watch ads
            (requireContext() as MainActivity).isRewarded = false

        } else {
            // we set visible
            watchAdLayout.visibility = View.VISIBLE
        }
    }


    /**
     * Runs each time the fragment resumes, so the watch-ad layout reflects the reward flag as it
     * is at that moment.
     */
    override fun onResume() {
        super.onResume()
        // we check if user already watch ads or not
        checkRewardedAd()
    }

    private fun getRandomArticle() {
        disposable.add(
            apiService.getRandomArticle().
            subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
                    // The article is parsed the same way as the yearly result, then its views are
                    // filled in.
                    override fun onSuccess(serverResponse: ServerResponse) {
                        randomArticle = Gson().fromJson(
                            Gson().toJson(serverResponse.data),
                            object :
                                TypeToken<Article>() {}.type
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
        Glide.with(requireContext()).load(randomArticle.image).into(ivRandomArticleImg)
        tvRandomArticleTitle.text = randomArticle.title

        // The image and the title share one action: open the article, then pass the activity to
        // Config.checkClicks.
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
        val intent = Intent(requireContext(), ViewArticleActivity::class.java).apply {
            // The whole Article is passed under the "article" key, so it must be a type that
            // putExtra accepts.
            putExtra("article", randomArticle)
        }
        startActivity(intent)
    }

    override fun onDestroy() {
        // Cancels both requests if they are still pending, so their callbacks no longer run.
        disposable.dispose()
        super.onDestroy()
    }
}
