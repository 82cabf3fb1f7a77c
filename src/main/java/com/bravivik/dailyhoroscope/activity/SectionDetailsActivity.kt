/*
 * Shows the sections of a ZodiacResult as swipeable tabs, opening on the section chosen by the
 * caller. onCreate must read the intent extras first, because initViewPager needs zodiacResult and
 * position. It then builds the pager and fills the header with the current user's zodiac sign.
 */
package com.bravivik.dailyhoroscope.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.adapter.SectionsPagerAdapter
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.ZodiacResult

import kotlinx.android.synthetic.main.activity_section_details.*

class SectionDetailsActivity : AppCompatActivity() {
    private val context = this
    private var position = 0
    private lateinit var zodiacResult: ZodiacResult

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_section_details)
        getIntentData()
        initViewPager()
        setData()
        Config.showBannerAd(adView)
    }

    private fun getIntentData() {
        // The caller must put a ZodiacResult under "zodiacResult". If it is missing, the cast
        // throws and onCreate fails.
        zodiacResult = intent.getSerializableExtra("zodiacResult") as ZodiacResult
        // Defaults to the first tab, 0, when no position is given.
        position = intent.getIntExtra("position", 0)
    }

    private fun initViewPager() {
        val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager, zodiacResult.sections)
        viewPager.adapter = sectionsPagerAdapter
        // The tabs are built from the adapter, so the adapter must be set on the pager first.
        tabs.setupWithViewPager(viewPager)
        // This is set after the tabs are linked, so the selected tab matches the page that opens.
        viewPager.currentItem = position
    }

    private fun setData() {
        // The header always shows the signed-in user's sign, whatever zodiacResult holds.
        Glide.with(context).load(Config.currentUser.zodiacSign.image).into(ivZodiac)
        tvZodiac.text = Config.currentUser.zodiacSign.name
    }
}
