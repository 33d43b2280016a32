/*
 * Takes a chip code typed by the user and opens WebActivity on a URL made by formatting
 * Const.CERT_QUERY_URL with that code, titled with the query result string. All clicks arrive
 * through the onClick override, where the back icon just finishes the screen.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.me

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalmenix.lingshou.R
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import dalnovex.xiaoli.jiarebang.custom.ClearEditText
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.web.WebActivity

class CertQueryActivity :BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(dalnovex.xiaoli.jiarebang.R.layout.activity_cert_query)
        txt_title?.text = getString(dalnovex.xiaoli.jiarebang.R.string.cert_query)
    }

    var img_back: ImageView? = null
    var txt_title: TextView? = null
    var btn_cert_query: TextView? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            dalnovex.xiaoli.jiarebang.R.id.btn_cert_query -> {
                // The field is looked up and read at click time, so the code sent is whatever it
                // holds when the button is pressed.
                val editChipCode = findViewById<ClearEditText>(dalnovex.xiaoli.jiarebang.R.id.edit_chip_code)
                val chipCode = editChipCode.text.toString()
                // Only a zero-length code is stopped here; spaces are not trimmed and go into the
                // URL as typed.
                if (TextUtils.isEmpty(chipCode)) {
                    MAlert.alert(getString(dalnovex.xiaoli.jiarebang.R.string.input_chip_code))
                    return
                }
                // 验证芯片码
                startActivity(Intent(this, WebActivity::class.java)
                        .putExtra("title", getString(dalnovex.xiaoli.jiarebang.R.string.query_result))
                        .putExtra("url", String.format(Const.CERT_QUERY_URL, chipCode)))

            }
        }
    }
}
