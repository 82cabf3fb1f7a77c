// Stand-ins for the kotlin-android-extensions synthetic view properties of layout activity_articles.
package kotlinx.android.synthetic.main.activity_articles

import android.app.Activity
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.bravivik.dailyhoroscope.R
import com.google.android.gms.ads.AdView

val Activity.adView: AdView get() = findViewById(R.id.adView)
val Activity.ibBack: ImageButton get() = findViewById(R.id.ibBack)
val Activity.rvArticles: RecyclerView get() = findViewById(R.id.rvArticles)
