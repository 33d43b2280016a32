package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import dalnovex.xiaoli.jiarebang.R

/**
 * The pictures picked for an evaluation; an empty entry is the "add" tile, which has no close
 * button. Both the picture and its close button are child clicks.
 */
class ImageAlbumAdapter(mList: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_album, mList) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val picture = helper.getView<ImageView>(R.id.ivPicture)
        if (item.isEmpty()) {
            picture.setImageResource(R.drawable.icon_add_picture)
        } else {
            Glide.with(mContext).load(item).into(picture)
        }
        helper.setGone(R.id.ivClose, item.isNotEmpty())
                .addOnClickListener(R.id.ivPicture)
                .addOnClickListener(R.id.ivClose)
    }
}
