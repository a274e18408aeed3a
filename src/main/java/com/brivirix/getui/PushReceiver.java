/*
 * Handles push broadcasts by their integer action extra. One action stores the client id in user
 * preferences. Another acknowledges a message to the push SDK, parses its JSON payload into a
 * Message, saves the raw JSON locally and posts a notification. Any other action is ignored,
 * including a missing one, since getInt then gives 0.
 */
package com.brivirix.getui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.prefs.UserPreferences;
import com.garvetor.ULife.helper.LocalMessageStore;
import com.garvetor.ULife.model.Message;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10002: {
                String cid = bundle.getString("clientid");
                UserPreferences.getInstance(context).setClientId(cid);
                break;
            }
            case 10001: {
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // Feedback is sent before the payload is examined, so it goes out even when the
                // payload is null or fails to parse.
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);
                    try {
                        // Parsing comes first, so a malformed payload throws into the empty catch
                        // and nothing is saved or shown.
                        Message msg = new Gson().fromJson(data, Message.class);

                        //保存消息到本地
                        final LocalMessageStore localMessageStore = new LocalMessageStore(context);
                        localMessageStore.saveMessage(data);

                        showNotification(context, msg);
                    } catch (Exception e) {
                    }
                }
                break;
            }
            default:
                break;

        }
    }

    /**
     * 显示通知消息
     */
    private void showNotification(Context context, Message msg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        builder.setContentTitle(msg.news_title);
        builder.setContentText(msg.news_msg);
        builder.setTicker(msg.news_title);
        builder.setSmallIcon(R.drawable.ic_notification);

        if (msg.news_url != null)
            builder.setContentIntent(PendingIntent.getActivity(context, 200,
                    WebActivity.newIntent(context, msg.news_url, context.getString(R.string.title_message)), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new message replace the previous notification rather than
        // stack.
        notificationManager.notify(1, builder.build());
    }
}
