/*
 * Connects to a camera device through the ChirdSdk CHD_Client, using the device id and password
 * from the launching intent, and draws its video frames in a StreamView placed inside a frame
 * layout. onCreate binds the views and click handling, then connects and opens the video stream on
 * a background thread. SDK callbacks hand bitmaps to the view and report connection status to
 * setDisConnect, which switches widget visibility on the UI thread. Clicks take snapshots, toggle
 * recording and audio, switch between portrait and fullscreen landscape, or hand the id and
 * password back to the caller. The isLan flag records landscape mode and is written both by
 * onClick and by onConfigurationChanged.
 */
package com.dalmenix.uniplugin;

import ChirdSdk.Apis.st_DateInfo;
import ChirdSdk.CHD_Client;
import ChirdSdk.ClientCallBack;
import ChirdSdk.StreamView;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;

import uni.dcloud.io.uniplugin_smartlink.R;

/**
 * Implements ClientCallBack so that the client registered in onCreate calls back into this
 * activity for frames, snapshots, disconnects and parameter changes.
 */
public class VedioPageActivity extends Activity implements View.OnClickListener, ClientCallBack {
    /**
     * True while in landscape. onClick reads it to pick the next orientation, and the
     * connect-success branch of setDisConnect reads it to decide whether to show the bottom bar.
     */
    public boolean isLan;
    public View other_view;
    TextView tv_horizontal_back;
    TextView tv_vertical_back;
    TextView txt_video_status;
    LinearLayout ll_bottom;
    TextView tv_fenbianlv_bottom;
    TextView tv_fenbianlv;
    FrameLayout mVideoLayout;
    RelativeLayout rl_horizontal_title;
    ImageView img_quanping;

    LoweRelaLayout li_shipin;
    TextView add;
    RelativeLayout re_video;
    RelativeLayout ll_right;
    TextView txt_wangsu;
    ImageView img_camera;
    ImageView iv_camera_white;
    ImageView img_voice;
    ImageView iv_voice_white;
    ImageView img_audio;
    ImageView iv_video_white;
    ImageView img_video;
    ProgressBar video_progress;

    private Activity activity;
    private CHD_Client mClient;
    private StreamView mStreamView;
    private String imagePath;
    /**
     * Starts at 1.5 but is replaced in onCreate by height / width.
     */
    float ratioW2H = 1.5f;
    /**
     * Display size in pixels multiplied by density, not raw pixels. For example, 1080x2340 at
     * density 3 gives 3240 and 7020.
     */
    float width;
    float height;
    /**
     * Taken from the intent extras "cId" and "password". They are used to connect, to query audio
     * support, and are returned unchanged in the result intent.
     */
    private String cId;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);
        mVideoLayout = (FrameLayout) findViewById(R.id.mVideoLayout);
        video_progress = (ProgressBar) findViewById(R.id.video_progress);
        add = (TextView) findViewById(R.id.add);
        txt_wangsu = (TextView) findViewById(R.id.txt_wangsu);
        mVideoLayout = (FrameLayout) findViewById(R.id.mVideoLayout);
        img_camera = (ImageView) findViewById(R.id.img_camera);
        img_quanping = (ImageView) findViewById(R.id.img_quanping);
        iv_camera_white = (ImageView) findViewById(R.id.iv_camera_white);
        rl_horizontal_title = (RelativeLayout) findViewById(R.id.rl_horizontal_title);
        tv_horizontal_back = (TextView) findViewById(R.id.tv_horizontal_back);
        tv_vertical_back = (TextView) findViewById(R.id.tv_vertical_back);
        txt_video_status = (TextView) findViewById(R.id.txt_video_status);
        re_video = (RelativeLayout) findViewById(R.id.re_video);
        // Registered here rather than in initClickListener. Clicking it returns the credentials to
        // the caller.
        re_video.setOnClickListener(this);
        ll_right = (RelativeLayout) findViewById(R.id.ll_right);
        li_shipin = (LoweRelaLayout) findViewById(R.id.li_shipin);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        iv_voice_white = (ImageView) findViewById(R.id.iv_voice_white);
        img_audio = (ImageView) findViewById(R.id.img_audio);
        iv_video_white = (ImageView) findViewById(R.id.iv_video_white);
        img_video = (ImageView) findViewById(R.id.img_video);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_fenbianlv_bottom = (TextView) findViewById(R.id.tv_fenbianlv_bottom);
        tv_fenbianlv = (TextView) findViewById(R.id.tv_fenbianlv);

        // INVISIBLE keeps the bottom label's space in the layout, while GONE removes the other
        // label from layout entirely.
        tv_fenbianlv_bottom.setVisibility(View.INVISIBLE);
        tv_fenbianlv.setVisibility(View.GONE);
        initClickListener();
        // Replaces the client created inside initClickListener. From here on, mClient is this
        // instance: the one that connects, streams and is disconnected in onDestroy.
        mClient = new CHD_Client();
        mClient.setClientCallBack(this);
        mStreamView = new StreamView(this, null);
        mStreamView.setShowMode(8);
        mVideoLayout.addView(mStreamView);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Density cancels in the ratio, so 3240x7020 from the example above gives 7020 / 3240 ≈
        // 2.17, the same as 2340 / 1080.
        width = dm.widthPixels * dm.density;
        height = dm.heightPixels * dm.density;
        ratioW2H = height / width;
        txt_video_status.setText(getString(R.string.video_connecting));
        Intent intent = getIntent();

        cId = intent.getStringExtra("cId");
        password = intent.getStringExtra("password");

        // Runs on a new thread so onCreate returns without waiting for the connection. The
        // connectDevice result is not used, and the stream result is only logged.
        new Thread(() -> {
            mClient.connectDevice(cId, password);
            int rn1 = mClient.openVideoStream();
            Log.v("test", "open video stream rn = " + rn1);
        }).start();
    }

    /**
     * Points eight views at this activity's onClick. It also builds a client of its own, which
     * onCreate then overwrites.
     */
    private void initClickListener() {

        img_quanping.setOnClickListener(this);
        img_camera.setOnClickListener(this);
        tv_horizontal_back.setOnClickListener(this);
        tv_vertical_back.setOnClickListener(this);
        iv_camera_white.setOnClickListener(this);
        img_voice.setOnClickListener(this);
        iv_video_white.setOnClickListener(this);
        img_video.setOnClickListener(this);
        mClient = new CHD_Client();
        mClient.setClientCallBack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects the client that onCreate created and connected.
        mClient.disconnectDevice();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Puts the credentials into a result intent with SmartLinkModule.REQUEST_CAMERA_CODE as
        // the result code, then closes the page.
        if (id == R.id.re_video) {
            Intent intent = new Intent();
            intent.putExtra("cId", cId);
            intent.putExtra("password", password);
            setResult(SmartLinkModule.REQUEST_CAMERA_CODE, intent);
            finish();
        } else if (id == R.id.tv_vertical_back) {
            finish();
        } else if (id == R.id.img_camera || id == R.id.iv_camera_white) {
            // The save directory plus a time string plus ".jpg". The path is kept in imagePath so
            // that snapBitmapCallBack can show it in its toast.
            imagePath = FileOperateUtil.getFileSavePath() + FileOperateUtil.getTimesString() + ".jpg";
            mClient.snapShot(imagePath);

        } else if (id == R.id.img_quanping || id == R.id.tv_horizontal_back) {
            // Requests the opposite orientation and then flips isLan. onConfigurationChanged also
            // sets isLan whenever it receives the orientation change.
            if (!isLan) {
                setLandScape();

            } else {
                setPortrat();
            }
            isLan = !isLan;
        } else if (id == R.id.iv_video_white || id == R.id.img_video) {
            // The path is built with no extension on every click, whether the click starts or
            // stops recording.
            final String filePath = FileOperateUtil.getRecordFileSavePath() + FileOperateUtil.getTimesString();

            // A click while recording stops it and shows the path in a formatted toast. Otherwise
            // recording starts only if the client reports support.
            if (mClient.isRecord()) {
                mClient.stopRecord();
                Toast.makeText(VedioPageActivity.this, String.format(getStringValue(R.string.video_save_to_local_success), filePath), Toast.LENGTH_SHORT).show();

            } else {
                if (mClient.isSupport()) {
                    int rn = mClient.startRecord(filePath);
                    // A result of zero or below counts as failure and shows the unsupported
                    // message. When isSupport is false, nothing happens at all.
                    if (rn <= 0) {
                        Toast.makeText(VedioPageActivity.this, getString(R.string.camera_unsupport), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (id == R.id.img_voice) {
            // Stays -1 when the device lacks audio, so the log line then shows -1.
            int rn = -1;
            if (mClient.isSupportAudio(cId)) {
                // Toggles the audio stream. The icon pairing (muted icon for closed, open icon for
                // open) matches the one setDisConnect applies on success.
                if (mClient.isOpenAudio()) {
                    rn = mClient.closeAudioStream();
                    img_voice.setBackgroundResource(R.drawable.img_jingyin);
                } else {
                    rn = mClient.openAudioStream();
                    img_voice.setBackgroundResource(R.drawable.ic_voice_open_s);
                }
            } else {
                Toast.makeText(VedioPageActivity.this, "此设备不支持开启/关闭音频", Toast.LENGTH_SHORT).show();
            }
            Log.w("test", "open audio stream rn = " + rn);
        } else if (id == R.id.re_record_visit) {
            Toast.makeText(VedioPageActivity.this, "没有回放记录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a string resource, the same lookup getString performs.
     */
    public String getStringValue(int resId) {
        Resources res = getResources();
        return res.getString(resId);
    }

    /* 截图分享 */
    private void beginScreenCapture() {
        // Requests a snapshot to a new timestamped path, then inserts that file into the media
        // store.
        imagePath = FileOperateUtil.getFileSavePath() + FileOperateUtil.getTimesString() + ".jpg";
        mClient.snapShot(imagePath);
        String snapShotUrl = imagePath;
        try {
            // insertImage reads the file at snapShotUrl. If it is missing, the
            // FileNotFoundException is caught and printed, and the scan broadcast below is still
            // sent.
            MediaStore.Images.Media.insertImage(getContentResolver(), snapShotUrl, getString(R.string.app_xiaoli_name),
                    getString(R.string.camera) + getString(R.string.video_share));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 更新图库
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(imagePath))));
    }

    /**
     * 设置全屏时的UI变化
     */
    public void setLandScape() {
        // Only the window flag and the requested orientation change here. Icons, title bar and
        // bottom bar are switched in onConfigurationChanged.
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置小屏时的UI变化
     */
    public void setPortrat() {
        // Clears fullscreen and asks for portrait, the reverse of setLandScape.
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横向
            // Recomputed from the width and height fields captured in onCreate. Those fields never
            // change, so the ratio equals the one set there.
            ratioW2H = height / width;
            System.out
                    .println("比例" + ratioW2H + "高度：" + height + "宽度：" + width);
            li_shipin.setmRatio(ratioW2H, (int) height, (int) width);

            // Fixes the surface buffer at half the current display size. A 2340x1080 landscape
            // display gives 1170x540.
            int frameW = getWindowManager().getDefaultDisplay().getWidth() / 2;
            int frameH = getWindowManager().getDefaultDisplay().getHeight() / 2;
            mStreamView.getHolder().setFixedSize(frameW, frameH);
            img_quanping.setBackgroundResource(R.drawable.xiaoping);
            isLan = true;
            tv_vertical_back.setVisibility(View.GONE);
            rl_horizontal_title.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖向
            // Portrait uses a fixed 1.2 ratio instead of the display ratio.
            li_shipin.setmRatio(1.2f, (int) height, (int) width);
            isLan = false;
            img_quanping.setBackgroundResource(R.drawable.quanping);
            rl_horizontal_title.setVisibility(View.GONE);
            tv_vertical_back.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Posts its work to the UI thread, so SDK callbacks can call it from any thread. The CREATE,
     * FAIL and NO_CAMERA cases hide the same widgets and differ only in the status text. Only
     * SUCCESS shows the video layout.
     */
    public void setDisConnect(final VideoValueStatus status) {
        VedioPageActivity.this.runOnUiThread(() -> {
            switch (status) {
                case VIDEO_CONNECT_ING://连接中
                    video_progress.setVisibility(View.VISIBLE);
                    add.setVisibility(View.GONE);
                    txt_wangsu.setVisibility(View.GONE);
                    img_camera.setVisibility(View.GONE);
                    img_quanping.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    txt_video_status.setText("连接中");
                    break;
                case VIDEO_CONNECT_CREATE://初始状态
                    video_progress.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                    txt_wangsu.setVisibility(View.GONE);
                    img_camera.setVisibility(View.GONE);
                    img_quanping.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    txt_video_status.setText("初始状态");
                    break;

                case VIDEO_CONNECT_FAIL://连接失败
                    video_progress.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                    txt_wangsu.setVisibility(View.GONE);
                    img_camera.setVisibility(View.GONE);
                    img_quanping.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    txt_video_status.setText("连接失败");
                    break;
                case VIDEO_CONNECT_SUCCESS://连接成功

                    video_progress.setVisibility(View.GONE);
                    add.setVisibility(View.GONE);
                    txt_wangsu.setVisibility(View.VISIBLE);
                    img_camera.setVisibility(View.VISIBLE);
                    img_quanping.setVisibility(View.VISIBLE);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    // The bottom bar is shown only in portrait, so a new frame in landscape does
                    // not bring back the bar that onConfigurationChanged hid.
                    if (!isLan) {
                        ll_bottom.setVisibility(View.VISIBLE);
                    }

                    // Re-reads audio and recording state from the client, so the icons match the
                    // client on every success update.
                    img_voice.setBackgroundResource(mClient.isOpenAudio() ? R.drawable.ic_voice_open_s : R.drawable.img_jingyin);

                    img_video.setBackgroundResource(mClient.isRecord() ? R.drawable.ic_video_open_s : R.drawable.img_video);
                    iv_video_white.setBackgroundResource(mClient.isRecord() ? R.drawable.ic_video_open_b : R.drawable.video_bg_white);

                    txt_video_status.setText("连接成功");
                    break;

                case VIDEO_NO_CAMERA://无摄像头
                    video_progress.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                    txt_wangsu.setVisibility(View.GONE);
                    img_camera.setVisibility(View.GONE);
                    img_quanping.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    txt_video_status.setText("无摄像头");
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Called per frame. Each frame draws the bitmap, posts the current frame rate text, and
     * reapplies the success state through setDisConnect. A frame arriving after a failure
     * therefore switches the UI back to connected.
     */
    @Override
    public void videoStreamBitmapCallBack(Bitmap bm) {
        mStreamView.showBitmap(bm);
        setTextValue(txt_wangsu, mClient.getVideoFrameBps());
        setDisConnect(VideoValueStatus.VIDEO_CONNECT_SUCCESS);
    }

    // 缩放宽高
    public Bitmap getbitmap(Bitmap bitmap, int weight, int height) {
        // Scales both axes by weight / width, so the aspect ratio is kept and the height argument
        // is never used. For 640x480 with weight 320, the ratio is 0.5, giving 320x240.
        int width = bitmap.getWidth();
        int hidth = bitmap.getHeight();
        //根据宽度比计算缩放比
        float ratio = (float) weight / width;
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap result = null;
        try {
            // If createBitmap throws, the exception is swallowed and the method returns null.
            result = Bitmap.createBitmap(bitmap, 0, 0, width, hidth, matrix, true);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Raw frame data is ignored. Video reaches the screen through videoStreamBitmapCallBack
     * instead.
     */
    @Override
    public void videoStreamDataCallBack(int frameType, int bitrate,
                                        int framecount, int totalcount, byte[] frame) {

    }

    @Override
    public void playbackStreamBitmapCallBack(st_DateInfo dateinfo, Bitmap bm) {
        // Playback frames go to the same StreamView as live frames. The date info is not used.
        mStreamView.showBitmap(bm);
    }

    @Override
    public void disConnectCallBack() {
        // A disconnect shows the same screen as a failed connection.
        setDisConnect(VideoValueStatus.VIDEO_CONNECT_FAIL);
    }

    @Override
    public void serialDataCallBack(int index, byte[] frame) {
    }

    @Override
    public void audioDataCallBack(int count, byte[] pcm) {
    }

    @Override
    public void snapBitmapCallBack(Bitmap bm, int framecount, int bitrate) {
        // Shows the path set by the most recent snapshot request, posted to the UI thread.
        this.runOnUiThread(() -> Toast.makeText(VedioPageActivity.this, getString(R.string.caturesuccess) + imagePath, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void recordStopBitmapCallBack(Bitmap bm) {

    }

    @Override
    public void recordTimeCountCallBack(String strtime) {

    }

    @Override
    public void paramChangeCallBack(int type) {
        // Only type 240 is handled, and only by logging. Every other type is ignored.
        switch (type) {
            case 240:
                Log.v("test", "sd卡格式化成功");
                break;
        }
    }

    /**
     * Posts the text change to the UI thread, which lets the frame callback update the label.
     */
    private void setTextValue(TextView tv, final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv.setText(str);
            }
        });
    }
}
