// Stand-ins for the kotlin-android-extensions synthetic view properties of layout activity_view_article.
package kotlinx.android.synthetic.main.activity_view_article

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravivik.dailyhoroscope.R
import com.google.android.gms.ads.AdView

/**
 * Every read repeats findViewById; nothing is cached.
 */
val Activity.adView: AdView get() = findViewById(R.id.adView)
val Activity.ivImg: ImageView get() = findViewById(R.id.ivImg)
/**
 * Here the random-article IDs are camelCase, while the fragment layouts' properties of the same
 * names map to iv_random_article_img and tv_random_article_title.
 */
val Activity.ivRandomArticleImg: ImageView get() = findViewById(R.id.ivRandomArticleImg)
/**
 * rvContents is the list that ArticlesTest checks for text, ad and image rows.
 */
val Activity.rvContents: RecyclerView get() = findViewById(R.id.rvContents)
val Activity.tvRandomArticleTitle: TextView get() = findViewById(R.id.tvRandomArticleTitle)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
