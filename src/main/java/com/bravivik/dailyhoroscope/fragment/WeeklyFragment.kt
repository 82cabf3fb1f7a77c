/*
 * Shows the current user's weekly zodiac reading and one random article. Once the view exists, it
 * wires the watch-video button and then starts two independent requests. Each request runs on the
 * io scheduler and delivers on the main thread, where the response's data field is converted into
 * a model object. The reading fills a sections list, and the article fills an image and a title
 * that both open the article screen. Both request subscriptions share one CompositeDisposable,
 * which is disposed in onDestroy.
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
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_weekly.view.*
import java.util.Calendar
import java.util.concurrent.TimeUnit

class WeeklyFragment : Fragment() {

    private val disposable: CompositeDisposable = CompositeDisposable()
    private val apiService by lazy {
        ApiClient.apiService
    }
    private lateinit var adapter: SectionsAdapter
    /**
     * Assigned only in the weekly request's onSuccess, so initSectionsRecyclerView must run after
     * that assignment.
     */
    private lateinit var zodiacResult: ZodiacResult
    /**
     * Assigned only in the article request's onSuccess; setArticleData and openArticle read it and
     * must not run before then.
     */
    private lateinit var randomArticle: Article

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_weekly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        getWeeklyResult()
        getRandomArticle()
    }

    private fun initListeners() {
        // throttleFirst drops taps for two seconds after an accepted one, so a quick double tap
        // asks for a single ad.
        RxView.clicks(requireView().btnWatchVideo).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            (requireActivity() as MainActivity).showRewardedAd(2)
        }

    }

    private fun getWeeklyResult() {
        val cal = Calendar.getInstance()
        val day = cal.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH counts from zero, hence the plus one; values are not zero-padded, so day
        // 5 of month index 2 becomes year-3-5.
        val month = cal.get(Calendar.MONTH) + 1
        val year = cal.get(Calendar.YEAR)
        val disposableWeeklyResult = apiService
            .getZodiacResult("weekly", Config.currentUser.zodiacSign.id, "$year-$month-$day")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
                override fun onSuccess(serverResponse: ServerResponse) {
                    // The untyped data is serialized and parsed again to turn it into
                    // ZodiacResult; the add below needs at least one section, since inserting at
                    // index 1 into an empty list throws.
                    zodiacResult = Gson().fromJson(
                        Gson().toJson(serverResponse.data),
                        object : TypeToken<ZodiacResult>() {}.type
                    )
                    // extra empty section at position 1
                    zodiacResult.sections.add(1, Section())
                    initSectionsRecyclerView()
                }

                override fun onError(e: Throwable) {
                    // Request failures are passed to the shared handler, and the list stays unset.
                    ResponseHandler.handleOnError(requireContext(), e)
                }

            })

        disposable.add(disposableWeeklyResult)
    }

    private fun initSectionsRecyclerView() {
        // A fresh adapter is built over the sections list, including the inserted blank entry.
        adapter = SectionsAdapter(requireContext(), zodiacResult.sections)
        requireView().rvSections.layoutManager = LinearLayoutManager(context)
        requireView().rvSections.adapter = adapter
    }

    fun checkRewardedAd() {
        // A rewarded state hides the prompt and clears the activity's flag, so the next check
        // shows the prompt again unless a new reward arrives.
        if ((requireContext() as MainActivity).isRewarded) {
            requireView().watchAdLayout.visibility = View.GONE
            (requireContext() as MainActivity).isRewarded = false
        } else {
            requireView().watchAdLayout.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getRandomArticle() {
        val disposableRandomArticle = apiService.getRandomArticle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
                override fun onSuccess(serverResponse: ServerResponse) {
                    randomArticle = Gson().fromJson(
                        Gson().toJson(serverResponse.data),
                        object : TypeToken<Article>() {}.type
                    )
                    setArticleData()
                }

                override fun onError(e: Throwable) {
                    ResponseHandler.handleOnError(requireContext(), e)
                }

            })

        disposable.add(disposableRandomArticle)
    }

    private fun setArticleData() {
        // Glide loads the article image asynchronously into the view.
        Glide
            .with(requireContext())
            .load(randomArticle.image)
            .into(requireView().ivRandomArticleImg)

        requireView().tvRandomArticleTitle.text = randomArticle.title

        // Image and title share the same action: open the article, then let Config track the click
        // against the activity.
        requireView().ivRandomArticleImg.setOnClickListener {
            openArticle()
            Config.checkClicks(requireActivity())
        }

        requireView().tvRandomArticleTitle.setOnClickListener {
            openArticle()
            Config.checkClicks(requireActivity())
        }
    }

    private fun openArticle() {
        val intent = Intent(requireContext(), ViewArticleActivity::class.java)
        // The whole article travels as an extra, so Article must be Parcelable or Serializable for
        // putExtra to accept it.
        intent.putExtra("article", randomArticle)
        startActivity(intent)
    }

    override fun onDestroy() {
        // Disposing cancels whichever of the two requests is still pending, so their callbacks do
        // not run after the fragment is destroyed.
        disposable.dispose()
        super.onDestroy()
    }

}
