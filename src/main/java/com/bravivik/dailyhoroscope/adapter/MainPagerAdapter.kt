/*
 * Supplies the five fixed horoscope pages of a view pager. Positions 0 to 4 map to a fragment and
 * a tab title in the same order: today, tomorrow, weekly, monthly, yearly. The state-saving base
 * class, with only the current page resumed, can destroy off-screen fragments and rebuild them
 * through getItem, which creates a new instance on every call.
 */
package com.bravivik.dailyhoroscope.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bravivik.dailyhoroscope.fragment.MonthlyFragment
import com.bravivik.dailyhoroscope.fragment.TodayFragment
import com.bravivik.dailyhoroscope.fragment.TomorrowFragment
import com.bravivik.dailyhoroscope.fragment.WeeklyFragment
import com.bravivik.dailyhoroscope.fragment.YearlyFragment

class MainPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * getItem and getPageTitle must have a branch for every position below this count. Raising it
     * to 6 without new branches would add a Today page titled Not found.
     */
    override fun getCount(): Int {
        return 5
    }

    override fun getItem(position: Int): Fragment {
        when(position){
            0 -> { return TodayFragment() }
            1 -> { return TomorrowFragment() }
            2 -> { return WeeklyFragment() }
            3 -> { return MonthlyFragment() }
            4 -> { return YearlyFragment() }
        }

        // Fallback for positions outside 0..4, which the pager never requests while getCount
        // returns 5.
        return TodayFragment()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when(position){
            0 -> { return "Today" }
            1 -> { return "Tomorrow" }
            2 -> { return "Weekly" }
            3 -> { return "Monthly" }
            4 -> { return "Yearly" }
        }

        return "Not found"
    }

}
