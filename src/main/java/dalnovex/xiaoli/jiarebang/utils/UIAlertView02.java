/*
 * Shows an update prompt built from ui_alert_view03 when the dialog is created. The title value is
 * placed into both the heading and the message text. The left image and the right text send their
 * taps to a ClickListenerInterface that the caller supplies through setClicklistener. In download
 * mode the left button is hidden and the back key is consumed. Because outside touches are also
 * ignored, neither back nor a tap outside closes the dialog in that mode.
 */
package dalnovex.xiaoli.jiarebang.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import dalnovex.xiaoli.jiarebang.R;

/**
 * 自定义dialog
 *
 */
public class UIAlertView02 extends Dialog {
    private Context context;
    private String title, message, buttonLeftText, buttonRightText;
    private ClickListenerInterface clickListenerInterface;
    /**
     * When true, the prompt is forced: no left button and back is blocked.
     */
    private boolean isDownload=false;
    /**
     * doLeft answers the left image and doRight answers the right text; the dialog does not
     * dismiss itself on either.
     */
    public interface ClickListenerInterface {

        public void doLeft();

        public void doRight();
    }

    public UIAlertView02(Context context, String title, String message, String buttonLeftText, String buttonRightText,boolean isDownload) {
        super(context, R.style.UIAlertViewStyle);
        this.context = context;
        this.title = title;
        this.message = message;
        this.buttonLeftText = buttonLeftText;
        this.buttonRightText = buttonRightText;
        this.isDownload=isDownload;
    }

    /**
     * The view is built here, so it is set up on the first show and not in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inite();
    }
    public  void inite(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ui_alert_view03, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        ImageView tvBtnLeft = (ImageView) view.findViewById(R.id.tvBtnLeft);
        TextView tvBtnRight = (TextView) view.findViewById(R.id.tvBtnRight);
        // The content view is set before the window width is changed below.
        setContentView(view);
        TextView tvTitle=(TextView )view.findViewById(R.id.tvTitle);
        tvTitle.setText("发现新版本,"+title+"来啦");
        tvMessage.setText("发现新版本:"+title);
        // setClicklistener must be called before either button can be tapped, because onClick
        // calls the interface without a null check.
        tvBtnLeft.setOnClickListener(new clickListener());
        tvBtnRight.setOnClickListener(new clickListener());

        setCanceledOnTouchOutside(false);
        if(isDownload){
            tvBtnLeft.setVisibility(View.GONE);
            this.setOnKeyListener(keylistener);
        }
        //设置宽度
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The width is 80% of the screen width, truncated, so a 1080 px wide screen gives 864 px.
        // The height stays as the style sets it.
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Views other than the two buttons fall through and nothing happens.
            switch (v.getId()) {
               case R.id.tvBtnLeft:
                    clickListenerInterface.doLeft();
                    break;
                case R.id.tvBtnRight:
                    clickListenerInterface.doRight();
                    break;
            }

        }

    }
    DialogInterface.OnKeyListener keylistener =
            new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A first back press sends a down event and an up event, both with repeat
                    // count 0, so both are consumed and the dialog never reacts to back. Repeats
                    // from a held key return false.
                    if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
                        return true;
                    }
                    return false;
                }
            };
}
