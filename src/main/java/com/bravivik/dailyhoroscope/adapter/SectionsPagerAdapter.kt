/*
 * Turns a list of sections into pager pages, one per entry, with each section's title as its tab
 * label and the section wrapped in a details fragment. Count, titles and pages all index the same
 * list, so they stay aligned as long as that list is not changed.
 */
package com.bravivik.dailyhoroscope.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bravivik.dailyhoroscope.fragment.SectionDetailsFragment
import com.bravivik.dailyhoroscope.model.Section

class SectionsPagerAdapter(private val context: Context, fm: FragmentManager, private val sectionList : List<Section>) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getPageTitle(position: Int): CharSequence? {
        return sectionList[position].title
    }

    override fun getCount(): Int {
        return sectionList.size
    }

    override fun getItem(position: Int): Fragment {
        return SectionDetailsFragment(sectionList[position])
    }


}
