/*
 * Shows a camera reset tip screen whose title comes from the reset_camera string, and every exit
 * shown (the device-list button, the back arrow and startScanCodeAc) simply finishes the activity.
 */
package dalnovex.xiaoli.jiarebang.device.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.pondteam.base.BaseActivity;

import dalnovex.xiaoli.jiarebang.R;

public class ResetTipActivity extends BaseActivity {
    TextView txt_title;
    ImageView img_back;
    TextView btn_enter_devicelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_tip);
        txt_title.setText(getString(R.string.reset_camera));
    }

    /**
     * Despite its name, this handler opens no scanner; it only finishes the activity, exactly as
     * the buttons handled in onClick do.
     */
    public void startScanCodeAc(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow's id comes from com.dalmenix.lingshou's resources; both it and the
        // device-list button just close this screen.
        if (id == R.id.btn_enter_devicelist || id == com.dalmenix.lingshou.R.id.img_back) {
            finish();
        }
    }
}
