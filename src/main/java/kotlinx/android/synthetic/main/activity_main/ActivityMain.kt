// Stand-ins for the kotlin-android-extensions synthetic view properties of layout activity_main.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bravivik.dailyhoroscope.R
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout

/**
 * Every getter searches the activity's current view tree on each read; none caches the view.
 */
val Activity.adView: AdView get() = findViewById(R.id.adView)
val Activity.btnArticles: Button get() = findViewById(R.id.btnArticles)
val Activity.btnLuckyCard: Button get() = findViewById(R.id.btnLuckyCard)
val Activity.btnProfile: Button get() = findViewById(R.id.btnProfile)
val Activity.ivZodiac: ImageView get() = findViewById(R.id.ivZodiac)
val Activity.tabs: TabLayout get() = findViewById(R.id.tabs)
val Activity.tvDate: TextView get() = findViewById(R.id.tvDate)
/**
 * tvZodiac and tvDate use the IDs that AppStart polls and MainScreenTest reads for the sign's name
 * and date range.
 */
val Activity.tvZodiac: TextView get() = findViewById(R.id.tvZodiac)
/**
 * Typed as the androidx ViewPager, so a view of another class under this ID makes the read throw
 * ClassCastException.
 */
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
