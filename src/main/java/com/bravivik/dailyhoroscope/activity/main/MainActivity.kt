/*
 * Runs the main screen, which shows the user's zodiac sign, a tabbed pager of horoscope pages, a
 * banner ad and a rewarded ad. onCreate sets the layout, starts loading a rewarded ad, wires the
 * throttled buttons, shows the banner, builds the pager and fills the header from
 * Config.currentUser. showRewardedAd reaches fragments through sectionsPagerAdapter, so it needs
 * initViewPager to have run first. When ChangeZodiacSignActivity returns RESULT_OK, the pager and
 * header are rebuilt for the newly chosen sign. isRewarded is public and is set to true when a
 * reward is earned; nothing in this class sets it back to false.
 */
package com.bravivik.dailyhoroscope.activity.main

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.jakewharton.rxbinding2.view.RxView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.activity.ArticlesActivity
import com.bravivik.dailyhoroscope.activity.ChangeZodiacSignActivity
import com.bravivik.dailyhoroscope.activity.LuckyCardActivity
import com.bravivik.dailyhoroscope.activity.ProfileActivity
import com.bravivik.dailyhoroscope.adapter.MainPagerAdapter
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.fragment.MonthlyFragment
import com.bravivik.dailyhoroscope.fragment.TomorrowFragment
import com.bravivik.dailyhoroscope.fragment.WeeklyFragment
import com.bravivik.dailyhoroscope.fragment.YearlyFragment
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ApiService

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {
    private lateinit var viewModel: MainActivityViewModel
    private val apiService : ApiService by lazy {
        ApiClient.apiService
    }
    private val disposable = CompositeDisposable()
    private val context = this
    // Request code passed when ChangeZodiacSignActivity is opened for a result.
    private val changeZodiacSignRequest = 1
    private lateinit var sectionsPagerAdapter: MainPagerAdapter
    // Null while an ad is loading, after a failed load and right after an ad is shown.
    // showRewardedAd does nothing while it is null.
    private var mRewardedAd: RewardedAd? = null
    var isRewarded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The view model has no state, so this only ties an instance to the activity's lifecycle.
        viewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)
        // The completion callback is empty, and loadRewardedAd starts right away without waiting
        // for initialization to finish.
        MobileAds.initialize(this) {}
        loadRewardedAd()
        setListeners()
        Config.showBannerAd(adView)
        // Must come before setData and before any showRewardedAd call, because both the pager tabs
        // and the reward path use sectionsPagerAdapter.
        initViewPager()
        setData()
    }
    private fun loadRewardedAd() {
        val adRequest = AdRequest.Builder().build()
        // A failed load leaves mRewardedAd null and is not retried here. The next attempt happens
        // only when a shown ad triggers a new load.
        RewardedAd.load(context,getString(R.string.rewarded_ad), adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mRewardedAd = null
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                mRewardedAd = rewardedAd
            }
        })
    }
    // When no ad is loaded, nothing happens. Only positions 1 to 4 notify a fragment. Any other
    // position only sets isRewarded.
    fun showRewardedAd(viewPagerPosition: Int) {
        if (mRewardedAd != null) {
            mRewardedAd?.let { ad ->
                // An ad shows once: it is dropped and the next one starts loading, whether or not
                // the user earns the reward. mRewardedAd is set again when that load finishes.
                mRewardedAd = null
                loadRewardedAd()
                ad.show(context, OnUserEarnedRewardListener {
                    isRewarded = true
                    // Pages 1 to 4 are the tomorrow, weekly, monthly and yearly horoscopes
                    when(viewPagerPosition){
                        1 -> {
                            // instantiateItem returns the fragment already attached at that
                            // position. The cast only holds if MainPagerAdapter puts this fragment
                            // type at this index, and the same applies to each branch below.
                            val tomorrowFragment = sectionsPagerAdapter.instantiateItem(viewPager, viewPagerPosition)
                            (tomorrowFragment as TomorrowFragment).checkRewardedAd()
                        }
                        2 -> {
                            val weeklyFragment = sectionsPagerAdapter.instantiateItem(viewPager, viewPagerPosition)
                            (weeklyFragment as WeeklyFragment).checkRewardedAd()
                        }
                        3 -> {
                            val monthlyFragment = sectionsPagerAdapter.instantiateItem(viewPager, viewPagerPosition)
                            (monthlyFragment as MonthlyFragment).checkRewardedAd()
                        }
                        4 -> {
                            val yearlyFragment = sectionsPagerAdapter.instantiateItem(viewPager, viewPagerPosition)
                            (yearlyFragment as YearlyFragment).checkRewardedAd()
                        }
                    }
                })
            }
        }
    }

    private fun setListeners(){
        // throttleFirst handles the first click and ignores further clicks for 2000 ms. For
        // example, a double tap 300 ms apart opens only one activity.
        RxView.clicks(ivZodiac).throttleFirst(2000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    val intent = Intent(context, ChangeZodiacSignActivity::class.java)
                    // The result arrives in onActivityResult, which rebuilds the screen.
                    startActivityForResult(intent, changeZodiacSignRequest)
                    Config.checkClicks(context)
                }
        RxView.clicks(btnProfile).throttleFirst(2000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    val intent = Intent(context, ProfileActivity::class.java)
                    startActivity(intent)
                    Config.checkClicks(context)
                }
        RxView.clicks(btnArticles).throttleFirst(2000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    val intent = Intent(context, ArticlesActivity::class.java)
                    startActivity(intent)
                    Config.checkClicks(context)
                }
        RxView.clicks(btnLuckyCard).throttleFirst(2000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    val intent = Intent(context, LuckyCardActivity::class.java)
                    startActivity(intent)
                    Config.checkClicks(context)
                }
    }
    private fun setData(){
        // Assumes Config.currentUser already holds a zodiac sign before this activity is created.
        Glide
                .with(context)
                .load(Config.currentUser.zodiacSign.image)
                .into(ivZodiac)
        tvZodiac.text = Config.currentUser.zodiacSign.name
        tvDate.text = Config.currentUser.zodiacSign.dateFormatted
    }

    private fun initViewPager(){
        // A new adapter replaces the old one each time, so the pages are rebuilt for the current
        // sign.
        sectionsPagerAdapter = MainPagerAdapter(context,supportFragmentManager)
        viewPager.adapter = sectionsPagerAdapter
        // Keeps up to five pages on each side alive, so horoscope fragments are not destroyed and
        // reloaded while the user swipes.
        viewPager.offscreenPageLimit = 5
        tabs.setupWithViewPager(viewPager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK reloads both the pager and the header. If the user cancels, the screen is
        // left unchanged.
        if(resultCode == RESULT_OK){
            initViewPager()
            setData()
        }
    }

    override fun onDestroy() {
        // The composite is cleared before super.onDestroy runs.
        disposable.dispose()
        super.onDestroy()
    }
}
