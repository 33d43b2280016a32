package dalnovex.xiaoli.jiarebang.sunsunlingshou.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/** A text with a drawable beside it (a "more" link). */
class TextDrawable(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
