// Stand-ins for the kotlin-android-extensions synthetic view properties of layout activity_profile.
package kotlinx.android.synthetic.main.activity_profile

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bravivik.dailyhoroscope.R
import com.google.android.gms.ads.AdView

/**
 * Each getter repeats findViewById on every read and casts to the declared type; a view of a
 * different class under the ID throws ClassCastException.
 */
val Activity.adView: AdView get() = findViewById(R.id.adView)
val Activity.btnLogout: Button get() = findViewById(R.id.btnLogout)
val Activity.ibBack: ImageButton get() = findViewById(R.id.ibBack)
val Activity.ibMore: ImageButton get() = findViewById(R.id.ibMore)
/**
 * ivImg shares its ID with the property of the same name in activity_view_article's package, so
 * both resolve to whichever view that ID names in the current layout.
 */
val Activity.ivImg: ImageView get() = findViewById(R.id.ivImg)
val Activity.progressBarLayout: FrameLayout get() = findViewById(R.id.progressBarLayout)
val Activity.tvBirthPlace: TextView get() = findViewById(R.id.tvBirthPlace)
val Activity.tvBirthday: TextView get() = findViewById(R.id.tvBirthday)
val Activity.tvGender: TextView get() = findViewById(R.id.tvGender)
val Activity.tvUsername: TextView get() = findViewById(R.id.tvUsername)
val Activity.tvZodiac: TextView get() = findViewById(R.id.tvZodiac)
