/*
 * Binds one row per ordered item on the comment-submit screen: product cover, name and colour, a
 * comment box, a star rating and a grid of picked images. Typed text and chosen stars are written
 * back into the item beans in arrayList. Stars are also written into the activity's star map,
 * keyed by the row position as a string, so the values survive row recycling and rebinding. Image
 * lists come from a map passed to setImageArray, which convert reads on every bind. Grid clicks go
 * to the activity's openLibrary with the row and cell indexes.
 */
package dalnovex.xiaoli.jiarebang.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.beans.OrderBean;
import dalnovex.xiaoli.jiarebang.custom.MyRatingBar;
import dalnovex.xiaoli.jiarebang.custom.RatioImageView;
import dalnovex.xiaoli.jiarebang.holder.ItemClickListener;
import dalnovex.xiaoli.jiarebang.shuizuzhijia.shop.OrderCommentSubmitActivity;
import dalnovex.xiaoli.jiarebang.sunsunlingshou.baseadapter.BaseAdapter;
import dalnovex.xiaoli.jiarebang.sunsunlingshou.utils.GlidHelper;
import dalnovex.xiaoli.jiarebang.utils.XGlideLoader;

public class OrderCommentSubmitAdapter extends BaseAdapter {
    ArrayList<OrderBean.ListEntity.ItemsEntity> arrayList = new ArrayList<>();
    Activity activity;
    ItemClickListener onItemClickListener;
    /**
     * Image paths for each row, keyed by the row position written as a decimal string ("0", "1",
     * ...).
     */
    private HashMap<String, ArrayList<String>> hashImage;

    public OrderCommentSubmitAdapter(Activity context, int layoutId, List<OrderBean.ListEntity.ItemsEntity> data) {
        super(context, layoutId, data);
        this.activity = context;
        // Holds the list passed in through a cast, so the caller must pass an ArrayList or this
        // line throws ClassCastException.
        this.arrayList = (ArrayList)data;
    }

    public void setOnImageItemClickLisenter(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(dalnovex.xiaoli.jiarebang.sunsunlingshou.baseadapter.ViewHolder viewHolder, Object o, final int position) {
        final GridView gridView = viewHolder.getView(R.id.gv_comment_image);
        // Every bind builds a fresh grid adapter from the list stored under position + "", so row
        // 2 reads hashImage.get("2").
        gridView.setAdapter(new ImageViewAdapter(hashImage.get(position + "")));
        OrderBean.ListEntity.ItemsEntity beans = (OrderBean.ListEntity.ItemsEntity) arrayList.get(position);
        XGlideLoader.displayImage(activity, beans.getCover(), (ImageView) viewHolder.getView(R.id.iv_goods_icon));
        viewHolder.setText(R.id.txt_goodsname,beans.getName());
        viewHolder.setText(R.id.txt_guige,beans.getColor());

        // These two views are looked up through a different R class than the other views in this
        // row.
        final EditText editText=(EditText) viewHolder.getView(com.dalmenix.lingshou.R.id.et_comment_content);
        MyRatingBar ratingBar = viewHolder.getView(com.dalmenix.lingshou.R.id.rb_star);
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher captured this row's position, so each keystroke replaces that item's
                // input with the box's whole current text.
                arrayList.get(position).setInput(s+"");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // Drop the watcher left over from a recycled view before attaching the new one
        if(editText.getTag() instanceof TextWatcher){
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        // The tag keeps the current watcher so the next bind of this recycled EditText can find
        // and detach it.
        editText.setTag(textWatcher);
        editText.addTextChangedListener(textWatcher);
        // The new watcher is already attached, so this setText fires onTextChanged and stores the
        // same text back into the bean. Concatenating with "" gives the text "null" when
        // getInput() returns null.
        editText.setText(beans.getInput()+"");
        // The activity's star map holds the rating, and each bind copies that value into both the
        // bar and the bean.
        ratingBar.setStar(((OrderCommentSubmitActivity) activity).getHashStar().get(""+position));
        beans.setStar(((OrderCommentSubmitActivity) activity).getHashStar().get(""+position));
        ratingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                ((OrderCommentSubmitActivity)activity).getHashStar().put(""+position,(int)ratingCount);
                arrayList.get(position).setStar((int) ratingCount);

            }
        });
        gridView.setTag(R.id.tag_first, position);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                ((OrderCommentSubmitActivity) activity).openLibrary(position, pos);
            }
        });
    }

    /**
     * Must be called before rows bind, because convert reads this map without checking it.
     */
    public void setImageArray(HashMap<String, ArrayList<String>> hash) {
        this.hashImage = hash;
    }

    private void addTextChangeer(final int position, final EditText editText) {


    }

    class ImageViewAdapter extends android.widget.BaseAdapter {
        private ArrayList<String> imageArray;

        public ImageViewAdapter(ArrayList<String> imageArray) {
            this.imageArray = imageArray;
        }

        @Override
        public int getCount() {
            // One extra slot for the "add image" cell while fewer than 4 images are present
            return imageArray.size() < 4 ? imageArray.size() + 1 : imageArray.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.item_order_comment_imageview, null);
                holder.tv_add_comment_image = (TextView) view.findViewById(R.id.tv_add_comment_image);
                holder.iv_comment_image = (RatioImageView) view.findViewById(R.id.iv_comment_image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (position == 3) {
                holder.tv_add_comment_image.setVisibility(View.VISIBLE);
                holder.iv_comment_image.setVisibility(View.GONE);
            } else {
                holder.tv_add_comment_image.setVisibility(View.GONE);
                holder.iv_comment_image.setVisibility(View.VISIBLE);
            }
            // This test sets the final visibility. The cell whose index equals the image count is
            // the add cell. With 2 images, cell 2 shows the add text. With 4 images no index
            // reaches 4, so cells 0 to 3 all load images.
            if (position == imageArray.size()) {
                holder.tv_add_comment_image.setVisibility(View.VISIBLE);
                holder.iv_comment_image.setVisibility(View.GONE);
            } else {
                holder.tv_add_comment_image.setVisibility(View.GONE);
                holder.iv_comment_image.setVisibility(View.VISIBLE);
                GlidHelper.glidLoad(holder.iv_comment_image, imageArray.get(position));
            }


            return view;
        }
    }

    class ViewHolder {
        TextView tv_add_comment_image;
        RatioImageView iv_comment_image;
    }
}
