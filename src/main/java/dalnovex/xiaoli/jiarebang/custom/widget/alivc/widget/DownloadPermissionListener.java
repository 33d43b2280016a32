/*
 * Receives the result of the storage permission request started from DownloadClickHandler's
 * dialog, and reads player state through that handler's playerView. On grant it makes the same
 * choice as the click handler: a non-null local source is downloaded, and other play types go to
 * the click listener as Download.
 */
package dalnovex.xiaoli.jiarebang.custom.widget.alivc.widget;

import android.widget.Toast;

import com.dalmenix.pondteam.interfaces.PermissionListener;

import java.util.List;

import dalnovex.xiaoli.jiarebang.custom.widget.alivc.constants.PlayParameter;
import dalnovex.xiaoli.jiarebang.utils.DownloadVodTask;

class DownloadPermissionListener implements PermissionListener {
	final DownloadClickHandler clickHandler;

	DownloadPermissionListener(DownloadClickHandler handler){
		this.clickHandler = handler;
	}
	@Override
	public void granted() {

		if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
			if (clickHandler.playerView.mAliyunLocalSource != null) {
				DownloadVodTask downloadVideoTask =
						new DownloadVodTask(
								clickHandler.playerView.getContext(),
								clickHandler.playerView.mAliyunLocalSource.getSource(), null);
				downloadVideoTask.execute();
			}
		} else {
			if (clickHandler.playerView.mOnPlayerViewClickListener != null) {
				clickHandler.playerView.mOnPlayerViewClickListener.onClick(clickHandler.playerView.mCurrentScreenMode,
						AliyunVodPlayerView.PlayViewType.Download);
			}
		}
	}

	@Override
	public void denied(List<String> deniedPermission) {
		// Denial only shows a long toast. The denied list is not inspected, and nothing is
		// retried.
		Toast.makeText(clickHandler.playerView.getContext(),"您拒绝了相关权限，视频无法保存，请前往权限设置界面进行允许操作",Toast.LENGTH_LONG).show();
	}
}
