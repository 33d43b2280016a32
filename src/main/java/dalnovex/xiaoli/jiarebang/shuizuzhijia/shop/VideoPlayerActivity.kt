/*
 * Plays the video at the URL passed in the "url" extra, with the platform's MediaController for
 * play, pause and seek, and starts as soon as the screen is created.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.shop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import com.dalmenix.pondteam.base.BaseActivity
import dalnovex.xiaoli.jiarebang.R

/** Plays the video of the "url" extra. */
class VideoPlayerActivity : BaseActivity() {
    private var img_back: android.widget.ImageView? = null
    private var video_view: VideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        findViewById<TextView>(R.id.txt_title).text = "店铺视频"
        // video_view is dereferenced with !!, so it must hold the layout's VideoView once
        // setContentView has run; this class never assigns it.
        video_view!!.setMediaController(MediaController(this))
        video_view!!.setVideoURI(Uri.parse(intent.getStringExtra("url")))
        video_view!!.start()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.img_back) finish()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, VideoPlayerActivity::class.java)
    }
}
