/*
 * Wraps Glide for three jobs: showing an image, browsing images in a full-screen dialog, and
 * saving a remote image to the gallery. display loads a URL into a view with placeholder and error
 * drawables. browser builds a dialog around an ImageBrowserView that closes on double tap or on
 * back. save first asks for storage permission, then has Glide decode the URL into a Bitmap.
 * saveBitmap2Gallery2 writes that Bitmap as a JPEG into MediaStore, and getPathFromUri resolves
 * the new row's file path for the toast.
 */
package dalnovex.xiaoli.jiarebang.utils.image

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.FragmentActivity
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.utils.image.broswer.ImagePhotoViewBrowser
import dalnovex.xiaoli.jiarebang.utils.rxpermission.RxPermissions

object ImageLoader {

    /**
     * loading and error are drawable resource ids: Glide shows loading until the request finishes
     * and error if it fails.
     */
    fun display(context: Context?, view: ImageView?, url: String?, loading: Int, error: Int) {
        Glide.with(context)
                .load(url)
                .placeholder(loading)
                .error(error)
                .into(view)
    }


    fun browser(activity: Activity, images: List<String>, position: Int) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_image_browser, null)
        val imageBrowserView = view.findViewById<View>(R.id.image) as ImageBrowserView
        imageBrowserView.setImageResource(images, position)

        val builder = AlertDialog.Builder(activity, R.style.APP_Dialog_Loading).setView(view)
        val dialog = builder.create()
        dialog.show()
        dialog.window?.setGravity(Gravity.FILL)
        dialog.window?.attributes?.run {
            // ORs in the translucent status flag so existing flags are kept, then assigns the
            // attributes back so the window applies the change.
            flags = flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            dialog.window?.attributes = this
        }
        // Outside taps do not close the dialog, so closing is left to the double-tap and back
        // listeners set below.
        dialog.setCanceledOnTouchOutside(false)
        imageBrowserView.setOnViewTapClick(object : GestureDetector.OnDoubleTapListener {
            override fun onDoubleTap(p0: MotionEvent): Boolean {
                dialog.dismiss()
                return true
            }

            override fun onDoubleTapEvent(p0: MotionEvent): Boolean {
                TODO("Not yet implemented")
            }

            override fun onSingleTapConfirmed(p0: MotionEvent): Boolean {
                TODO("Not yet implemented")
            }


        })
        imageBrowserView.setOnBackPressedListener(object : ImagePhotoViewBrowser.OnBackPressedListener {
            // The back key dismisses the dialog, and returning true reports the key event as
            // handled.
            override fun onBack(keyCode: Int, event: KeyEvent): Boolean {
                dialog.dismiss()
                return true
            }
        })
    }

    /**
     * Nothing is loaded until the permission result arrives; a denial shows a toast instead.
     */
    fun save(context: FragmentActivity, url: String) {


        fun saveToGallery() {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap>() {
                        // resource is nullable and forced with !!, so a null bitmap and any
                        // failure inside saveBitmap2Gallery2 both end in the catch, which shows
                        // the failure toast.
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>) {
                            try {
                                val insertImage = saveBitmap2Gallery2(context, resource!!)
                                Toast.makeText(context, "图片已保存至\n$insertImage", Toast.LENGTH_LONG).show()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(context, "图片保存失败", Toast.LENGTH_LONG).show()
                            }
                        }
                    })
        }

        // The subscriber receives true only when WRITE_EXTERNAL_STORAGE is granted.
        RxPermissions(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { it ->
            if (it) {
                saveToGallery()
            } else {
                Toast.makeText(context, "请先授予存储文件的权限", Toast.LENGTH_LONG).show()
            }
        }

    }
@Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
fun saveBitmap2Gallery2(context: Context, bitmap: Bitmap):String?{
    // The current time in milliseconds becomes the display name, so two saves get the same name
    // only within the same millisecond.
    val title =System.currentTimeMillis().toString() // 图片名称
    val ia = ContentValues()
    ia.put(MediaStore.Images.Media.DISPLAY_NAME, title)
    ia.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

// 插入一行
    val uri = context.contentResolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    ia
    )
    if (null != uri) {

        val os = context.contentResolver.openOutputStream(uri)//打开输出流
        // use closes the stream once compress finishes; if no stream could be opened, the function
        // returns null.
        os.use { stream ->
            if (stream == null) return null
// 以 JPEG 格式、质量 100 存储图片
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                stream  // 刚打开的输出流
            )
        }
        // Resolves the file path of the row that was just written, so the caller can show it.
        return getPathFromUri(context, uri)
    }
    return null
}
    /**
     * Only content-scheme URIs are queried, so any other scheme yields null. Otherwise it reads
     * the DATA column of the first row, and path stays null if the cursor is null or the column is
     * missing (index -1).
     */
    private fun getPathFromUri(context: Context, uri: Uri): String? {
        var path: String? = null

        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            val cursor = context.contentResolver.query(uri, arrayOf(
                    MediaStore.Images.Media.DATA), null, null, null)
            cursor?.use { cursor ->
                cursor.moveToFirst()
                val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                if (idx > -1) {
                    path = cursor.getString(idx)
                    cursor.close()
                }
            }
        }

        return path
    }

}
