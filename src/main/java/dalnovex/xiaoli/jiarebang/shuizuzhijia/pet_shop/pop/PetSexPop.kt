/*
 * Bottom-sheet dialog for choosing a pet's sex. The init block inflates pop_pet_sex and wires its
 * three text views. Picking a sex reports through CallBack.onSex and then closes the dialog.
 * Cancel closes it without a callback.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView

import dalnovex.xiaoli.jiarebang.R

/**
 * Bottom sheet to pick a pet's sex; hands back exactly "公" or "母".
 */
class PetSexPop(context: Context, private val call: CallBack) : Dialog(context) {
    interface CallBack {
        fun onSex(sex: String)
    }

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.pop_pet_sex, null)
        setContentView(layout)
        layout.findViewById<TextView>(R.id.tvMale).setOnClickListener { pick("公") }
        layout.findViewById<TextView>(R.id.tvFemale).setOnClickListener { pick("母") }
        layout.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    private fun pick(sex: String) {
        call.onSex(sex)
        dismiss()
    }

    override fun show() {
        super.show()
        // Set after super.show() so the sheet fills the width, has a transparent background and is
        // anchored to the bottom of the screen.
        window?.let {
            it.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            it.setBackgroundDrawableResource(R.color.transparent)
            it.setGravity(Gravity.BOTTOM)
        }
    }
}
