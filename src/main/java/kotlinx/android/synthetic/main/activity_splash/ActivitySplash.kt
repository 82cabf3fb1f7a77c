// Stand-ins for the kotlin-android-extensions synthetic view properties of layout activity_splash.
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.VideoView
import com.bravivik.dailyhoroscope.R

val Activity.videoView: VideoView get() = findViewById(R.id.videoView)
