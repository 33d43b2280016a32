/*
 * Turns face-panel clicks into edits of the given EditText. The delete face removes one character
 * before the cursor. Any other face is appended as an inline image whose source is its drawable
 * resource id, and imageGetter turns that id back into a Drawable.
 */
package dalnovex.xiaoli.jiarebang.utils

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.EditText
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.custom.FaceInputView

class FaceInputListenr(private var activity: Activity, private var et_input: EditText) : FaceInputView.OnFaceClickListener {

    override fun selectedFace(face: FaceInputView.Face) {
        val id = face.faceId
        if (id == R.drawable.ic_face_delete_normal) {
            var selection = et_input.selectionStart
            // With the cursor at the start there is no character before it, and delete(-1, 0)
            // would be out of range.
            if (selection == 0) return
            et_input.text.delete(selection - 1, selection)
        } else {
            et_input.append(Html.fromHtml("<img src='$id'/>", imageGetter, null))
        }
    }

    internal var imageGetter: Html.ImageGetter = object : Html.ImageGetter {
        override fun getDrawable(id: String): Drawable {
            val rId = Integer.parseInt(id)
            val d = activity.resources.getDrawable(rId)
            // Bounds are set to the intrinsic size so the image span takes up space in the text.
            d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
            return d
        }
    }
}
