// Stand-ins for the kotlin-android-extensions synthetic view properties of layout activity_edit_profile.
package kotlinx.android.synthetic.main.activity_edit_profile

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bravivik.dailyhoroscope.R

/**
 * These share names and IDs with the activity_create_profile properties; the package a file
 * imports decides which set it uses, and both resolve the same way.
 */
val Activity.btnSubmit: Button get() = findViewById(R.id.btnSubmit)
val Activity.etBirthPlace: EditText get() = findViewById(R.id.etBirthPlace)
val Activity.etName: EditText get() = findViewById(R.id.etName)
/**
 * Each read runs the search again, so keep a local when the view is used several times in a row.
 */
val Activity.ivUserImg: ImageView get() = findViewById(R.id.ivUserImg)
val Activity.progressBarLayout: FrameLayout get() = findViewById(R.id.progressBarLayout)
val Activity.tvBirthday: TextView get() = findViewById(R.id.tvBirthday)
val Activity.tvGender: TextView get() = findViewById(R.id.tvGender)
