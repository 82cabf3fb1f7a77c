/*
 * Shows the current user's monthly horoscope as a list of sections, plus a teaser for a random
 * article, both fetched from the API when the view is created. getMonthlyResult and
 * getRandomArticle run at the same time through RxJava on an io thread and deliver on the main
 * thread. Each request fills only its own views once its Single succeeds. Both subscriptions live
 * in one CompositeDisposable that is disposed in onDestroy. A watch-ad panel is shown or hidden on
 * each resume according to a flag held by MainActivity, which this fragment reads and resets.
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

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_monthly.*

class MonthlyFragment : Fragment() {

    // Holds both request subscriptions so onDestroy can end them in one call.
    private val disposable = CompositeDisposable()
    // Resolved on first use, which is the monthly request started from onViewCreated.
    private val apiService: ApiService by lazy { ApiClient.apiService }

    // Set only in the monthly request's onSuccess; reading it before then throws.
    private lateinit var zodiacResult: ZodiacResult
    // Set only in the article request's onSuccess; the click listeners that read it are installed
    // after that.
    private lateinit var randomArticle: Article

    private lateinit var adapter: SectionsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_monthly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set first so the button works while the requests are still pending.
        initListeners()
        getMonthlyResult()
        getRandomArticle()
    }

    private fun initListeners() {
        // throttleFirst passes the first tap and drops further taps for two seconds, so a double
        // tap asks for only one ad.
        RxView.clicks(btnWatchVideo)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                (requireActivity() as MainActivity).showRewardedAd(3)
            }
    }

    private fun getMonthlyResult() {
        val c = Calendar.getInstance()
        val day = c.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH counts from zero, hence the +1; the date string is not zero padded, so
        // day 5 of the third month becomes year-3-5.
        val month = c.get(Calendar.MONTH) + 1
        val year = c.get(Calendar.YEAR)

        disposable.add(apiService.getZodiacResult(
            "monthly",
            Config.currentUser.zodiacSign.id,
            "$year-$month-$day"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
                override fun onSuccess(response: ServerResponse) {
                    // Re-encodes response.data to JSON and decodes that with the ZodiacResult
                    // type, so whatever Gson built for data is rebuilt as the model.
                    zodiacResult =
                        Gson().fromJson(Gson().toJson(response.data), MonthlyZodiacResultType().type)

                    // Inserts an empty Section at index 1, shifting the second and later sections
                    // down one place; the server list needs at least one entry or add throws
                    // IndexOutOfBoundsException.
                    zodiacResult.sections.add(1, Section())

                    initSectionsRecyclerView()
                }

                override fun onError(e: Throwable) {
                    // A failed load hides the progress layout here, and the handler then reports
                    // the error using the fragment's context.
                    progressBarLayout.visibility = View.GONE
                    ResponseHandler.handleOnError(requireContext(), e)
                }
            })
        )
    }

    private fun initSectionsRecyclerView() {
        // Wraps zodiacResult.sections, including the inserted blank entry, in a new adapter, so it
        // must run only after zodiacResult is set.
        adapter = SectionsAdapter(
            requireContext(),
            zodiacResult.sections
        )
        rvSections.layoutManager = LinearLayoutManager(context)
        rvSections.adapter = adapter
    }

    fun checkRewardedAd() {
        // The flag is consumed: when set, the panel is hidden and the flag cleared, so the next
        // resume shows the panel again unless the flag was set anew.
        if((requireContext() as MainActivity).isRewarded) {
            watchAdLayout.visibility = View.GONE
            (requireContext() as MainActivity).isRewarded = false
        } else {
            watchAdLayout.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the fragment, so the panel follows the latest state of the
        // activity's flag.
        checkRewardedAd()
    }

    private fun getRandomArticle() {
        disposable.add(apiService.getRandomArticle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
                override fun onSuccess(response: ServerResponse) {
                    // Same JSON round trip as the monthly result, decoded with the Article type
                    // instead.
                    randomArticle =
                        Gson().fromJson(Gson().toJson(response.data), MonthlyArticleType().type)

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

        // Each tap opens the article first and then calls Config.checkClicks with the hosting
        // activity.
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
        // randomArticle goes into the intent under the key article; putExtra accepting it means
        // Article is Parcelable or Serializable.
        startActivity(
            Intent(requireContext(), ViewArticleActivity::class.java)
                .putExtra("article", randomArticle)
        )
    }

    override fun onDestroy() {
        // Disposing ends any pending request; anything added to a disposed CompositeDisposable
        // later is disposed at once.
        disposable.dispose()
        super.onDestroy()
    }

}
