/*
 * Wraps a Context to post status-bar notifications through a NotificationManager that is fetched
 * lazily. On Android O and later the constructor registers one channel, and builders are created
 * on that channel id; on older versions they get default priority instead. Plain notifications
 * carry a content intent that broadcasts "notification_clicked" to NotificationBroadcastReceiver,
 * with the title, body and a JSON string as extras. Progress notifications always reuse id 0, so
 * each call updates the same entry, and they open the caller's PendingIntent. The small icon is
 * picked from the running package name.
 */
package dalnovex.xiaoli.jiarebang.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.utils.notifycation.NotificationBroadcastReceiver;

public class NotificationUtils extends ContextWrapper {

    Context context;
    public static final String CHANNEL_ID = "Dalnovex";
    private final static String CHANNEL_NAME = "Dalnovex Channel";
    private final static String CHANNEL_DESCRIPTION = "this is default channel!";
    private NotificationManager mManager;

    /**
     * The channel is created here so that it exists before any notify call on O and later.
     */
    public NotificationUtils(Context context) {
        super(context);
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    /**
     * Of the calls below, only the setters change the channel: red lights, vibration, a secret
     * lockscreen visibility and do-not-disturb bypass. The can, get and should calls just return
     * values that are not kept.
     */
    private void createNotificationChannel() {
        NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ID,
                CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

        androidChannel.canBypassDnd();
        androidChannel.enableLights(true);
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        androidChannel.setLightColor(Color.RED);
        androidChannel.canShowBadge();
        androidChannel.enableVibration(true);
        androidChannel.getGroup();
        androidChannel.setBypassDnd(true);
        // Android reads the pattern as alternating off and on times starting with off: wait 100
        // ms, vibrate 100 ms, then pause 200 ms.
        androidChannel.setVibrationPattern(new long[]{100, 100, 200});
        androidChannel.shouldShowLights();
        getManager().createNotificationChannel(androidChannel);
    }

    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * hot is the notification id, so a second call with the same hot replaces the first
     * notification. The click intent gets an empty "all" extra.
     */
    public void sendNotification(String title, String body, int hot) {
        NotificationCompat.Builder builder = getNotification(title, body, "");
        getManager().notify(hot, builder.build());
    }

    private NotificationCompat.Builder getNotification(String title, String body, String json) {
        NotificationCompat.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(getApplicationContext());
            mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);
        mBuilder.setSmallIcon(getNotifycationIcon());
        mBuilder.setAutoCancel(true);
        Intent intent = new Intent(NotificationUtils.this, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra("title", title);
        intent.putExtra("content", body);
        intent.putExtra("all", json);
        // The random request code gives each notification its own PendingIntent. Intents that
        // differ only in their extras would otherwise share one, and the later extras could
        // replace the earlier ones. FLAG_ONE_SHOT lets each one be sent just once.
        PendingIntent pi=PendingIntent.getBroadcast(NotificationUtils.this, new Random().nextInt(),intent,PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(pi);
        return mBuilder;
    }

    /**
     * Posts only on O and later; on older versions this call shows nothing. The id comes from
     * Random, so each call adds a separate notification instead of replacing one.
     */
    public void sendNotification(int hot, String title, String body, String json) {
        NotificationCompat.Builder builder=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = getNotification(title, body, json);
            Random random=new Random();
            getManager().notify(random.nextInt(),builder.build());
        }
    }


    public void sendNotificationProgress(String title, String body, int progress, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getNotificationProgress(title, body, progress, pendingIntent);
        // 注意：getManager().notify()方法内的第一个参数notificationId必须一样，并且是通知progress更新的唯一标识
        getManager().notify(0, builder.build());
    }

    /**
     * Builds the bar on the same channel as plain notifications, and sets the large icon from the
     * same drawable as the small one.
     */
    private NotificationCompat.Builder getNotificationProgress(String title, String body, int progress, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setSmallIcon(getNotifycationIcon());
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), getNotifycationIcon()));

        // Only 1 to 99 shows a bar, scaled out of 100, so 45 draws a bar at 45/100. Any other
        // value, including 0 and 100, removes the bar and replaces the body with "下载完成", so a
        // first call with 0 already reads as finished.
        if(progress > 0&&progress<100) {
            builder.setProgress(100, progress, false);
        }else{
            builder.setProgress(0, 0, false);
            builder.setContentText("下载完成" );
        }
        builder.setAutoCancel(true);

        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        return builder;
    }

    /**
     * Maps the base package name to a code, then the code to a drawable. Codes 0 and 1 give
     * lingshou_logo and 3 gives logo_leihu. The host package's code 2 and the -1 for unknown
     * packages both fall to device_002.
     */
    private int getNotifycationIcon() {
        int drawableId = 0;
        String pn = this.getBaseContext().getPackageName();
        switch (pn) {
            case "com.dalmenix.shuizuzhijia":
                drawableId = 0;
                break;
            case "com.dalmenix.lingshou":
                drawableId = 1;
                break;
            case "com.dalmenix.xiaomianyang":
                drawableId = 3;
                break;
            case "dalnovex.xiaoli.jiarebang":
                drawableId = 2;
                break;
            default:
                drawableId = -1;
                break;
        }
        switch (drawableId) {
            case 0:
            case 1:
                drawableId = R.drawable.lingshou_logo;
                break;
            case 3:
                drawableId = R.drawable.logo_leihu;
                break;
            default:
                drawableId = R.drawable.device_002;
                break;
        }
        return drawableId;
    }
}
