/*
 * A LinearLayout that inflates a camera preview header, hosts a ChirdSdk StreamView in its video
 * frame, and drives a CHD_Client for connecting, snapshots, recording, listening and hold-to-talk.
 * Callers set the Activity, then the device id and password, then call connectCamera. Without an
 * Activity, the visibility and text updates do nothing. Each decoded frame arrives through
 * videoStreamBitmapCallBack, where it is scaled to the stream view's width and shown. The same
 * callback updates the bitrate text and moves the controls into the connected state through
 * setDisConnect. isLan tracks whether the view is in landscape fullscreen.
 */
package com.dalmenix.uniplugin;

import ChirdSdk.Apis.st_DateInfo;
import ChirdSdk.CHD_Client;
import ChirdSdk.ClientCallBack;
import ChirdSdk.StreamView;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.pondteam.utils.ScreenUtil;

import uni.dcloud.io.uniplugin_smartlink.R;

public class ParamsAndVideoView extends LinearLayout implements View.OnClickListener, ClientCallBack, View.OnTouchListener {
    RelativeLayout rl_horizontal_title;
    ImageView img_quanping;
    TextView tv_horizontal_back;
    ImageView img_camera;
    ImageView img_video;
    ImageView iv_camera_white;
    ImageView iv_voice_white;
    ImageView iv_video_white;
    ImageView img_audio;
    ImageView img_voice;
    RelativeLayout ll_right;
    float width;
    float height;
    float ratioW2H;
    /**
     * True while landscape fullscreen is active. onClick flips it after each orientation change,
     * and the connected state then leaves the bottom bar untouched.
     */
    public boolean isLan = false;

    LinearLayout ll_bottom;
    TextView tv_fenbianlv_bottom;
    TextView tv_fenbianlv;

    public StreamView getmStreamView() {
        return mStreamView;
    }

    public void setmStreamView(StreamView mStreamView) {
        this.mStreamView = mStreamView;
    }

    ProgressBar video_progress;
    private TextView add;
    TextView txt_wangsu;
    /**
     * Device id and password passed to connectDevice; cId is also used for the audio support
     * check.
     */
    private String cId, password;
    FrameLayout mVideoLayout;
    private StreamView mStreamView;
    private CHD_Client mClient;
    public View other_view;
    private int position = -1;
    private Activity activity;
    /**
     * Path of the most recent snapshot request.
     */
    private String imagePath;

    public ParamsAndVideoView(Context context) {
        super(context);
        initView(context);
    }

    public ParamsAndVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ParamsAndVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Order matters: views must be found before the StreamView is added to mVideoLayout, and
     * initClickListener creates mClient, so no client call is valid before the constructor
     * returns.
     */
    private void initView(Context context) {
        View rootView = View.inflate(context, R.layout.header_params_videos, null);
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(rootView, vParams);
        initVideoView(rootView);
        mStreamView = new StreamView(context, null);
        mVideoLayout.addView(mStreamView);
        initClickListener();
        ScreenUtil.init(context);

    }

    public void setCamerDidAndPassword(String did, String pwd) {
        this.cId = did;
        this.password = pwd;
    }

    /**
     * Uses the stored credentials, so setCamerDidAndPassword must be called first. The return code
     * of openVideoStream is only logged, never checked.
     */
    public void connectCamera() {
        mStreamView.setShowMode(8);
        mClient.connectDevice(cId, password);
        int rn = mClient.openVideoStream();
        Log.v("test", "open video stream rn = " + rn);
    }

    /**
     * After disconnecting, the view returns to the create state with the add control shown.
     */
    public void disconnectDevice() {
        mClient.disconnectDevice();
        setDisConnect(VideoValueStatus.VIDEO_CONNECT_CREATE);
    }

    private void initVideoView(View rootView) {
        video_progress = rootView.findViewById(R.id.video_progress);
        add = rootView.findViewById(R.id.add);
        txt_wangsu = rootView.findViewById(R.id.txt_wangsu);
        mVideoLayout = rootView.findViewById(R.id.mVideoLayout);
        img_camera = rootView.findViewById(R.id.img_camera);
        img_quanping = rootView.findViewById(R.id.img_quanping);
        iv_camera_white = rootView.findViewById(R.id.iv_camera_white);
        tv_horizontal_back = rootView.findViewById(R.id.tv_horizontal_back);
        img_voice = rootView.findViewById(R.id.img_voice);
        iv_voice_white = rootView.findViewById(R.id.iv_voice_white);
        img_audio = rootView.findViewById(R.id.img_audio);
        iv_video_white = rootView.findViewById(R.id.iv_video_white);
        img_video = rootView.findViewById(R.id.img_video);
        ll_right = rootView.findViewById(R.id.ll_right);
        rl_horizontal_title = rootView.findViewById(R.id.rl_horizontal_title);
        ll_bottom = rootView.findViewById(R.id.ll_bottom);
        tv_fenbianlv_bottom = rootView.findViewById(R.id.tv_fenbianlv_bottom);
        tv_fenbianlv = rootView.findViewById(R.id.tv_fenbianlv);
        // The bottom resolution label stays INVISIBLE so it keeps its space, while the top one is
        // removed from layout with GONE.
        tv_fenbianlv_bottom.setVisibility(View.INVISIBLE);
        tv_fenbianlv.setVisibility(View.GONE);

    }

    private void initClickListener() {
        img_quanping.setOnClickListener(this);
        img_camera.setOnClickListener(this);
        tv_horizontal_back.setOnClickListener(this);
        iv_camera_white.setOnClickListener(this);
        iv_voice_white.setOnTouchListener(this);
        img_audio.setOnTouchListener(this);
        img_voice.setOnClickListener(this);
        iv_video_white.setOnClickListener(this);
        img_video.setOnClickListener(this);
        // The client is created and given this view as its callback receiver here.
        mClient = new CHD_Client();
        mClient.setClientCallBack(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_camera//截图
                || id == R.id.iv_camera_white) {
            // The snapshot name is the save directory plus a timestamp plus .jpg. The client's
            // snapshot result goes to snapBitmapCallBack, which is empty.
            imagePath = FileOperateUtil.getFileSavePath() + FileOperateUtil.getTimesString() + ".jpg";
            mClient.snapShot(imagePath);
        } else if (id == R.id.img_quanping//全屏
                || id == R.id.tv_horizontal_back) {
            // The fullscreen icon and the back text share this toggle, so either one switches to
            // the other orientation; isLan is flipped only after the switch.
            if (!isLan) {
                setLandScape();
            } else {
                setPortrat();
            }
            isLan = !isLan;

        } else if (id == R.id.img_video
                || id == R.id.iv_video_white) {
            // The path is a timestamp with no extension and is built even when stopping. Recording
            // starts only when isSupport reports true.
            String videoPath = FileOperateUtil.getRecordFileSavePath() + FileOperateUtil.getTimesString();
            if (mClient.isRecord()) {
                mClient.stopRecord();
            } else {
                if (mClient.isSupport()) {
                    mClient.startRecord(videoPath);
                }
            }
        } else if (id == R.id.img_voice) {
            // rn stays -1 when the device does not support audio, and the icon is left unchanged
            // in that case.
            int rn = -1;
            if (mClient.isSupportAudio(cId)) {
                if (mClient.isOpenAudio()) {
                    rn = mClient.closeAudioStream();
                    img_voice.setBackgroundResource(R.drawable.img_jingyin);
                } else {
                    rn = mClient.openAudioStream();
                    img_voice.setBackgroundResource(R.drawable.ic_voice_open_s);
                }
            }
            Log.w("test", "open audio stream rn = " + rn);
        }
    }


    public void setPortrat() {
        // Leaving landscape also clears the fullscreen window flag that setLandScape set.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 设置 横屏
     */
    public void setLandScape() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


    }

    public void setLanOrOritationScreen(boolean isLan, View other_view) {
    }

    /**
     * Maps a connection status to which controls are visible, posted through the Activity's UI
     * thread so it can be called from client callbacks. CREATE, FAIL and NO_CAMERA produce the
     * same layout, and only CONNECT_ING shows the progress bar.
     */
    public void setDisConnect(VideoValueStatus videoValueStatus) {
        if (this.activity == null) return;
        activity.runOnUiThread(() -> {

            switch (videoValueStatus) {
                case VIDEO_CONNECT_CREATE:
                    video_progress.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                    txt_wangsu.setVisibility(View.GONE);
                    img_camera.setVisibility(View.GONE);
                    img_quanping.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    break;
                case VIDEO_CONNECT_ING:
                    video_progress.setVisibility(View.VISIBLE);
                    add.setVisibility(View.GONE);
                    txt_wangsu.setVisibility(View.GONE);
                    img_camera.setVisibility(View.GONE);
                    img_quanping.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    break;
                case VIDEO_CONNECT_SUCCESS:
                    video_progress.setVisibility(View.GONE);
                    add.setVisibility(View.GONE);
                    txt_wangsu.setVisibility(View.VISIBLE);
                    img_camera.setVisibility(View.VISIBLE);
                    img_quanping.setVisibility(View.VISIBLE);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    // In landscape the bottom bar is not shown again, so it keeps whatever
                    // visibility it had.
                    if (!isLan) {
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                    // Because success is signalled on every frame, the audio and record icons are
                    // resynced with the client's state each frame.
                    img_voice.setBackgroundResource(mClient.isOpenAudio() ? R.drawable.ic_voice_open_s : R.drawable.img_jingyin);
                    img_video.setBackgroundResource(mClient.isRecord() ? R.drawable.ic_video_open_s : R.drawable.img_video);
                    iv_video_white.setBackgroundResource(mClient.isRecord() ? R.drawable.ic_video_open_b : R.drawable.video_bg_white);
                    break;
                case VIDEO_CONNECT_FAIL:
                    video_progress.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                    txt_wangsu.setVisibility(View.GONE);
                    img_camera.setVisibility(View.GONE);
                    img_quanping.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    break;
                case VIDEO_NO_CAMERA:
                    video_progress.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                    txt_wangsu.setVisibility(View.GONE);
                    img_camera.setVisibility(View.GONE);
                    img_quanping.setVisibility(View.GONE);
                    mVideoLayout.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        });
    }

    @Override
    public void videoStreamDataCallBack(int i, int i1, int i2, int i3, byte[] bytes) {

    }

    @Override
    public void videoStreamBitmapCallBack(Bitmap bitmap) {
        // The frame is scaled to the stream view's width; a null result skips drawing, but the
        // bitrate text and connected state are still updated.
        Bitmap b = getbitmap(bitmap, getmStreamView().getWidth(), getmStreamView().getHeight());
        if (b != null) {
            mStreamView.showBitmap(b);
        }
        setTextValue(txt_wangsu, mClient.getVideoFrameBps());
        setDisConnect(VideoValueStatus.VIDEO_CONNECT_SUCCESS);

    }

    @Override
    public void playbackStreamBitmapCallBack(st_DateInfo st_dateInfo, Bitmap bitmap) {
        mStreamView.showBitmap(bitmap);
    }

    /**
     * Scales uniformly by target width over image width and ignores height: a 640x480 frame for a
     * 1080-wide view uses 1.6875 and becomes 1080x810. Any exception from createBitmap is
     * swallowed and null is returned.
     */
    public Bitmap getbitmap(Bitmap b, int width, int height) {


        int imageWidth = b.getWidth();
        int imageHeight = b.getHeight();

        float scaleWidth = ((float) width) / imageWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(b, 0, 0, imageWidth, imageHeight, matrix, true);
        } catch (Exception e) {
        }
        return bitmap;
    }

    @Override
    public void audioDataCallBack(int i, byte[] bytes) {

    }

    @Override
    public void recordTimeCountCallBack(String s) {

    }

    @Override
    public void recordStopBitmapCallBack(Bitmap bitmap) {

    }

    @Override
    public void serialDataCallBack(int i, byte[] bytes) {

    }

    @Override
    public void snapBitmapCallBack(Bitmap bitmap, int i, int i1) {

    }

    @Override
    public void disConnectCallBack() {
        // A dropped connection shows the same layout as a failed connect, with the add control
        // visible again.
        setDisConnect(VideoValueStatus.VIDEO_CONNECT_FAIL);
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                }
            });
        }
    }

    @Override
    public void paramChangeCallBack(int i) {
        // 240: SD card formatted
        if (i == 240) {
            Log.v("test", "sd卡格式化成功");
        }
    }

    private void setTextValue(final TextView textView, final String textString) {
        // Text updates are skipped until setActivity has been called.
        if (this.activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(textString);
            }
        });
    }

    public void closeVideo() {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_UP and ACTION_CANCEL both stop talk and restore the idle icons. The stop call
        // runs even when isSupport was false on press.
        switch (motionEvent.getAction()) {
            // Press-and-hold talk: pressing starts talk if supported, releasing or a cancel stops it.
            case MotionEvent.ACTION_DOWN:
                iv_voice_white.setBackgroundResource(R.drawable.voice_press_b);
                img_audio.setBackgroundResource(R.drawable.voice_press_s);
                if (mClient.isSupport()) {
                    mClient.startAudioTalk();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                iv_voice_white.setBackgroundResource(R.drawable.voice_bg_white);
                img_audio.setBackgroundResource(R.drawable.img_audio);
                mClient.stopAudioTalk();
                break;
        }
        // Consuming every event is what lets this view receive the ACTION_UP that follows
        // ACTION_DOWN. Returning false would leave talk running after release.
        return true;
    }
}
