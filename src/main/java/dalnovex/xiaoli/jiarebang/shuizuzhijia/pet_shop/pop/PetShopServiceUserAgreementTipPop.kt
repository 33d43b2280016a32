/*
 * Shows a centered notice dialog whose single tvYes button closes it; the view is built once in
 * the constructor.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import dalnovex.xiaoli.jiarebang.R

/**
 * 友情提示的弹出框
 */
class PetShopServiceUserAgreementTipPop(context: Context) :Dialog(context) {
    var mContext: Context? = context
    lateinit var tvYes:TextView
    /**
     * mContext is declared above this block, so it is already set by the time show() reads it.
     */
    init {
        init()
    }

    fun init() {
        val from = LayoutInflater.from(context)
        val view = from.inflate(R.layout.pop_pet_shop_service_user_agreement_tip, null)
        tvYes=view.findViewById(R.id.tvYes)
        tvYes.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        setContentView(view)
    }

    override fun show() {
        super.show()
        val window = window

        val attributes = window.attributes
        // Only the height is set to wrap content, while the width keeps the dialog default; the
        // background is made transparent and the dialog is centered.
        attributes.height =  WindowManager.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawable(mContext?.getResources()?.getDrawable(R.color.transparent))
        window.setGravity(Gravity.CENTER)
    }
}
