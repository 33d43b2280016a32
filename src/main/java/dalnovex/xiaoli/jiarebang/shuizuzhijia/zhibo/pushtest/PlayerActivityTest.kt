package dalnovex.xiaoli.jiarebang.shuizuzhijia.zhibo.pushtest

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.beans.LiveChannelListBean

/**
 * The live room entered ("roomID", "nick", the live channels as "list" and the one at "position").
 * Live video is not part of this build: the room shows who streams it.
 */
class PlayerActivityTest : BaseActivity() {
    private var img_back: android.widget.ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_test)
        val list = intent.getSerializableExtra("list") as? ArrayList<LiveChannelListBean> ?: ArrayList()
        findViewById<TextView>(R.id.txt_title).text = intent.getStringExtra("nick")
        findViewById<TextView>(R.id.tv_room).text = "直播间 ${intent.getStringExtra("roomID")}（${intent.getIntExtra("position", 0) + 1}/${list.size}）"
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.img_back) finish()
    }
}
