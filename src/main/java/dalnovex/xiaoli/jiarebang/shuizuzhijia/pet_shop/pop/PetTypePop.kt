/*
 * Bottom-anchored dialog that lets the user pick a pet category from a non-cyclic wheel and
 * reports it through CallBack. Construction inflates the layout and wires the listeners. The
 * wheel's selection listener keeps curType in step, and the save button passes curType to the
 * callback before dismissing. setData can replace the wheel's list later, and show() stretches the
 * window to full width at the screen bottom.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button

import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker

import dalnovex.xiaoli.jiarebang.R

class PetTypePop(context: Context?,call: CallBack) : Dialog(context) {
        var mContext: Context? = null
        var mCall: CallBack
        /**
         * Starts as the first wheel entry, so saving without scrolling still reports a type that
         * is in the list.
         */
        var curType = "短毛猫"

        init {
            this.mContext = context
            this.mCall = call
            // init() runs after mCall is assigned, so the save listener created there can use it;
            // the lateinit views below are assigned inside init().
            init()
        }

        lateinit var wheelPicker: WheelPicker

        lateinit var btnSave: Button

        interface CallBack {
            fun onPetType(type: String?)
        }

        fun init() {
            val inflater = LayoutInflater.from(context)
            val layout = inflater.inflate(R.layout.pop_pet_type, null)
            wheelPicker = layout.findViewById(R.id.wheelPicker)
            btnSave = layout.findViewById(com.dalmenix.lingshou.R.id.btnSave)
            setContentView(layout);

            wheelPicker.setData(mutableListOf<String>("短毛猫","长毛猫","小型犬","中型犬","大型犬"))
            wheelPicker.setCyclic(false)
            wheelPicker.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
                override fun onItemSelected(
                    picker: WheelPicker?,
                    data: Any?,
                    position: Int
                ) {
                    // Reads the label from the wheel's current data by position, not from the data
                    // argument, so it also follows a list installed by setData.
                    curType = wheelPicker.data.get(position).toString()
                }
            })

            btnSave.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mCall.onPetType(curType)
                    dismiss()
                }
            })

        }

        fun setData(list: List<String?>) {
            wheelPicker.setData(list)
            // Re-syncs curType to the wheel's selected position after the list changes; an empty
            // list leaves curType unchanged.
            if (list.isNotEmpty()) curType = list[wheelPicker.selectedItemPosition].toString()
        }

        override fun show() {
            super.show()
            val mWindow = window
            // Window size and gravity are set after super.show(): full width, with height fitted
            // to the content.
            mWindow!!.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            mWindow!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            mWindow!!.setBackgroundDrawable(
                if (mContext == null) null else mContext!!.resources?.getDrawable(
                    R.color.transparent
                )
            )
            mWindow!!.setGravity(Gravity.BOTTOM)
        }
    }
