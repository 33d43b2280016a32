package dalnovex.xiaoli.jiarebang.utils.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity;

/** A tapped notification ("notification_clicked") opens the app's home screen with its title, content and data. */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("notification_clicked".equals(intent.getAction())) {
            context.startActivity(new Intent(context, AquariumHomeMainActivity.class)
                    .putExtras(intent)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
