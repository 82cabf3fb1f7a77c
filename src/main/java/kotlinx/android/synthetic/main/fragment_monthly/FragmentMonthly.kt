// Stand-ins for the kotlin-android-extensions synthetic view properties of layout fragment_monthly.
package kotlinx.android.synthetic.main.fragment_monthly

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bravivik.dailyhoroscope.R

/**
 * Each getter calls requireView(), which throws IllegalStateException while the fragment has no
 * view, such as before onCreateView returns or after onDestroyView.
 */
val Fragment.btnWatchVideo: Button get() = requireView().findViewById(R.id.btnWatchVideo)
/**
 * The camelCase property names map to the snake_case IDs iv_random_article_img and
 * tv_random_article_title.
 */
val Fragment.ivRandomArticleImg: ImageView get() = requireView().findViewById(R.id.iv_random_article_img)
val Fragment.progressBarLayout: FrameLayout get() = requireView().findViewById(R.id.progressBarLayout)
val Fragment.rvSections: RecyclerView get() = requireView().findViewById(R.id.rvSections)
val Fragment.tvRandomArticleTitle: TextView get() = requireView().findViewById(R.id.tv_random_article_title)
/**
 * watchAdLayout is the overlay that MainScreenTest expects to become GONE once btnWatchVideo is
 * clicked.
 */
val Fragment.watchAdLayout: FrameLayout get() = requireView().findViewById(R.id.watchAdLayout)
