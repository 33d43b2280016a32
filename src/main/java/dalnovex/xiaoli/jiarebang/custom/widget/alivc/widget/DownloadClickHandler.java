/*
 * Handles the player's download button, gated on external storage read and write permissions. When
 * both are granted, a local source is downloaded at once with DownloadVodTask. Any other play type
 * is sent to the player view's click listener as a Download event with the current screen mode.
 * Otherwise a dialog asks for access, and accepting requests it through an activity held by App.
 */
package dalnovex.xiaoli.jiarebang.custom.widget.alivc.widget;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;

import com.dalmenix.pondteam.base.BaseLiveActivity;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.app.App;
import dalnovex.xiaoli.jiarebang.custom.widget.alivc.constants.PlayParameter;
import dalnovex.xiaoli.jiarebang.custom.widget.alivc.control.ControlView;
import dalnovex.xiaoli.jiarebang.utils.DownloadVodTask;

class DownloadClickHandler implements ControlView.OnDownloadClickListener {
	final AliyunVodPlayerView playerView;

	DownloadClickHandler(AliyunVodPlayerView playerView){
		this.playerView = playerView;
	}
	@Override
	public void onDownloadClick() {
		String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
		boolean check = playerView.checkPermissionsAllGranted(permissions);
		if (check) {

			// The literal is on the left, so a null PLAY_PARAM_TYPE takes the else branch instead
			// of throwing.
			if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
				if (playerView.mAliyunLocalSource != null) {
					DownloadVodTask downloadVideoTask =
							new DownloadVodTask(
									playerView.getContext(),
									playerView.mAliyunLocalSource.getSource(), null);
					downloadVideoTask.execute();
				}
			} else {
				if (playerView.mOnPlayerViewClickListener != null) {
					playerView.mOnPlayerViewClickListener.onClick(playerView.mCurrentScreenMode,
							AliyunVodPlayerView.PlayViewType.Download);
				}
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(playerView.getContext());
			builder.setMessage(playerView.getContext().getString(R.string.app_name)+"请求访问设备存储以保存视频");
			builder.setPositiveButton("授权", (dialog, which) -> {
				// If the weakly held activity has been collected, accepting does nothing. It is
				// cast to BaseLiveActivity to request permissions, and the listener repeats the
				// download on grant.
				Activity activity = App.getInstance().playerActivityTestWeakReference.get();
				if(activity != null){
					BaseLiveActivity baseActivity = (BaseLiveActivity) activity;
					baseActivity.requestRuntimePermissions(permissions, new DownloadPermissionListener(this));
				}
			});
			// A null listener means this button only dismisses the dialog.
			builder.setNegativeButton("取消", null);
			builder.create();
			builder.show();
		}
	}
}
