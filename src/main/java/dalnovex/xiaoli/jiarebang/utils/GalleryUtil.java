/*
 * Opens the GalleryPick image picker only after the user grants storage-read and camera
 * permissions through the RxPermissions wrapper. The two-argument galleryConfig asks for a single
 * image; the three-argument one subscribes to the permission request and either calls select or
 * shows a short toast. select builds a GalleryConfig with a GlidLoader image loader, the caller's
 * callback, a provider authority made from the package name, cropping off and a camera button,
 * then hands it to the GalleryPick singleton and opens it on the activity.
 */
package dalnovex.xiaoli.jiarebang.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import dalnovex.xiaoli.jiarebang.utils.rxpermission.RxPermissions;

public class GalleryUtil {
    private final static String TAG = "GalleryUtil";
    public static void galleryConfig(final FragmentActivity activity, final IHandlerCallBack iHandlerCallBack) {
        // A count of 1 makes select turn multi-select off.
        galleryConfig(activity, iHandlerCallBack, 1);
    }
    public static void galleryConfig(final FragmentActivity activity, final IHandlerCallBack iHandlerCallBack, final int count) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .subscribe(aBoolean -> {
                    if (aBoolean) {        // 请求权限全部允许
                        select(activity, iHandlerCallBack, count);
                    } else {     // 只要有一个权限禁止
                        Toast.makeText(activity,"请先同意读取应用存储及调用摄像头授权。",Toast.LENGTH_SHORT).show();
                    }

                });
    }

    public static void select(Activity activity, IHandlerCallBack iHandlerCallBack, int count) {
        final GalleryConfig.Builder builder = new GalleryConfig.Builder()
                .imageLoader(new GlidLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(iHandlerCallBack) 	  // 监听接口
                .provider(activity.getPackageName()+".fileProvider")   // provider
                .crop(false)      // 不开启剪裁功能
                .crop(false, 1, 1, 500, 500)     // 剪裁功能的参数，裁剪比例 1:1
                .isShowCamera(true)                // 显示相机按钮
                .filePath("/Android/data/com.dalmenix.lingshou/files");          // 图片存放路径
        // A count above 1 turns multi-select on with that count as both the selection limit and
        // maxSize, so 4 allows four images. Any count of 1 or less, including 0 or a negative
        // number, gives single select. The 9 is passed only while multi-select is off.
        if (count > 1) {
            builder.multiSelect(true)     // 配置是否多选的同时 配置多选数量
                    .multiSelect(true, count);
            builder.maxSize(count);
        } else {
            builder.multiSelect(false)
                    .multiSelect(false, 9);
        }
        GalleryPick.getInstance().setGalleryConfig(builder.build())
                .open(activity);
    }
}
