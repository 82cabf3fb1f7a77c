// Stand-ins for the kotlin-android-extensions synthetic view properties of layout fragment_section_details.
package kotlinx.android.synthetic.main.fragment_section_details

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bravivik.dailyhoroscope.R

/**
 * requireView() throws IllegalStateException outside the fragment's view lifetime, so these can't
 * be read before onCreateView returns.
 */
val Fragment.ivRandomArticleImg: ImageView get() = requireView().findViewById(R.id.iv_random_article_img)
/**
 * MainScreenTest expects this view to show the section description as plain text, with its tags
 * removed.
 */
val Fragment.tvDescription: TextView get() = requireView().findViewById(R.id.tvDescription)
val Fragment.tvRandomArticleTitle: TextView get() = requireView().findViewById(R.id.tv_random_article_title)
