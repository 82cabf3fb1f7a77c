// Stand-ins for the kotlin-android-extensions synthetic view properties of layout fragment_weekly.
package kotlinx.android.synthetic.main.fragment_weekly.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravivik.dailyhoroscope.R

/**
 * These extend View rather than Fragment and search below whatever view they are read on, so they
 * work on a freshly inflated root inside onCreateView, where requireView() would still throw.
 */
val View.btnWatchVideo: Button get() = findViewById(R.id.btnWatchVideo)
/**
 * Maps to the snake_case ID iv_random_article_img.
 */
val View.ivRandomArticleImg: ImageView get() = findViewById(R.id.iv_random_article_img)
val View.rvSections: RecyclerView get() = findViewById(R.id.rvSections)
val View.tvRandomArticleTitle: TextView get() = findViewById(R.id.tv_random_article_title)
val View.watchAdLayout: FrameLayout get() = findViewById(R.id.watchAdLayout)
