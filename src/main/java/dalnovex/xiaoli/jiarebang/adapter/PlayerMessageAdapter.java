/*
 * Renders live chat messages, one TextView row per message. Each BaseChatResponse carries a type
 * code string and a content bean, and getView chooses the text from the code. addData appends to
 * the shared list and clearData empties it. Both then call notifyDataSetChanged so the list view
 * re-reads the count and rows.
 */
package dalnovex.xiaoli.jiarebang.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.beans.BaseChatResponse;
import dalnovex.xiaoli.jiarebang.utils.HtmlTextUtil;

public class PlayerMessageAdapter extends BaseAdapter {

    /**
     * The caller's list, changed in place by addData and clearData.
     */
    List<BaseChatResponse> list;
    Activity context;

    public PlayerMessageAdapter(Activity context, List<BaseChatResponse> list) {
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addData(List<BaseChatResponse> listdata) {
        list.addAll(listdata);
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder mHolder = null;
        if (convertView == null) {
            // Inflated with no parent, and the holder is stored as the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_messagelist, null, false);
            mHolder = new MyViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyViewHolder) convertView.getTag();
        }

        BaseChatResponse.ContentBean contentBean = list.get(position).getContentBean();
        String type = list.get(position).getType();

        // A recycled row is reset to blank first, so codes without output, such as "03001" or any
        // unlisted code, show empty text.
        mHolder.tv_content.setBackgroundResource(0);
        mHolder.tv_content.setPadding(0, 0, 0, 0);
        mHolder.tv_content.setText("");
        String nick = contentBean.getNick();
        String text = contentBean.getText();
        String role = contentBean.getRole();


        // Codes "0" and "03006" show the same text, and so do "1" and "03005".
        switch (type) {
            case "0":
                mHolder.tv_content.setText("您已被取消禁言");
                break;
            case "1":
                mHolder.tv_content.setText("您已被禁言");
                break;
            case "03000":// 普通消息
                // A null role and any role other than "gm" both show the sender's nick with the
                // text. For "gm", a fixed two-part label replaces the nick.
                if (role == null) {
                    mHolder.tv_content.setText(HtmlTextUtil.getChatMessgageHtml(nick, text));
                } else if (role.equals("gm")) {
                    mHolder.tv_content.setText(HtmlTextUtil.getChatMessgageHtml("官方 ", "森森小助手", text));
                } else {
                    mHolder.tv_content.setText(HtmlTextUtil.getChatMessgageHtml(nick, text));
                }
                break;
            case "03001":
                break;
            case "03003":// 系统消息
                mHolder.tv_content.setText(HtmlTextUtil.getSystemTipsHtml(contentBean.getText()));
                break;
            case "03005":// 禁言个人
                mHolder.tv_content.setText("您已被禁言");
                break;
            case "03006":// 取消禁言个人
                mHolder.tv_content.setText("您已被取消禁言");
                break;
            case "03004":// 踢人
                mHolder.tv_content.setText(HtmlTextUtil.getKickOutHtml(contentBean.getNick()));
                break;
            case "000000":// 评论
                // A parent_id of 0 shows "nickname:comment". Any other value is a reply: with
                // nickname A, target B and comment hi, the row reads "A@B:hi", with "@B:" coloured
                // #EF8200 through Html.fromHtml.
                if (contentBean.getParent_id() == 0) {
                    mHolder.tv_content.setText(contentBean.getNickname() + ":" + contentBean.getComment());
                } else {
                    mHolder.tv_content.setText(Html.fromHtml(contentBean.getNickname() + "<font color='#EF8200'>@" + contentBean.getAt_user_nick() + ":</font>" + contentBean.getComment()));
                }
                break;

        }

        return convertView;
    }

    class MyViewHolder {
        TextView tv_content;

        public MyViewHolder(View rootView) {
            this.tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        }
    }
}
